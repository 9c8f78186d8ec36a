/*
 * Empty shared parent type that bounds the base fragments' view models.
 */
package com.garrolin.mjunoon.TV.BaseClasses;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
}
