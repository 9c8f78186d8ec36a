// Stands in for autoplayvideo's CustomRecyclerView (package com.robert.autoplayvideo, not served).
// HomeFragment uses it only as a RecyclerView (its favourites list), so it is a plain subclass.
package com.robert.autoplayvideo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
