/*
 * Butter Knife binding for HomeFragment: the constructor finds the player_container view as a Toro
 * Container and assigns it to rvSlider, and unbind clears that field and the target.
 */
package com.garrolin.mjunoon.TV.Home_mvvm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrolin.mjunoon.TV.R;

import im.ene.toro.widget.Container;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.rvSlider = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'rvSlider'", Container.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call throws because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSlider = null;
  }
}
