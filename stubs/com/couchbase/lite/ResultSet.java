// This project's small replacement of Couchbase Lite for the callers here: the rows of a query, read once.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResultSet implements Iterable<Result>, AutoCloseable {
    private final List<Result> rows;
    private int position;

    ResultSet(List<Result> rows) {
        this.rows = rows;
    }

    /** The next row, or null at the end. */
    public synchronized Result next() {
        return position < rows.size() ? rows.get(position++) : null;
    }

    /** All rows not read yet. */
    public synchronized List<Result> allResults() {
        List<Result> rest = new ArrayList<>(rows.subList(position, rows.size()));
        position = rows.size();
        return rest;
    }

    @Override
    public Iterator<Result> iterator() {
        return allResults().iterator();
    }

    /** Drops the rows not read yet. */
    @Override
    public synchronized void close() {
        position = rows.size();
    }
}
