/* Stand-in for the AndroidX (appcompat) Toolbar, which no reachable registry serves: only its holder K of
 * menu providers, as TypedWrapper reads it. */
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Not a ViewGroup here, unlike AppCompat's Toolbar.
 */
public class Toolbar {
    public final MenuProviders K = new MenuProviders();

    public static class MenuProviders {
        public final CopyOnWriteArrayList<Object> c = new CopyOnWriteArrayList<>();
    }
}
