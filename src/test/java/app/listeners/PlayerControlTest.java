/*
 * Builds HomeActivity under Robolectric, clicks through its player controls, and after each click
 * checks the settings object and the views.
 */
package app.listeners;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import com.eduven.ld.lang.activity.HomeActivity;
import com.eduven.ld.lang.sanskrit.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlTest {

    /**
     * setup runs the activity through create, start and resume, so the layout and PlayerControl
     * exist before each test.
     */
    private final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

    private void assertRepeatImages(int image) {
        // The test compares each drawable's source resource id, since the image objects differ per
        // view.
        assertEquals(image, shadowOf(((ImageView) activity.findViewById(R.id.repeat_button)).getDrawable()).getCreatedFromResId());
        assertEquals(image, shadowOf(((ImageView) activity.findViewById(R.id.repeat_button_secondary)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startShowsThePlayerControls() {
        // Both repeat images start as off, and the last option view is on screen.
        assertRepeatImages(R.drawable.btn_repeat_off);
        assertTrue(activity.findViewById(R.id.option_5).isShown());
    }

    @Test
    public void helpViewsShowTheirLabelTexts() {
        int[] views = {R.id.help_repeat, R.id.help_repeat_time, R.id.help_pitch};
        int[] texts = {R.string.lblTurboPlayRepeat, R.string.lblTurboPlayRepeatTime, R.string.lblPitch};
        // Each help view is clicked in turn, and the newest dialog must hold the matching label
        // text.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(views[i]).performClick();
            assertEquals(activity.getString(texts[i]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void repeatClickFlipsTheSettingAndBothImages() {
        // One click on either repeat button flips the shared setting and both images together; a
        // second click, on the other button, flips them back.
        activity.findViewById(R.id.repeat_button).performClick();
        assertTrue(activity.playerControl.settings.repeatEnabled);
        assertRepeatImages(R.drawable.btn_repeat_on);
        activity.findViewById(R.id.repeat_button_secondary).performClick();
        assertFalse(activity.playerControl.settings.repeatEnabled);
        assertRepeatImages(R.drawable.btn_repeat_off);
    }

    @Test
    public void optionClickRecordsAndMarksOnlyThatOption() {
        activity.findViewById(R.id.option_3).performClick();
        // After clicking 3 and then 5, only the last choice stays recorded and marked.
        activity.findViewById(R.id.option_5).performClick();
        assertEquals(5, activity.playerControl.settings.option);
        assertFalse(activity.findViewById(R.id.option_3).isSelected());
        assertTrue(activity.findViewById(R.id.option_5).isSelected());
    }
}
