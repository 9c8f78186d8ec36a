// Stands in for HashTagHelper (com.github.danylovolokh:hashtag-helper, not served): finds the
// #tags in a TextView's text, colours them, and reports a tap on one through a ClickableSpan.
package com.volokh.danylo.hashtaghelper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashTagHelper {

    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag);
    }

    public static class Creator {

        private Creator() {
        }

        public static HashTagHelper create(int color, OnHashTagClickListener listener) {
            return new HashTagHelper(color, listener);
        }
    }

    private static final Pattern TAG = Pattern.compile("#(\\w+)");

    private final int color;
    private final OnHashTagClickListener listener;

    private HashTagHelper(int color, OnHashTagClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    /** Colours the tags of the text the view holds now; a tap reports the tag without '#'. */
    public void handle(TextView textView) {
        // The library's helper also adds a TextWatcher so that tags typed later are coloured too;
        // this stub adds none, so text set afterwards stays plain until handle is called again.
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = TAG.matcher(spannable);
        while (matcher.find()) {
            spannable.setSpan(new TagSpan(matcher.group(1)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class TagSpan extends ClickableSpan {

        private final String tag;

        TagSpan(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onHashTagClicked(tag);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(color);
            paint.setUnderlineText(false);
        }
    }
}
