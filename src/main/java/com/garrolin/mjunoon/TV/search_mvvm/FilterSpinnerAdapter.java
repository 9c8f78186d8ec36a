/*
 * Renders each RowItem as a spinner row with a title and an optional circular image, and uses the
 * same row for the closed spinner and its dropdown. Both view callbacks go through rowview, which
 * inflates filter_spinner_row only when there is no recycled view and keeps the two child views in
 * a holder stored as the row's tag.
 */
package com.garrolin.mjunoon.TV.search_mvvm;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FilterSpinnerAdapter extends ArrayAdapter<RowItem> {

    LayoutInflater flater;

    public FilterSpinnerAdapter(Activity context, int resouceId, int textviewId, List<RowItem> list) {

        super(context, resouceId, textviewId, list);

    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    private class viewHolder {
        CircleImageView imageView;
        TextView txtTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    /**
     * Reuses convertView when one is given and reads its holder from the tag, otherwise inflates a
     * new row and attaches a fresh holder. Every field is then rebound from the item at position,
     * because a recycled row still shows its previous item.
     */
    private View rowview(View convertView, int position) {

        final RowItem rowItem = getItem(position);

        viewHolder holder;
        View rowview = convertView;

        if (rowview == null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowview = flater.inflate(R.layout.filter_spinner_row, null, false);

            holder.txtTitle = (TextView) rowview.findViewById(R.id.tvTitle);
            holder.imageView = (CircleImageView) rowview.findViewById(R.id.ivLogo);

            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();

        }
        // The image is shown only for a non-null, non-empty URL, so an item built without a URL
        // shows its title alone.
        if (rowItem.getImageURL() != null && !rowItem.getImageURL().equalsIgnoreCase("")) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(rowItem.getImageURL(), holder.imageView, R.mipmap.iv_program_loader);
        } else {
            // Visibility is set in both branches, because a recycled row may still be visible from
            // an item that had an image.
            holder.imageView.setVisibility(View.GONE);
        }
        holder.txtTitle.setText(rowItem.getTitle());

        return rowview;
    }
}
