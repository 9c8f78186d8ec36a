package com.garrolin.mjunoon.TV.Feed.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Binds the two @BindView fields of FeedToroVideoAdapter.MyViewHolder (playerView, tvDuration),
 * written by hand in the form ButterKnife generates, as no annotation processor runs.
 */
public class FeedToroVideoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FeedToroVideoAdapter.MyViewHolder target;

  @UiThread
  public FeedToroVideoAdapter$MyViewHolder_ViewBinding(FeedToroVideoAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerView'", PlayerView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedToroVideoAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.tvDuration = null;
  }
}
