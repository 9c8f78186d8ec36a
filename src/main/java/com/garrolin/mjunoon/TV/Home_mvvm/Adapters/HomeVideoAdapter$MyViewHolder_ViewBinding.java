/*
 * Looks up the required player view of a HomeVideoAdapter holder and stores it in the holder, then
 * clears that reference on unbind; unbind may run only once.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class HomeVideoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HomeVideoAdapter.MyViewHolder target;

  @UiThread
  public HomeVideoAdapter$MyViewHolder_ViewBinding(HomeVideoAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerView'", PlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeVideoAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
  }
}
