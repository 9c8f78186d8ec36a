package customfont.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The app's Switch for its custom-font text (the code uses it as a CompoundButton). No font
 * file is named anywhere, so it keeps the default typeface.
 */
public class CustomFontSwitch extends Switch {

    public CustomFontSwitch(Context context) {
        super(context);
    }

    public CustomFontSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
