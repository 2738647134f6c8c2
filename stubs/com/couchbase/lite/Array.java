// This project's small replacement of Couchbase Lite for the callers here: a read-only array inside a document.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Array implements Iterable<Object> {
    final List<Object> list;

    Array(List<Object> list) {
        this.list = list;
    }

    public int count() {
        return list.size();
    }

    public String getString(int index) {
        Object value = list.get(index);
        return value instanceof String ? (String) value : null;
    }

    @Override
    public Iterator<Object> iterator() {
        List<Object> wrapped = new ArrayList<>();
        for (Object o : list) {
            wrapped.add(Values.wrap(o, this instanceof MutableArray));
        }
        return wrapped.iterator();
    }
}
