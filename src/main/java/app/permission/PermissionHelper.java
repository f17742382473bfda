/*
 * Thin wrappers over the platform permission calls. Every request uses request code 0, so replies
 * cannot be told apart by their code.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

public final class PermissionHelper {
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 0);
    }
}
