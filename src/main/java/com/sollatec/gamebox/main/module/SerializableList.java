/*
 * Wraps a List so it can go where a Serializable is needed; it is stored and returned as given,
 * and it serializes only if the list and its elements can.
 */
package com.sollatec.gamebox.main.module;

import java.io.Serializable;
import java.util.List;

public class SerializableList<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<T> items;

    public SerializableList(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
