package com.dortefen.wos.net;

/**
 * Fetches the slice size on a thread of its own.
 */
class FetchSliceSizeRunnable implements Runnable {
    @Override
    public void run() {
        SliceConfig.fetchSliceSize();
    }
}
