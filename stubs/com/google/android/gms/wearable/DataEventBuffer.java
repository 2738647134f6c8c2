/* Part of the Wear OS data layer stand-in (see Wearable): the data events the host delivers. */
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {

    private final List<DataEvent> events;

    public DataEventBuffer(List<DataEvent> events) {
        this.events = new ArrayList<>(events);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    /** Releases the buffer (the older API's form); the events stay readable here. */
    public void close() {
    }
}
