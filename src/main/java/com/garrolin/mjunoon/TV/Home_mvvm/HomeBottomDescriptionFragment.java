/*
 * Bottom sheet that shows one channel's title, HTML description and image, with a favourite
 * toggle, a watch-now button and a close icon. newInstance packs the position, favourite state,
 * title, description and image path into the arguments, and onViewCreated unpacks them before
 * filling the views. A tap on watch-now or a change of the toggle is reported with that stored
 * position to the listeners set through the two setters, and the close icon dismisses the sheet.
 * The last instance built by newInstance stays in a static field that getInstance returns.
 */
package com.garrolin.mjunoon.TV.Home_mvvm;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class HomeBottomDescriptionFragment extends BottomSheetDialogFragment {

    /**
     * Overwritten by each newInstance call, so getInstance returns only the most recently built
     * sheet and returns null before the first call.
     */
    private static HomeBottomDescriptionFragment fragment;
    FavouriteToggle toggle;
    WatchNowCLickListener watchNowCLickListener;
    String desc = "", title = "", imagePath;
    TextView tvDesc, tvTitle;
    LinearLayout btn_watch_now;
    private boolean isFav;
    private ToggleButton toggleFav;
    private int position;
    ImageView iv_close, ivChannel;

    public static HomeBottomDescriptionFragment getInstance() {
        return fragment;
    }

    /**
     * Position is not read here: it is stored and handed back unchanged to onWatch and onToggle,
     * so callers can map the callback to their own list item.
     */
    public static HomeBottomDescriptionFragment newInstance(int position, boolean isFav, String title, String desc, String imagePath) {
        final Bundle bundle = new Bundle();
        fragment = new HomeBottomDescriptionFragment();
        bundle.putString("title", title);
        bundle.putString("imagePath", imagePath);
        bundle.putString("desc", desc);
        bundle.putInt("position", position);
        bundle.putBoolean("isFav", isFav);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.desc_bottom_sheet_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title and desc keep their "" defaults when the argument is missing, while imagePath
        // stays null and is passed to ImageUtils.loadImage as is.
        if (getArguments().getString("desc") != null) {
            desc = getArguments().getString("desc");
        }
        if (getArguments().getString("title") != null) {
            title = getArguments().getString("title");
        }

        if (getArguments().getString("imagePath") != null) {
            imagePath = getArguments().getString("imagePath");
        }
        position = getArguments().getInt("position");
        isFav = getArguments().getBoolean("isFav");

        tvDesc = view.findViewById(R.id.tvDesc);
        tvTitle = view.findViewById(R.id.tvTitle);
        ivChannel = view.findViewById(R.id.ivChannel);
        toggleFav = view.findViewById(R.id.toggle_fav);
        btn_watch_now = view.findViewById(R.id.btn_watch_now);
        iv_close = view.findViewById(R.id.iv_close);
        // The two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N),
        // so older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvDesc.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvDesc.setText(Html.fromHtml(desc));
        }

        tvTitle.setText(title);
        ImageUtils.loadImage(imagePath, ivChannel, R.mipmap.iv_slider_loader);
        // The checked state is set before the change listener below is attached, so this initial
        // value does not fire onToggle.
        if (isFav) {
            toggleFav.setChecked(true);
        } else
            toggleFav.setChecked(false);


        btn_watch_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so setOnWatchClickListner may be
                // called before or after the view is created; with no listener set the tap does
                // nothing.
                if (watchNowCLickListener != null) {
                    watchNowCLickListener.onWatch(position);
                }
            }
        });

        toggleFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (toggle != null) {
                    toggle.onToggle(position, b);
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Setting a new listener replaces the previous one.
     */
    public void setOnWatchClickListner(WatchNowCLickListener l) {
        this.watchNowCLickListener = l;
    }

    public void setOncToggleClickListener(FavouriteToggle clickListener) {
        this.toggle = clickListener;
    }

    public interface WatchNowCLickListener {
        void onWatch(int position);
    }

    public interface FavouriteToggle {
        void onToggle(int pos, boolean isFav);
    }

}
