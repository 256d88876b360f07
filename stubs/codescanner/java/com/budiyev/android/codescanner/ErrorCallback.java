/*
 * Stand-in for the code scanner library's ErrorCallback (com.budiyev.android.codescanner), written for
 * this project because the library is not served by any reachable registry. Receives what went wrong
 * while a frame was being read, on the main thread; a frame without a code is no error.
 */
package com.budiyev.android.codescanner;

public interface ErrorCallback {

    void onError(Throwable thrown);
}
