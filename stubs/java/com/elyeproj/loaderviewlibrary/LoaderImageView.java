// Stands in for LoaderImageView (com.elyeproj.libraries:loaderviewlibrary, not served): an
// ImageView that shows a grey placeholder until it has an image.
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoaderImageView extends ImageView {

    private final Paint placeholder = new Paint();

    public LoaderImageView(Context context) {
        this(context, null);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        placeholder.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            // A flat, still grey box, unlike the library, whose placeholder animates until an
            // image is set.
            canvas.drawRect(0, 0, getWidth(), getHeight(), placeholder);
        } else {
            super.onDraw(canvas);
        }
    }
}
