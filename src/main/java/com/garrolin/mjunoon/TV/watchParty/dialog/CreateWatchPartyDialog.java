/*
 * Builds and shows two watch-party dialogs and reports button taps back through the nested
 * listener interface. Each method creates a fresh Dialog with a transparent, title-less window and
 * inflates its own layout. It then wires each button to a listener callback that receives that
 * same Dialog, and shows it. Neither method dismisses the dialog, so closing it after a tap is
 * left to the listener.
 */
package com.garrolin.mjunoon.TV.watchParty.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontCheckBox;

public class CreateWatchPartyDialog {


    /**
     * Shows the creation dialog. The confirm button reports the check box state, and the close
     * icon reports a negative click; date is accepted but not read here.
     */
    public static void showCreatePartyDialog(final Activity context, String date, final listener listener) {
        final Dialog dialog = new Dialog(context, R.style.personlized);
        // This must come before setContentView, because Android rejects window features requested
        // after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // This replaces the default window background, so only the layout's own drawing shows
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back press can cancel the dialog, and no cancel listener is set, so the listener gets no
        // callback in that case.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.create_watch_party_dialog);

        Button letsdo = dialog.findViewById(R.id.btn_letsdo);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        CustomFontCheckBox controlCheck = dialog.findViewById(R.id.controlCheck);

        // isChecked is read inside the callback, so the value sent is the box's state at the
        // moment of the tap, not when the dialog was built.
        letsdo.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                listener.onPositiveClick(dialog,controlCheck.isChecked());
            }
        });

        iv_close.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                listener.onNegativeClick(dialog);
            }
        });

        dialog.show();
    }


    /**
     * Shows the follow-up dialog from start_watch_party_dialog. This layout's check box is never
     * looked up, so both onPositiveClick routes pass false for selfControl.
     */
    public static void showAfterCreationPartyDialog(final Activity context, String date, final listener listener) {
        final Dialog dialog = new Dialog(context, R.style.personlized);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.start_watch_party_dialog);

        Button letsdo = dialog.findViewById(R.id.btn_letsdo);
        Button btnNegative = dialog.findViewById(R.id.btnNegative);
        ImageView ivLink = dialog.findViewById(R.id.ivLink);

        btnNegative.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                listener.onPositiveClick(dialog,false);
            }
        });

        ivLink.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                listener.onPositiveClick(dialog,false);
            }
        });

        letsdo.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                listener.onNegativeClick(dialog);
            }
        });

        dialog.show();
    }


    /**
     * Callback contract shared by both dialogs. selfControl is a boxed Boolean, but the shown
     * callers pass only primitive values that autobox, so it is never null from them.
     */
    public interface listener {
        void onPositiveClick(Dialog dialog,Boolean selfControl);

        void onNegativeClick(Dialog dialog);
    }

}
