/*
 * Wires the views of an AddVideosPartyAdapters row into its MyViewHolder fields and clears them
 * again. The constructor looks up each field's view by id inside the row. unbind nulls every field
 * so the holder no longer references the row's views, and it works only once per binding object.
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

public class AddVideosPartyAdapters$MyViewHolder_ViewBinding implements Unbinder {
  private AddVideosPartyAdapters.MyViewHolder target;

  public AddVideosPartyAdapters$MyViewHolder_ViewBinding(AddVideosPartyAdapters.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // field name goes into that error message.
    target.toggleSelect = Utils.findRequiredViewAsType(source, R.id.toggleSelect, "field 'toggleSelect'", ToggleButton.class);
    target.toggleFav = Utils.findRequiredViewAsType(source, R.id.toggle_fav, "field 'toggleFav'", ToggleButton.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'ivBanner'", RoundedImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivLive = Utils.findRequiredViewAsType(source, R.id.ivLive, "field 'ivLive'", ImageView.class);
    // Field and id names differ here: tvChannelName is read from R.id.channelName, just as
    // toggleFav comes from R.id.toggle_fav.
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'tvChannelName'", CustomFontTextView.class);
    target.tvGenre = Utils.findRequiredViewAsType(source, R.id.tvGenre, "field 'tvGenre'", CustomFontTextView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.tvViews, "field 'tvViews'", CustomFontTextView.class);
    target.lyMain = Utils.findRequiredViewAsType(source, R.id.lyMain, "field 'lyMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddVideosPartyAdapters.MyViewHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleSelect = null;
    target.toggleFav = null;
    target.ivBanner = null;
    target.ivLogo = null;
    target.ivLive = null;
    target.tvChannelName = null;
    target.tvGenre = null;
    target.tvViews = null;
    target.lyMain = null;
  }
}
