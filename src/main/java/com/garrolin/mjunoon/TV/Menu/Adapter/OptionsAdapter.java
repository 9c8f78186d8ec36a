/*
 * Builds a menu list in which each OptionsModel becomes a row with its title and icon, followed by
 * one trailing footer row that holds an overlay switch. Rows are told apart by their title text. A
 * "Play History" row and a "My Favorite" row each send a request through ApisClass when bound, and
 * if the response has items they show them in a horizontal RecyclerView nested inside the row. A
 * "My Rewards" row only gets a gradient background and a white icon. Row taps and switch changes
 * go to the listeners set through setOnItemClick and setOnSwitchClick, and picking an item in a
 * nested strip calls playerItemClicked on the hosting MainActivity.
 */
package com.garrolin.mjunoon.TV.Menu.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.FavouriteChannel.Model.FavouriteChannelModel;
import com.garrolin.mjunoon.TV.Menu.Model.OptionsModel;
import com.garrolin.mjunoon.TV.Menu.WatchHistory.Model.WatchHistoryModel;
import com.garrolin.mjunoon.TV.R;
import com.google.gson.Gson;

import customfont.views.CustomFontSwitch;
import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String heading;
    private final PrefManager prefManager;
    /**
     * View-type codes; getItemViewType only ever returns TYPE_DATA or TYPE_FOOTER.
     */
    private final int TYPE_DATA = 0;
    private final int TYPE_LOAD = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * The caller's list itself, not a copy; getItemCount adds one row past its end for the footer.
     */
    private final ArrayList<OptionsModel> optionArrayList;
    /**
     * Receives row taps; while it is null, taps do nothing.
     */
    onItemClick onItemClick;
    private OptionsAdapter.onCheckChange onCheckChange;
    private final Activity activity;
    private final Bundle bundleFirebase;

    /**
     * The PrefManager built here supplies the stored overlay state that the footer switch starts
     * from.
     */
    public OptionsAdapter(Activity activity, ArrayList<OptionsModel> optionArrayList, String heading) {
        this.optionArrayList = optionArrayList;
        this.activity = activity;
        this.heading = heading;
        this.prefManager = new PrefManager(activity);
        this.bundleFirebase = new Bundle();
    }

    /**
     * Ids equal positions, so a row's id changes whenever rows before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two codes from getItemViewType reach this method, so the data and footer
        // branches cover every case that occurs.
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(activity).inflate(R.layout.options_item, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(activity).inflate(R.layout.options_item_footer, parent, false);
            return new FooterHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(null, parent, false);
            throw new RuntimeException("there is no type that matches the type " + view + " + make sure your using types correctly");
        }
    }

    @SuppressLint({"ResourceType", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {


        if (getItemViewType(position) == TYPE_DATA) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;

            holder.tv.setText(optionArrayList.get(position).getTitle());
            holder.iv.setImageResource(optionArrayList.get(position).getIcon());
            // The strip is hidden at the start of every bind so that a recycled holder does not
            // keep the previous row's strip while a new request is pending, or on rows that never
            // load one.
            holder.rvHistory.setVisibility(View.GONE);
            // Each bind gives the nested strip a fresh horizontal LinearLayoutManager, which
            // replaces the one from the holder's last use.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            holder.rvHistory.setLayoutManager(linearLayoutManager);
            // Titles are compared ignoring case, so "play history" also triggers the watch_history
            // request.
            if (optionArrayList.get(position).getTitle().equalsIgnoreCase("Play History")) {
                new ApisClass(activity, new ApisClass.onResult() {
                    @Override
                    public void onProgressLoading() {

                    }

                    @Override
                    public void onProgressFinish() {

                    }

                    @Override
                    public void onInternetNotConnected(String end_point) {

                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject, String end_point) {
                        try {
                            ArrayList<Episode> episodeArrayList = new ArrayList<>();
                            // The response is round-tripped through its JSON text so Gson can map
                            // it onto WatchHistoryModel. Any exception in parsing or indexing,
                            // such as a response with fewer than two bodies, lands in the empty
                            // catch and leaves the strip hidden.
                            WatchHistoryModel watchListModel = new Gson().fromJson(String.valueOf(jsonObject), WatchHistoryModel.class);
                            // Only the first two bodies of the response are shown
                            for (Episode episodes : watchListModel.getData().getBodyList().get(0).getEpisodes()) {
                                episodeArrayList.add(episodes);
                            }
                            for (Episode episodes : watchListModel.getData().getBodyList().get(1).getEpisodes()) {
                                episodeArrayList.add(episodes);
                            }
                            PlayHistoryAdapter adapter = new PlayHistoryAdapter(activity, episodeArrayList);


                            // The strip shows when either body has episodes. For example, bodies
                            // with 0 and 3 episodes make the strip visible with those 3 items; 0
                            // and 0 keep it hidden.
                            if (watchListModel.getData().getBodyList().get(0).getEpisodes().size() <= 0 && watchListModel.getData().getBodyList().get(1).getEpisodes().size() <= 0) {
                                holder.rvHistory.setVisibility(View.GONE);


                            } else {

                                holder.rvHistory.setVisibility(View.VISIBLE);
                                holder.rvHistory.setAdapter(adapter);
                            }
                            // The listener is set after setAdapter, which still works because
                            // PlayHistoryAdapter reads its listener field only when a click
                            // happens.
                            adapter.setOnItemClickListener(new PlayHistoryAdapter.clickListener() {
                                @Override
                                public void onClickListener(int positions, ArrayList<Episode> list, ImageView imageView) {

                                    ((MainActivity) activity).playerItemClicked(list.get(positions).getEpisodeSlug(),
                                            activity.getResources().getString(R.string.key_type_episode), "", "", "play_history");

                                }
                            });


                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String data, String end_point) {

                    }
                }).ApiCall(playHistoryParm(activity).toString(), "watch_history");

            } else if (optionArrayList.get(position).getTitle().equalsIgnoreCase("My Rewards")) {
                // Only this branch changes the background and icon tint. Other branches leave
                // those properties as they are.
                holder.item.setBackground(activity.getResources().getDrawable(R.drawable.blue_gradient_no_corner));
                holder.iv.setColorFilter(activity.getResources().getColor(R.color.white));
            } else if (optionArrayList.get(position).getTitle().equalsIgnoreCase("My Favorite")) {
                new ApisClass(activity, new ApisClass.onResult() {
                    @Override
                    public void onProgressLoading() {

                    }

                    @Override
                    public void onProgressFinish() {

                    }

                    @Override
                    public void onInternetNotConnected(String end_point) {

                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject, String end_point) {
                        try {
                            // The favourites response is parsed the same way as the history
                            // response, into FavouriteChannelModel. Parsing errors are swallowed
                            // and the strip stays hidden.
                            FavouriteChannelModel watchListModel = new Gson().fromJson(jsonObject.toString(), FavouriteChannelModel.class);

                            FavouriteChannelMenuAdapter favouriteChannelAdapter = new FavouriteChannelMenuAdapter(activity, watchListModel.getData().getChannels());

                            if (watchListModel.getData().getChannels().size() > 0) {
                                holder.rvHistory.setVisibility(View.VISIBLE);
                                holder.rvHistory.setAdapter(favouriteChannelAdapter);
                            } else {
                                holder.rvHistory.setVisibility(View.GONE);
                            }
                            favouriteChannelAdapter.setOnItemClickListener(new FavouriteChannelMenuAdapter.clickListener() {
                                @Override
                                public void onClickListener(int position, List<Channel> list, ImageView imageView) {

                                    ((MainActivity) activity).playerItemClicked(list.get(position).getSlug(),
                                            activity.getResources().getString(R.string.key_type_channel), "",
                                            list.get(position).getId(), "favourite_channel");

                                }
                            });


                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String data, String end_point) {

                    }
                }).ApiCall(playHistoryParm(activity).toString(), "favourite_channels");
            }

            // Taps within 1000 ms of the previous one are dropped. The listener reports the
            // position captured at bind time, along with the full list and this adapter's heading.
            holder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (onItemClick != null) {

                        onItemClick.onItemClicked(position, optionArrayList, heading);

                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_FOOTER) {

            final FooterHolder holder = (FooterHolder) viewHolder;
            // The switch starts from the stored overlay preference. This adapter never writes that
            // preference back; it only forwards changes.
            holder.switchOverlay.setChecked(prefManager.isOverlay());
            holder.switchOverlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Both branches forward the new checked state unchanged, so the listener alone
                    // decides what each state means.
                    if (b) {

                        onCheckChange.onCheckChangeed(b);
                    } else {
                        onCheckChange.onCheckChangeed(b);

                    }
                }
            });

        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every index past the last option is the footer. With 5 options, positions 0–4 are data
        // rows and position 5 is the footer.
        return isPositionFooter(position) ? TYPE_FOOTER : TYPE_DATA;
    }

    @Override
    public int getItemCount() {
        // With a null list no rows are shown, not even the footer; an empty list gives a single
        // footer row.
        return optionArrayList == null ? 0 : optionArrayList.size() + 1;
    }

    private boolean isPositionFooter(int position) {
        // The footer test is "position > size - 1"; with 3 options, only position 3 or higher
        // counts as footer.
        return position > optionArrayList.size() - 1;
    }


    /**
     * Callback for a data-row tap, given the bound position, the backing list and the heading
     * passed to the constructor.
     */
    public interface onItemClick {
        void onItemClicked(int position, ArrayList<OptionsModel> optionArrayList, String heading);
    }

    /**
     * Callback for footer switch changes, receiving the switch's new checked state.
     */
    public interface onCheckChange {
        void onCheckChangeed(boolean b);
    }

    /**
     * Returns the backing list itself, so changes made through it affect this adapter's rows.
     */
    public ArrayList<OptionsModel> getList() {
        return optionArrayList;
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnSwitchClick(OptionsAdapter.onCheckChange onCheckChange) {
        this.onCheckChange = onCheckChange;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tv;
        private final ImageView iv;
        private final RelativeLayout item;
        private final RecyclerView rvHistory;

        /**
         * Looks up the title, icon, clickable container and nested strip inside the options_item
         * layout.
         */
        MyViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            tv = itemView.findViewById(R.id.tv);
            item = itemView.findViewById(R.id.relativeLayout);
            rvHistory = itemView.findViewById(R.id.rvPLayHistory);
        }
    }


    public class FooterHolder extends RecyclerView.ViewHolder {
        private final CustomFontSwitch switchOverlay;
        private final CustomFontTextView tv;
        private final RelativeLayout item;

        /**
         * Looks up the overlay switch inside the footer layout; only switchOverlay is used when
         * binding.
         */
        FooterHolder(View view) {
            super(view);
            switchOverlay = view.findViewById(R.id.simpleSwitch);
            tv = itemView.findViewById(R.id.tv);
            item = itemView.findViewById(R.id.relativeLayout);

        }
    }


    /**
     * Builds the shared request body: the user code from FrontEngine, an empty search string and
     * page "1" as a string. If a put throws JSONException, the trace is printed and whatever
     * fields were already set are still returned.
     */
    JSONObject playHistoryParm(Context context) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(context));
            jsonObject.put("search", "");
            jsonObject.put("page", "1");


        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
