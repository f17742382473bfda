/*
 * Builds the activity through its full lifecycle and prints the visible view tree under the
 * content frame, one line per view with two extra spaces of indent per level.
 */
package app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.browser2.BrowserActivity;

/** Starts BrowserActivity under Robolectric and prints the views that show: mvn -q test -Dtest=ScreenLauncher */
@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {
    @Test
    public void start() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        print(browser.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped along with its whole subtree, so the output lists only what can
        // be seen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each line carries the id's entry name when one is set, a TextView's text in quotes, and
        // (disabled) for a disabled view.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text + (view.isEnabled() ? "" : " (disabled)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
