package com.garrolin.mjunoon.TV.ViewModelFactory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hands ViewModelProviders a view model that the caller has already built with its arguments.
 */
public class GenericViewModelFactory implements ViewModelProvider.Factory {
    private final ViewModel viewModel;

    public GenericViewModelFactory(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) viewModel;
    }
}
