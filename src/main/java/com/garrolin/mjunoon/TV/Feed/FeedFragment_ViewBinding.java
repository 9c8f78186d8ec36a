/*
 * Binds the fragment's container field to player_container, failing if that view is missing, and
 * clears it on unbind.
 */
package com.garrolin.mjunoon.TV.Feed;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrolin.mjunoon.TV.R;

import im.ene.toro.widget.Container;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'container'", Container.class);
  }

  @Override
  public void unbind() {
    FeedFragment target = this.target;
    // A second unbind throws because target was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
