package com.garrolin.mjunoon.TV.watchParty.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

/**
 * Fills the activity's recyclerView and tvTotalVideos from the root view given to
 * ButterKnife.bind, and clears them on unbind. Written by hand in the form of the generated
 * bindings.
 */
public class EditYourQueueForPartyActivity_ViewBinding implements Unbinder {
  private EditYourQueueForPartyActivity target;

  public EditYourQueueForPartyActivity_ViewBinding(EditYourQueueForPartyActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTotalVideos = Utils.findRequiredViewAsType(source, R.id.tvTotalVideos, "field 'tvTotalVideos'", CustomFontTextView.class);
  }

  @Override
  public void unbind() {
    EditYourQueueForPartyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTotalVideos = null;
  }
}
