package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * A thin front over greenrobot's EventBus. DEFAULT is one instance shared across the whole process.
 */
public final class AppEventBus {
    public EventBus bus = EventBus.getDefault();
    public static final AppEventBus DEFAULT = new AppEventBus();

    /**
     * A sticky event replaces any earlier sticky event of the exact same class before delivery, so
     * subscribers registering later get the latest one.
     */
    public final void post(Event event, boolean sticky) {
        if (sticky) {
            bus.postSticky(event);
            return;
        }
        bus.post(event);
    }

    /**
     * Handler methods are found once per class and cached. A class with no handlers throws, and so
     * does registering the same handler twice for an event.
     */
    public final void register(Subscriber subscriber) {
        bus.register(subscriber);
    }


    public final void unregister(Subscriber subscriber) {
        this.bus.unregister(subscriber);
    }

}
