// Stands in for WheelView (com.lukedeighton:wheelview, not served). The app only inflates it
// and looks it up (RemoteChannelActivity never gives it an adapter), so it is a plain view.
package com.lukedeighton.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
