/*
 * Connects an EditYourQueueAdapters row's views to its MyViewHolder fields, including the ivDelete
 * icon that the holder's bind wires to the delete callback. The constructor resolves each view by
 * id within the row. unbind releases all of them and must be called at most once.
 */
package com.garrolin.mjunoon.TV.watchParty.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrolin.mjunoon.TV.R;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

public class EditYourQueueAdapters$MyViewHolder_ViewBinding implements Unbinder {
  private EditYourQueueAdapters.MyViewHolder target;

  public EditYourQueueAdapters$MyViewHolder_ViewBinding(EditYourQueueAdapters.MyViewHolder target,
      View source) {
    this.target = target;

    // toggleFav is read from R.id.toggle_fav; each required lookup throws if its view is missing
    // or of another type.
    target.toggleFav = Utils.findRequiredViewAsType(source, R.id.toggle_fav, "field 'toggleFav'", ToggleButton.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'ivBanner'", RoundedImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    // ivDelete must be present because bind sets its click listener without a null check.
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.ivLive = Utils.findRequiredViewAsType(source, R.id.ivLive, "field 'ivLive'", ImageView.class);
    // tvChannelName maps to R.id.channelName.
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'tvChannelName'", CustomFontTextView.class);
    target.tvGenre = Utils.findRequiredViewAsType(source, R.id.tvGenre, "field 'tvGenre'", CustomFontTextView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.tvViews, "field 'tvViews'", CustomFontTextView.class);
    target.lyMain = Utils.findRequiredViewAsType(source, R.id.lyMain, "field 'lyMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EditYourQueueAdapters.MyViewHolder target = this.target;
    // Fails on a second unbind because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleFav = null;
    target.ivBanner = null;
    target.ivLogo = null;
    target.ivDelete = null;
    target.ivLive = null;
    target.tvChannelName = null;
    target.tvGenre = null;
    target.tvViews = null;
    target.lyMain = null;
  }
}
