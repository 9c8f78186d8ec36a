// Stands in for instacapture's ScreenCaptureListener (com.github.tarek360:instacapture, not served).
package com.tarek360.instacapture.listener;

import android.graphics.Bitmap;

public interface ScreenCaptureListener {

    void onCaptureStarted();

    void onCaptureFailed(Throwable throwable);

    void onCaptureComplete(Bitmap bitmap);
}
