// This project's small replacement of Couchbase Lite for the callers here: an array that can be changed and stored.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;

public class MutableArray extends Array {
    public MutableArray() {
        super(new ArrayList<>());
    }

    MutableArray(List<Object> list) {
        super(list);
    }

    public MutableArray addString(String value) {
        list.add(value);
        return this;
    }

    public MutableArray addDictionary(Dictionary value) {
        list.add(Values.unwrap(value));
        return this;
    }
}
