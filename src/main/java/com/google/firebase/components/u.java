/*
 * Event hub that keeps, for each event class, the subscribers and the executor each one runs on.
 * Until a() is first called, published events are only queued. a() takes the queue under the lock,
 * sets it to null and replays each event, which then goes out to every subscriber for that exact
 * class as a task on its executor. Subscribing and the subscriber lookup synchronize on this
 * instance.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class u implements b.a.b.a.d, b.a.b.a.c {
    private final Executor c;
    /**
     * Non-null means events are still being queued; a() sets it to null for good.
     */
    private Queue<b.a.b.a.a_2<?>> b = new ArrayDeque<>();
    /**
     * The per-class maps are concurrent, so the entry set returned by the lookup can be walked
     * outside the lock while others subscribe.
     */
    private final Map<Class<?>, ConcurrentHashMap<b.a.b.a.b_2<Object>, Executor>> a = new HashMap<>();

    u(Executor executor) {
        this.c = executor;
    }

    private synchronized Set<Map.Entry<b.a.b.a.b_2<Object>, Executor>> b(b.a.b.a.a_2<?> event) {
        Map<b.a.b.a.b_2<Object>, Executor> subscribers;
        subscribers = this.a.get(event.b());
        return subscribers == null ? Collections.emptySet() : subscribers.entrySet();
    }

    void a() {
        Queue<b.a.b.a.a_2<?>> events;
        synchronized (this) {
            // A second call finds null and does nothing.
            if (this.b != null) {
                events = this.b;
                this.b = null;
            } else {
                events = null;
            }
        }
        if (events != null) {
            // Replay runs outside the lock, and since the queue is now null each event is
            // dispatched rather than queued again.
            for (b.a.b.a.a_2<?> event : events) {
                a(event);
            }
        }
    }

    public void a(final b.a.b.a.a_2<?> event) {
        Preconditions.a(event);
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        // Lookup is by the event's exact class from b(), so subscribers registered under a
        // supertype receive nothing.
        for (final Map.Entry<b.a.b.a.b_2<Object>, Executor> subscription : b(event)) {
            subscription.getValue().execute(() -> ((b.a.b.a.b_2) subscription.getKey()).a(event));
        }
    }

    @Override
    public <T> void a(Class<T> type, b.a.b.a.b_2<? super T> subscriber) {
        // Uses the executor given to the constructor.
        a(type, this.c, subscriber);
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor, b.a.b.a.b_2<? super T> subscriber) {
        Preconditions.a(type);
        Preconditions.a(subscriber);
        Preconditions.a(executor);
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap<>());
        }
        // Subscribing the same subscriber again replaces its executor rather than adding a second
        // entry.
        this.a.get(type).put((b.a.b.a.b_2<Object>) subscriber, executor);
    }
}
