package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

    private final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

    private int imageOf(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsThePlayerControlsWithRepeatOff() {
        assertEquals(R.drawable.btn_repeat_off, imageOf(R.id.repeat_button));
        assertEquals(R.drawable.btn_repeat_off, imageOf(R.id.repeat_button_secondary));
        assertTrue(activity.findViewById(R.id.option_5).isShown());
    }

    @Test
    public void eachHelpViewShowsItsLabelText() {
        int[] views = {R.id.help_repeat, R.id.help_repeat_time, R.id.help_pitch};
        int[] texts = {R.string.lblTurboPlayRepeat, R.string.lblTurboPlayRepeatTime, R.string.lblPitch};
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            assertEquals(activity.getString(texts[i]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void repeatClickFlipsTheSettingAndBothImages() {
        activity.findViewById(R.id.repeat_button).performClick();
        assertTrue(activity.playerControl.settings.repeatEnabled);
        assertEquals(R.drawable.btn_repeat_on, imageOf(R.id.repeat_button));
        assertEquals(R.drawable.btn_repeat_on, imageOf(R.id.repeat_button_secondary));
        activity.findViewById(R.id.repeat_button_secondary).performClick();
        assertFalse(activity.playerControl.settings.repeatEnabled);
        assertEquals(R.drawable.btn_repeat_off, imageOf(R.id.repeat_button));
        assertEquals(R.drawable.btn_repeat_off, imageOf(R.id.repeat_button_secondary));
    }

    @Test
    public void optionClickRecordsAndMarksThatOption() {
        activity.findViewById(R.id.option_3).performClick();
        assertEquals(3, activity.playerControl.settings.option);
        assertTrue(activity.findViewById(R.id.option_3).isSelected());
        activity.findViewById(R.id.option_5).performClick();
        assertEquals(5, activity.playerControl.settings.option);
        assertFalse(activity.findViewById(R.id.option_3).isSelected());
        assertTrue(activity.findViewById(R.id.option_5).isSelected());
    }
}
