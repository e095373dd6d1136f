package com.jaltatia.engineering.compatibility.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Last-in, first-out stack of the items a comparator walks through. pop and peek hand the top back
 * as whatever type the caller assigns it to.
 */
public class CompareStack {
    private final List<Object> items = new ArrayList<>();

    public void push(Object item) {
        items.add(item);
    }

    @SuppressWarnings("unchecked")
    public <T> T pop() {
        return (T) items.remove(items.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public <T> T peek() {
        return (T) items.get(items.size() - 1);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
