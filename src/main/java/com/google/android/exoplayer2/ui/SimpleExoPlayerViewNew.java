/*
 * Gives PlayerViewNew a deprecated, final alias. Its constructors forward unchanged, and its
 * static switch helper delegates to PlayerViewNew.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.SimpleExoPlayer;

@Deprecated
public final class SimpleExoPlayerViewNew extends PlayerViewNew {

  public SimpleExoPlayerViewNew(Context context) {
    super(context);
  }

  public SimpleExoPlayerViewNew(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SimpleExoPlayerViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The parameters are typed to this subclass so callers holding these views compile. Both views
   * go to PlayerViewNew.switchTargetView, which does all the work.
   */
  @Deprecated
  public static void switchTargetView(
      SimpleExoPlayer player, SimpleExoPlayerViewNew oldPlayerView, SimpleExoPlayerViewNew newPlayerView) {
    PlayerViewNew.switchTargetView(player, oldPlayerView, newPlayerView);
  }
}
