/*
 * Binds a chat row's profile image, name-and-time text and message text into
 * WatchPartyChatAdapter.MyChatViewHolder, and unbind clears them once.
 */
package com.garrolin.mjunoon.TV.watchParty.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrolin.mjunoon.TV.R;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

public class WatchPartyChatAdapter$MyChatViewHolder_ViewBinding implements Unbinder {
  private WatchPartyChatAdapter.MyChatViewHolder target;

  public WatchPartyChatAdapter$MyChatViewHolder_ViewBinding(WatchPartyChatAdapter.MyChatViewHolder target,
      View source) {
    this.target = target;

    // Ids and fields differ: ivProfile uses R.id.ivProfilePic and tvUserNameWithTime uses
    // R.id.tvUserName. Each lookup throws if its view is missing or has another type.
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfile'", RoundedImageView.class);
    target.tvUserNameWithTime = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserNameWithTime'", CustomFontTextView.class);
    target.tvChatMsg = Utils.findRequiredViewAsType(source, R.id.tvChatMsg, "field 'tvChatMsg'", CustomFontTextView.class);
  }

  @Override
  public void unbind() {
    WatchPartyChatAdapter.MyChatViewHolder target = this.target;
    // Repeating unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.tvUserNameWithTime = null;
    target.tvChatMsg = null;
  }
}
