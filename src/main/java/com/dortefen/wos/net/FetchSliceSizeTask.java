package com.dortefen.wos.net;

/**
 * Fetches the slice size on AsyncTask's pool.
 */
class FetchSliceSizeTask implements Runnable {
    @Override
    public void run() {
        SliceConfig.fetchSliceSize();
    }
}
