/*
 * Shows the loader_dialog layout in a dialog styled by R.style.LoaderDialog; it holds no state or
 * callbacks, so callers just show and dismiss it.
 */
package com.garrolin.mjunoon.TV.Helpers.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.garrolin.mjunoon.TV.R;

public class LoaderDialog extends Dialog {
    public LoaderDialog(@NonNull Context context) {
        super(context, R.style.LoaderDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loader_dialog);
    }

}
