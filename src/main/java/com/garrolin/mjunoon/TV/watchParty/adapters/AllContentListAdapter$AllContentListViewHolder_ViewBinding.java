/*
 * Fills the six view fields of an AllContentListAdapter row holder from its row view. unbind nulls
 * all of them and drops the holder reference, and it may be called only once.
 */
package com.garrolin.mjunoon.TV.watchParty.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrolin.mjunoon.TV.R;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

public class AllContentListAdapter$AllContentListViewHolder_ViewBinding implements Unbinder {
  private AllContentListAdapter.AllContentListViewHolder target;

  public AllContentListAdapter$AllContentListViewHolder_ViewBinding(
      AllContentListAdapter.AllContentListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, and the
    // message names the field.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'ivBanner'", RoundedImageView.class);
    target.ivLive = Utils.findRequiredViewAsType(source, R.id.ivLive, "field 'ivLive'", ImageView.class);
    target.icSettings = Utils.findRequiredViewAsType(source, R.id.icSettings, "field 'icSettings'", ImageView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", CustomFontTextView.class);
    target.tvGenre = Utils.findRequiredViewAsType(source, R.id.tvGenre, "field 'tvGenre'", CustomFontTextView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.tvViews, "field 'tvViews'", CustomFontTextView.class);
  }

  @Override
  public void unbind() {
    AllContentListAdapter.AllContentListViewHolder target = this.target;
    // Because target is cleared before the fields, a repeat call fails fast with this exception
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBanner = null;
    target.ivLive = null;
    target.icSettings = null;
    target.channelName = null;
    target.tvGenre = null;
    target.tvViews = null;
  }
}
