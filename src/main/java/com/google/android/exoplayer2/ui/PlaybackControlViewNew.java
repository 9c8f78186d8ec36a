/*
 * Exposes PlayerControlViewNew under a second, deprecated name. Every constructor passes its
 * arguments straight to the matching superclass constructor. Nested deprecated types re-export
 * ExoPlayer's ControlDispatcher and DefaultControlDispatcher under this class.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class PlaybackControlViewNew extends PlayerControlViewNew {

  /**
   * A single static instance of the private subclass below, giving the library's default dispatch
   * behaviour typed as this class's ControlDispatcher.
   */
  @Deprecated
  public static final ControlDispatcher DEFAULT_CONTROL_DISPATCHER = new DefaultControlDispatcher();

  /**
   * It adds no methods, so any library ControlDispatcher implementation that also declares this
   * type fits here.
   */
  @Deprecated
  public interface ControlDispatcher extends com.google.android.exoplayer2.ControlDispatcher {}

  @Deprecated
  private static final class DefaultControlDispatcher
      extends com.google.android.exoplayer2.DefaultControlDispatcher implements ControlDispatcher {}

  public PlaybackControlViewNew(Context context) {
    super(context);
  }

  public PlaybackControlViewNew(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PlaybackControlViewNew(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * playbackAttrs is forwarded unchanged, and its handling lies in the superclass.
   */
  public PlaybackControlViewNew(Context context, AttributeSet attrs, int defStyleAttr,
      AttributeSet playbackAttrs) {
    super(context, attrs, defStyleAttr, playbackAttrs);
  }
}
