/*
 * Shows a list of recorded video files in a RecyclerView, one row per File. Binding a row reads
 * the file's duration through MediaMetadataRetriever, lets Glide load a thumbnail from the file
 * URI, and fills in the title, date and an mm:ss duration. Taps on the row or its options icon are
 * forwarded to the onItemClick and onOptionClick listeners that the owning screen registers, and
 * each receives the bound position and the whole list.
 */
package com.garrolin.mjunoon.TV.Menu.Recording.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RecordingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int TYPE_DATA = 0, TYPE_LOAD = 1;
    /**
     * Both listeners stay null until their setters are called, and taps are ignored until then.
     */
    onItemClick onItemClick;
    onOptionClick onOptionClick;

    Activity activity;
    /**
     * Kept as the very list passed in, not a copy, so changes the caller makes to it show up once
     * rows are rebound.
     */
    private final ArrayList<File> arrayList;

    public RecordingsAdapter(Activity activity, ArrayList<File> arrayList) {
        this.arrayList = arrayList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(activity).inflate(R.layout.recording_item, parent, false);
        return new MyViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any failure while binding is only logged, such as a file the retriever cannot open or a
        // missing duration that makes Long.parseLong throw. The row then keeps whatever was set
        // before the failure, and the click listeners below are not attached.
        try {

            MyViewHolder item = (MyViewHolder) holder;

            final File mVideoFile = arrayList.get(position);

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(String.valueOf(mVideoFile));
            String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInmillisec = Long.parseLong(time);
            Glide.with(activity).load(Uri.fromFile(new File(mVideoFile.getAbsolutePath()))).into(item.ivThumbnail);
            item.tvDesc.setText(FrontEngine.getInstance().getDate(mVideoFile.lastModified()));
            // The title is the part of the file name before the first colon
            String[] fileName = mVideoFile.getName().split(":");
            item.tvTitle.setText(fileName[0]);
            // Seconds left over after whole minutes: 125000 ms gives 125 - 120 = 5.
            long sec = TimeUnit.MILLISECONDS.toSeconds(timeInmillisec) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInmillisec));
            // A one-digit seconds value is padded by hand, so 125000 ms shows 02:05 and 754000 ms
            // shows 12:34. Minutes of 100 or more print with three digits.
            if (String.valueOf(sec).length() == 1) {
                item.tvDuration.setText(String.format("%02d:0%d",
                        TimeUnit.MILLISECONDS.toMinutes(timeInmillisec),
                        sec));
            } else {
                item.tvDuration.setText(String.format("%02d:%d",
                        TimeUnit.MILLISECONDS.toMinutes(timeInmillisec),
                        sec));
            }

            mediaMetadataRetriever.release();

            item.lyMain.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (onItemClick != null)
                        onItemClick.onItemClicked(position, arrayList);

                }
            });

            // This listener is set after the 1000 ms one above and replaces it, so row taps use a
            // 1500 ms debounce. The callback receives the position captured at bind time.
            item.lyMain.setOnClickListener(new DebouncedOnClickListener(1500) {
                @Override
                public void onDebouncedClick(View v) {
                    if (onItemClick != null)
                        onItemClick.onItemClicked(position, arrayList);

                }
            });  item.ivOption.setOnClickListener(new DebouncedOnClickListener(1500) {
                @Override
                public void onDebouncedClick(View v) {
                    // Passes the tapped options icon so the listener can anchor a menu to it.
                    if (onOptionClick != null)
                        onOptionClick.onOptionClicked(position, arrayList, v);

                }
            });


        } catch (Exception e) {
            Log.e("rec-adapter", "onBindViewHolder: " + e);
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids follow position, so they change when items shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, while onCreateViewHolder inflates the same
        // layout whatever the type.
        return position;

    }

    public ArrayList<File> getList() {
        return arrayList;
    }


    /**
     * Looks up the row views once, applies the background tint, and hides the loader placeholder
     * for every row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView ivThumbnail;
        private final CustomFontTextView tvTitle, tvDesc, tvDuration;
        private final LoaderImageView ivLoader;
        private final LinearLayout lyMain;
        private final ImageView ivOption;

        MyViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.iv_channel_image);
            lyMain = itemView.findViewById(R.id.lyMain);
            lyMain.setBackgroundColor(activity.getResources().getColor(R.color.footer_color));
            tvTitle = itemView.findViewById(R.id.title);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivLoader = itemView.findViewById(R.id.iv_loader);
            ivOption = itemView.findViewById(R.id.iv_options);
            ivLoader.setVisibility(View.GONE);
        }
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface onItemClick {
        void onItemClicked(int position, ArrayList<File> arrayList);
    }     public void setOnOptionClick(onOptionClick onOptionClick) {
        this.onOptionClick = onOptionClick;
    }

    public interface onOptionClick {
        void onOptionClicked(int position, ArrayList<File> arrayList, View view);
    }

    /**
     * Builds a MINI_KIND thumbnail for the video at the given path and returns null if
     * ThumbnailUtils throws an Exception.
     */
    private Bitmap getVideoDrawable(String uri) throws OutOfMemoryError {
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(uri,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads the duration through a MediaPlayer created for the URI and formats it in words, so
     * 125000 ms becomes "2 min, 5 sec".
     */
    private String duration(String uriOfFile) {
        MediaPlayer mp = MediaPlayer.create(activity, Uri.parse(uriOfFile));
        int duration = mp.getDuration();
        mp.release();
        return String.format("%d min, %d sec",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }


}
