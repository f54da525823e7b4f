// Stand-in for the emojicon library's Utils (not served by the registry): view ids below API 17.
package io.github.rockerhieu.emojicon.util;

import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** A new id that aapt never gives (those are 0x7f......), kept within 1..0x00FFFFFF. */
    public static int generateViewId() {
        for (;;) {
            int id = NEXT_ID.get();
            int next = id + 1 > 0x00FFFFFF ? 1 : id + 1;
            if (NEXT_ID.compareAndSet(id, next)) {
                return id;
            }
        }
    }
}
