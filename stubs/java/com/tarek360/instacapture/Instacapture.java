// Stands in for Instacapture (com.github.tarek360:instacapture, not served): draws the activity's
// decor view into a bitmap and hands it to the listener on the main thread.
package com.tarek360.instacapture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tarek360.instacapture.listener.ScreenCaptureListener;

public class Instacapture {

    public static final Instacapture INSTANCE = new Instacapture();

    private Instacapture() {
    }

    public void capture(Activity activity, final ScreenCaptureListener listener) {
        listener.onCaptureStarted();
        final View decor;
        try {
            decor = activity.getWindow().getDecorView();
        } catch (Exception e) {
            listener.onCaptureFailed(e);
            return;
        }
        // Posted, so the view changes made in onCaptureStarted are in the drawing.
        decor.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    if (decor.isLayoutRequested()) {
                        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
                        decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
                    }
                    bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                    decor.draw(new Canvas(bitmap));
                } catch (Throwable t) {
                    listener.onCaptureFailed(t);
                    return;
                }
                listener.onCaptureComplete(bitmap);
            }
        });
    }
}
