/*
 * Shows a full-screen error dialog from the dialog_internet_error layout with a Try again button.
 * It is built the same way as the no-connection dialog: the button dismisses it and notifies an
 * optional listener.
 */
package com.garrolin.mjunoon.TV.Helpers.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.garrolin.mjunoon.TV.R;

public class NoDataFoundFragment extends Dialog implements View.OnClickListener {

    Button btnTryAgain;
    Context context;
    OnClickSelection inter;

    /**
     * This constructor keeps the plain dialog style and leaves the listener and context null.
     */
    public NoDataFoundFragment(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Uses the slide-up style; the listener may be null, which the click handler allows for.
     */
    public NoDataFoundFragment(@NonNull Context context, OnClickSelection context1) {
        super(context, R.style.internetdialog_slidUp);
        this.context = context;
        this.inter = context1;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are applied before the layout is inflated, then the button is wired
        // up, which needs the content view in place.
        fullScreenCode();
        setContentView(R.layout.dialog_internet_error);
        initViews();
    }

    protected void fullScreenCode() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then reports 1 when a listener is set, the only value this dialog ever sends.
        if (v.getId() == R.id.btn_try_again) {
            dismiss();
            if (inter != null) inter.onSelectedOption(1);
        }
    }

    /**
     * findViewById only finds the button after setContentView, so this must run after it in
     * onCreate.
     */
    private void initViews() {

        btnTryAgain = findViewById(R.id.btn_try_again);
        btnTryAgain.setOnClickListener(this);

    }

    public interface OnClickSelection {
        void onSelectedOption(int pos);
    }

}
