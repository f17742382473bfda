/*
 * Returns EventBus's process-wide default bus, which is the same instance on every call.
 */
package app.bus;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: EventBus's default bus. */
public final class EventDispatcher {
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
