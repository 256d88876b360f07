/*
 * Stand-in for the code scanner library's DecodeCallback (com.budiyev.android.codescanner), written for
 * this project because the library is not served by any reachable registry. Receives each code read
 * from a frame, on the main thread.
 */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {

    void onDecoded(Result result);
}
