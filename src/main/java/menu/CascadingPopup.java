/*
 * Holds state shared by cascading menus: a main-thread handler for hover callbacks, and the list
 * of the menus shown, in order.
 */
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Menus shown one beside the other, and the handler that runs their hover callbacks. */
public class CascadingPopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<ShownMenu> showingMenus = new ArrayList<>();
}
