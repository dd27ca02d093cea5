package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A thin front over SubscriberRegistry. DEFAULT is one instance shared across the whole process.
 */
public final class AppEventBus {
    public SubscriberRegistry bus = new SubscriberRegistry();
    public static final AppEventBus DEFAULT = new AppEventBus();

    /**
     * A sticky event replaces any earlier sticky event of the exact same class before delivery, so
     * subscribers registering later get the latest one.
     */
    public final void post(Event event, boolean sticky) {
        if (sticky) {
            SubscriberRegistry subscriberRegistry = bus;
            synchronized (subscriberRegistry.stickyEvents) {
                subscriberRegistry.stickyEvents.put(event.getClass(), event);
            }
            subscriberRegistry.post(event);
            return;
        }
        bus.post(event);
    }

    /**
     * Handler methods are found once per class and cached. A class with no handlers throws, and so
     * does registering the same handler twice for an event.
     */
    public final void register(Subscriber subscriber) {
        SubscriberRegistry subscriberRegistry = bus;
        Class clazz = subscriber.getClass();
        SubscriberFinder finder = subscriberRegistry.finder;
        // The cache lookup and put happen outside the registry lock, so concurrent first
        // registrations of a class may both scan it.
        List list = SubscriberFinder.methodCache.get(clazz);
        if (list == null) {
            // Handler methods come from the generated indexes where possible, else by reflection.
            if (finder.ignoreIndex) {
                MethodSearchState findState = SubscriberFinder.obtainState();
                findState.init(clazz);
                while (findState.currentClass != null) {
                    finder.findByReflection(findState);
                    findState.moveToSuperclass();
                }
                list = SubscriberFinder.collectAndRelease(findState);
            } else {
                MethodSearchState findState = SubscriberFinder.obtainState();
                findState.init(clazz);
                while (findState.currentClass != null) {
                    SubscriberDescriptor descriptor;
                    // The previous descriptor's super descriptor is reused when it describes
                    // exactly the current class. Otherwise the first index returning a non-null
                    // descriptor wins.
                    if (findState.descriptor == null || findState.descriptor.getSuperDescriptor() == null
                            || findState.currentClass != (descriptor = findState.descriptor.getSuperDescriptor())
                                    .getSubscriberClass()) {
                        if (finder.indexes != null) {
                            Iterator it = finder.indexes.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    descriptor = null;
                                    break;
                                } else {
                                    descriptor = ((SubscriberIndex) it.next()).getDescriptor();
                                    if (descriptor != null) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            descriptor = null;
                        }
                    }
                    findState.descriptor = descriptor;
                    if (findState.descriptor != null) {
                        for (HandlerMethod handlerMethod : findState.descriptor.getMethods()) {
                            if (findState.shouldAdd(handlerMethod.method, handlerMethod.eventType)) {
                                findState.methods.add(handlerMethod);
                            }
                        }
                    } else {
                        // When no descriptor exists, reflection is used for this class level only,
                        // and the search then moves up to the superclass.
                        finder.findByReflection(findState);
                    }
                    findState.moveToSuperclass();
                }
                list = SubscriberFinder.collectAndRelease(findState);
            }
            if (list.isEmpty()) {
                throw new SubscriberException("Subscriber " + clazz
                        + " and its super classes have no public methods with the @Subscribe "
                        + "annotation");
            }
            SubscriberFinder.methodCache.put(clazz, list);
        }
        // All map updates and sticky deliveries happen while holding the registry lock.
        synchronized (subscriberRegistry) {
            Iterator it2 = list.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                HandlerMethod handlerMethod = (HandlerMethod) it2.next();
                Class eventType = handlerMethod.eventType;
                SubscriberHandle handle = new SubscriberHandle(subscriber, handlerMethod);
                CopyOnWriteArrayList eventsList = subscriberRegistry.handlersByEventType.get(eventType);
                if (eventsList == null) {
                    eventsList = new CopyOnWriteArrayList();
                    subscriberRegistry.handlersByEventType.put(eventType, eventsList);
                } else if (eventsList.contains(handle)) {
                    throw new SubscriberException("Subscriber "
                            + subscriber.getClass() + " already registered to event "
                            + eventType);
                }
                // Keep handlers ordered by descending priority.
                int size = eventsList.size();
                int i = 0;
                while (true) {
                    if (i <= size) {
                        // A handle with equal priority goes after the existing ones, so ties keep
                        // registration order. Example: with priorities [5, 0, 0], a new 0 is
                        // inserted at index 3.
                        if (i != size && handlerMethod.priority <=
                                ((SubscriberHandle) eventsList.get(i)).handlerMethod.priority) {
                            i++;
                        } else {
                            eventsList.add(i, handle);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // The event type is recorded per subscriber for unregistering. A type is added
                // once per handler method, so it can repeat.
                List eventTypes = subscriberRegistry.eventTypesBySubscriber.get(subscriber);
                if (eventTypes == null) {
                    eventTypes = new ArrayList();
                    subscriberRegistry.eventTypesBySubscriber.put(subscriber, eventTypes);
                }
                eventTypes.add(eventType);
                // Sticky handlers get stored events right away. Without subtype matching, only the
                // exact class is looked up, and null is passed if none is stored.
                if (handlerMethod.sticky) {
                    if (!subscriberRegistry.matchSubtypes) {
                        subscriberRegistry.deliverSticky(handle,
                                subscriberRegistry.stickyEvents.get(eventType));
                    } else {
                        for (Map.Entry entry : subscriberRegistry.stickyEvents
                                .entrySet()) {
                            if (eventType.isAssignableFrom((Class) entry.getKey())) {
                                subscriberRegistry.deliverSticky(handle, entry.getValue());
                            }
                        }
                    }
                }
            }

        }
    }


    public final void unregister(Subscriber subscriber) {
        this.bus.unregister(subscriber);
    }

}
