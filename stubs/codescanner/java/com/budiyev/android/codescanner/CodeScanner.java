/*
 * Stand-in for the code scanner library's CodeScanner (com.budiyev.android.codescanner), written for this
 * project because the library is not served by any reachable registry. A camera can't be had here, so
 * frames are handed in as bitmaps through decode(Bitmap); each one is read with zxing (every format it
 * knows) while the preview runs. As with a single scan, the preview stops after a code is read, until
 * startPreview is called again.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class CodeScanner {

    private final CodeScannerView scannerView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        this.scannerView = view;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Starts reading the frames handed to decode.
     */
    public void startPreview() {
        previewActive = true;
    }

    /**
     * Stops the preview and clears the frame shown in the view.
     */
    public void releaseResources() {
        previewActive = false;
        scannerView.setFrame(null);
    }

    /**
     * Hands one camera frame to the scanner. While the preview runs, the frame is shown in the view
     * and read on the calling thread. A code found stops the preview and goes to the decode callback;
     * a frame without a code is skipped; a frame that can't be read (for example a recycled bitmap)
     * goes to the error callback. Callbacks run on the main thread: at once when called there, else
     * posted to it. Frames handed in while the preview is stopped are ignored.
     */
    public void decode(Bitmap frame) {
        if (!previewActive) {
            return;
        }
        scannerView.setFrame(frame);
        try {
            int width = frame.getWidth();
            int height = frame.getHeight();
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            final Result result;
            try {
                result = reader.decode(bitmap);
            } finally {
                reader.reset();
            }
            previewActive = false;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (decodeCallback != null) {
                        decodeCallback.onDecoded(result);
                    }
                }
            });
        } catch (NotFoundException e) {
            // no code in this frame
        } catch (RuntimeException e) {
            final Throwable thrown = e;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (errorCallback != null) {
                        errorCallback.onError(thrown);
                    }
                }
            });
        }
    }

    private void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
