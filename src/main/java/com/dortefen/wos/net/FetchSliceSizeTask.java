package com.dortefen.wos.net;

/**
 * Fetches the slice size on AsyncTask's pool.
 */
class FetchSliceSizeTask extends FetchSliceSizeRunnable {
}
