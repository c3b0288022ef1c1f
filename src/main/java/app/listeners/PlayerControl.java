/*
 * Wires a screen's playback controls to one shared PlaybackSettings. Each clickable view gets a
 * PlayerControlClickListener with an index: 0 to 2 for the help views, 3 for both repeat buttons
 * and 4 to 8 for the five options. The tests show that a help click opens a dialog with its label
 * text, a repeat click flips the setting on both images, and an option click records and marks
 * only that option.
 */
package app.listeners;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;

import com.eduven.ld.lang.sanskrit.R;

import java.util.Map;

import data.PlaybackSettings;

/** The player controls of a screen: help views, both repeat buttons and the option views. */
public final class PlayerControl {

    private static final int[] HELP_VIEWS = {R.id.help_repeat, R.id.help_repeat_time, R.id.help_pitch};
    /**
     * Order matters: position i here is option i + 1 and click index 4 + i.
     */
    private static final int[] OPTION_VIEWS = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4, R.id.option_5};

    public final ContextWrapper contextWrapper;
    public final PlaybackSettings settings;
    /** Help texts by key: lblTurboPlayRepeat, lblTurboPlayRepeatTime, lblPitch. */
    public final Map<String, String> labels;
    public final ImageView repeatButton;
    public final ImageView repeatButtonSecondary;
    private final View[] options = new View[OPTION_VIEWS.length];

    /**
     * The activity's content view must already hold every id above, since each lookup is used at
     * once; HomeActivity sets its layout first.
     */
    public PlayerControl(Activity activity, PlaybackSettings settings, Map<String, String> labels) {
        this.contextWrapper = activity;
        this.settings = settings;
        this.labels = labels;
        for (int i = 0; i < HELP_VIEWS.length; i++) {
            activity.findViewById(HELP_VIEWS[i]).setOnClickListener(new PlayerControlClickListener(this, i));
        }
        repeatButton = activity.findViewById(R.id.repeat_button);
        repeatButtonSecondary = activity.findViewById(R.id.repeat_button_secondary);
        repeatButton.setOnClickListener(new PlayerControlClickListener(this, 3));
        // Both repeat buttons share index 3, so either one drives the same setting.
        repeatButtonSecondary.setOnClickListener(new PlayerControlClickListener(this, 3));
        for (int i = 0; i < OPTION_VIEWS.length; i++) {
            options[i] = activity.findViewById(OPTION_VIEWS[i]);
            options[i].setOnClickListener(new PlayerControlClickListener(this, 4 + i));
        }
    }

    /** Records option (1 to 5) and marks its view as the chosen one. */
    public void selectOption(int option) {
        settings.option = option;
        for (int i = 0; i < options.length; i++) {
            // Index option - 1 marks the choice, e.g. option 3 selects options[2] and clears the
            // rest; option 0 clears them all.
            options[i].setSelected(i == option - 1);
        }
    }
}
