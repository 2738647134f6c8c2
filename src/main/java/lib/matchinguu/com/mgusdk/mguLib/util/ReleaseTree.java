/*
 * c_2 logging tree that writes to android.util.Log. isLoggable admits priorities at or above a
 * threshold, ERROR by default. log sends ASSERT through Log.wtf, and breaks messages of 4000
 * characters or more at newlines and then into chunks of at most 4000.
 */
package lib.matchinguu.com.mgusdk.mguLib.util;

import android.util.Log;

import d.a.c_2;

public class ReleaseTree extends c_2.b_2 {

    private static final int MAX_LOG_LENGTH = 4000;

    private int mLogPriority = Log.ERROR;

    public ReleaseTree() {
        this(Log.ERROR);
    }

    public ReleaseTree(int mLogPriority) {
        this.mLogPriority = mLogPriority;
    }

    @Override protected boolean isLoggable(int priority) {
        return priority >= mLogPriority;
    }

    @Override protected void log(int priority, String tag, String message, Throwable t) {
        // Message is short enough, does not need to be broken into chunks
        if (isLoggable(priority) && message.length() < MAX_LOG_LENGTH) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag, message);
            } else {
                Log.println(priority, tag, message);
            }
            return;
        }

        // Split by line, then ensure each line can fit into Log's maximum length.
        for (int i = 0, length = message.length(); i < length; i++) {
            int newline = message.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            do {
                // end never passes the current newline, so a chunk does not run into the next
                // line.
                int end = Math.min(newline, i + MAX_LOG_LENGTH);
                String part = message.substring(i, end);
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, part);
                } else {
                    Log.println(priority, tag, part);
                }
                i = end;
            } while (i < newline);
        }
    }
}
