/*
 * Gives bottom-sheet dialogs a view model, which each subclass builds through createViewModel
 * during onCreate.
 */
package com.garrolin.mjunoon.TV.BaseClasses;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomFragment<VM extends BaseViewModel> extends BottomSheetDialogFragment {

    protected VM viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the field stays null until onCreate has run.
        viewModel = createViewModel();
    }

    protected abstract VM createViewModel();
}
