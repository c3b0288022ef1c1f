/*
 * Launches the home activity under Robolectric through create, start, resume and visible, then
 * prints its window's view tree depth-first, one line per view.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.eduven.ld.lang.activity.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does and prints what the home screen shows (see README). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        print(Robolectric.buildActivity(HomeActivity.class).setup().get().getWindow().getDecorView());
    }

    private static void print(View view) {
        System.out.println(view.getClass().getSimpleName() + (view instanceof TextView ? " " + ((TextView) view).getText() : ""));
        // Children print in index order with no indentation, and the instanceof test in the
        // condition ends the loop for leaf views before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
