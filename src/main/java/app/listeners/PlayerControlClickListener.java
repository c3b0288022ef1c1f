/*
 * Handles taps on a player's controls, choosing the behaviour from the action code given at
 * construction. Codes 0 to 2 show an info dialog with a labelled text, 3 toggles repeat and
 * updates both repeat icons, 4 to 7 select options 1 to 4 on the shared PlayerControl, and any
 * other code selects option 5.
 */
package app.listeners;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;

import com.eduven.ld.lang.sanskrit.R;

import data.PlaybackSettings;
import drawables.DrawableLoader;
import helpers.AppHelper;

public final class PlayerControlClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 7 map to fixed actions; any other value behaves like option 5.
     */
    public final int action;
    public final PlayerControl playerControl;

    public PlayerControlClickListener(PlayerControl playerControl, int action) {
        this.action = action;
        this.playerControl = playerControl;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The dialog text is looked up in the control's label map by key.
                AppHelper.showInfoDialog(playerControl.contextWrapper, playerControl.labels.get("lblTurboPlayRepeat"));
                break;
            case 1:
                AppHelper.showInfoDialog(playerControl.contextWrapper, playerControl.labels.get("lblTurboPlayRepeatTime"));
                break;
            case 2:
                AppHelper.showInfoDialog(playerControl.contextWrapper, playerControl.labels.get("lblPitch"));
                break;
            case 3:
                // The repeat flag lives in the shared settings object, so the toggle is seen by
                // everything holding the same settings.
                PlaybackSettings settings = playerControl.settings;
                // newRepeatState holds the new repeat state. The icons below show that new state, so a
                // currently enabled repeat switches to the "off" image.
                boolean newRepeatState = !settings.repeatEnabled;
                // Both repeat buttons get the same drawable so the two views stay in step.
                ImageView imgCycleButton = playerControl.repeatButton;
                ImageView imgCycleButton1 = playerControl.repeatButtonSecondary;
                ContextWrapper cw = playerControl.contextWrapper;
                if (settings.repeatEnabled) {
                    imgCycleButton1.setImageDrawable(DrawableLoader.getDrawable(cw.getBaseContext(), R.drawable.btn_repeat_off));
                    imgCycleButton.setImageDrawable(DrawableLoader.getDrawable(cw.getBaseContext(), R.drawable.btn_repeat_off));
                } else {
                    imgCycleButton1.setImageDrawable(DrawableLoader.getDrawable(cw.getBaseContext(), R.drawable.btn_repeat_on));
                    imgCycleButton.setImageDrawable(DrawableLoader.getDrawable(cw.getBaseContext(), R.drawable.btn_repeat_on));
                }
                // The flag is written after the icons, which were chosen from the old value, so
                // enabled repeat shows the off image and then becomes false.
                settings.repeatEnabled = newRepeatState;
                break;
            case 4:
                playerControl.selectOption(1);
                break;
            case 5:
                playerControl.selectOption(2);
                break;
            case 6:
                playerControl.selectOption(3);
                break;
            case 7:
                playerControl.selectOption(4);
                break;
            default:
                playerControl.selectOption(5);
                break;
        }
    }
}
