/*
 * Gives plain fragments a view model, which the subclass builds through createViewModel during
 * onCreate and which is kept in a protected field.
 */
package com.garrolin.mjunoon.TV.BaseClasses;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment {

    protected VM viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
    }

    protected abstract VM createViewModel();
}
