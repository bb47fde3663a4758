/*
 * Builds a component registry from an event hub u, each registrar's getComponents list and any
 * extra components, passes the full list to p.a, then maps each component to a v made from a
 * lambda that builds the instance through component.b().a with an x of the component and this
 * registry. a() indexes components whose g() is true under each class from c(), and then checks
 * required dependencies against that index. b() groups the remaining components into one set entry
 * per class. b(Class) returns the single entry or null, and c(Class) returns the set entry or the
 * shared static a. a(boolean) calls get on entries picked by e() and f(), then replays the hub's
 * queued events.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class n extends a_2 {
    /**
     * Shared by every registry; c(Class) hands it out for any class that has no set entry.
     */
    private static final b.a.b.b.a_2<Set<Object>> a = m.a();
    private final u e_2;
    /**
     * Filled only in the constructor, before a() and b() read it, so later lookups see a fixed set
     * of components.
     */
    private final Map<e<?>, v<?>> b = new HashMap<>();
    /**
     * Single entries from components whose g() is true, keyed by each class the component lists.
     */
    private final Map<Class<?>, v<?>> c = new HashMap<>();
    /**
     * One set entry per class, built from components whose g() is false.
     */
    private final Map<Class<?>, v<Set<?>>> d = new HashMap<>();

    public n(Executor defaultExecutor, Iterable<j> registrars, e<?>... additionalComponents) {
        this.e_2 = new u(defaultExecutor);
        List<e<?>> components = new ArrayList<>();
        // The hub is registered as a component under its own class and both b.a.b.a interfaces it
        // implements, so other components can depend on it like any other.
        components.add(e.a(this.e_2, u.class, b.a.b.a.d.class, b.a.b.a.c.class));
        for (j registrar : registrars) {
            components.addAll(registrar.getComponents());
        }
        Collections.addAll(components, additionalComponents);
        // Every component, including the hub and the extras, reaches p.a before any entry is made.
        p.a(components);
        for (final e<?> component : components) {
            // The lambda captures both the component and this registry; the instance comes from
            // component.b().a applied to an x built from them.
            this.b.put(component, new v<>(() -> component.b().a(new x(component, this))));
        }
        // Order matters: a() ends by running the dependency check, so an unmet requirement throws
        // w from the constructor before any set entry exists.
        a();
        b();
    }

    /**
     * Calls get on each entry and collects the results into a fresh set, so equal results
     * collapse: two entries giving equal values yield one element.
     */
    private static Set getSetValues(Set set) {
        Set result = new HashSet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            v<?> lazy = (v) it.next();
            result.add(lazy.get());
        }
        return Collections.unmodifiableSet(result);
    }

    private void a() {
        for (Map.Entry<e<?>, v<?>> entry : this.b.entrySet()) {
            e<?> component = entry.getKey();
            if (component.g()) {
                v<?> provider = entry.getValue();
                for (Class<?> iface : component.c()) {
                    // If two such components list the same class, the one visited later in HashMap
                    // order replaces the earlier one.
                    this.c.put(iface, provider);
                }
            }
        }
        c();
    }

    private void b() {
        Map<Class<?>, Set<v<?>>> setProviders = new HashMap<>();
        for (Map.Entry<e<?>, v<?>> entry : this.b.entrySet()) {
            e<?> component = entry.getKey();
            if (!component.g()) {
                v<?> provider = entry.getValue();
                for (Class<?> iface : component.c()) {
                    // A class's set is created on first sight, so only classes with at least one
                    // such component get an entry.
                    if (!setProviders.containsKey(iface)) {
                        setProviders.put(iface, new HashSet());
                    }
                    Set<v<?>> existing = setProviders.get(iface);
                    existing.add(provider);
                }
            }
        }
        for (Map.Entry<Class<?>, Set<v<?>>> entry2 : setProviders.entrySet()) {
            // Each entry's lambda captures the grouped set, and the values are collected by
            // getSetValues only when that entry is asked for its result.
            this.d.put(entry2.getKey(), new v<>(() -> getSetValues(entry2.getValue())));
        }
    }

    private void c() {
        for (final e<?> component : this.b.keySet()) {
            for (final q dependency : component.a()) {
                // Only dependencies whose c() is true are checked, and only against the single
                // entries, so a class served only by set entries fails here.
                if (dependency.c() && !this.c.containsKey(dependency.a())) {
                    throw new w(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a()));
                }
            }
        }
    }

    public void a(boolean includeDeferred) {
        for (Map.Entry<e<?>, v<?>> entry : this.b.entrySet()) {
            e<?> component = entry.getKey();
            v<?> provider = entry.getValue();
            // Get is called when e() is true, or when f() is true and includeDeferred is set.
            if (component.e() || (component.f() && includeDeferred)) {
                provider.get();
            }
        }
        // Runs after those calls, so events the hub queued earlier are dispatched only now.
        this.e_2.a();
    }

    @Override
    public <T> b.a.b.b.a_2<T> b(Class<T> anInterface) {
        Preconditions.a(anInterface, "Null interface requested.");
        // Returns null for a class with no single entry.
        return (b.a.b.b.a_2<T>) this.c.get(anInterface);
    }

    @Override
    public <T> b.a.b.b.a_2<Set<T>> c(Class<T> anInterface) {
        b.a.b.b.a_2<Set<T>> setProvider = (v) this.d.get(anInterface);
        if (setProvider != null) {
            return setProvider;
        }
        // The raw cast lets the one shared static fit any element type.
        return (b.a.b.b.a_2<Set<T>>) (b.a.b.b.a_2) a;
    }
}
