/*
 * Keeps a private HashSet and forwards each overridden Set call to it, so all the set's state
 * lives in backingSet. Calls not overridden here come from AbstractSet and AbstractCollection and
 * work through iterator(), size() or the locked methods one element at a time. containsAll, for
 * example, takes the lock once per element rather than for the whole call.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * add, addAll, clear, isEmpty, contains and remove hold the instance lock, but iterator and size
 * do not. Callers iterating while other threads add must synchronize on the set themselves.
 */
public class SynchronizedHashSet<E> extends AbstractSet<E> implements Set<E>, Serializable {

    private static final long SERIAL_VERSION = 5299374777021992908L;

    @NonNull
    private final Set<E> backingSet;

    public SynchronizedHashSet() {
        this.backingSet = new HashSet<E>();
    }

    /**
     * capacity is the HashSet's initial capacity; the set still grows past it.
     */
    public SynchronizedHashSet(int capacity) {
        this.backingSet = new HashSet<E>(capacity);
    }

    @Override
    public synchronized boolean add(E e) {
        return backingSet.add(e);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends E> collection) {
        return backingSet.addAll(collection);
    }

    @Override
    public synchronized void clear() {
        backingSet.clear();
    }

    @Override
    public synchronized boolean isEmpty() {
        return backingSet.isEmpty();
    }

    @Override
    public synchronized boolean contains(Object o) {
        return backingSet.contains(o);
    }

    @Override
    public synchronized boolean remove(Object o) {
        return backingSet.remove(o);
    }

    @Override
    @NonNull
    public Iterator<E> iterator() {
        // This is the backing HashSet's own iterator, so its remove() changes the set directly,
        // without taking this set's lock.
        return backingSet.iterator();
    }

    @Override
    public int size() {
        return backingSet.size();
    }
}
