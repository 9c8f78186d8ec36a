/*
 * Binds a list of Channel objects into rows that each show the channel's banner in a circular
 * image, and gives null entries a load-more row instead. A host registers a listener through
 * setOnItemClick and gets back the tapped position, the whole list and that row's image view. The
 * host can then call setActive with a slug to highlight the matching row and dim the others, and
 * sortData to move a tapped channel to the front. The adapter keeps the caller's list by
 * reference, so any change the caller or sortData makes is what it displays.
 */
package com.garrolin.mjunoon.TV.Player.Fragments.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PlayerChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * View types returned by getItemViewType: a data row for a non-null channel and a load-more
     * row for a null entry.
     */
    private final int TYPE_DATA = 0;
    private final int TYPE_LOAD = 1;
    /**
     * Overwritten with the channel of whichever data row was bound most recently.
     */
    private Channel item;
    private ArrayList<Channel> channelsModelArrayList;
    /**
     * Slug of the active channel, set through setActive and compared with each row's slug during
     * binding.
     */
    String Slug="";
    onItemClick onItemClick;
    int selectedPosition;

    public interface onItemClick {
        public void onItemClicked(int position, ArrayList<Channel> channelsModelArrayList, ImageView imageView);
    }


    public PlayerChannelAdapter(Activity activity, ArrayList<Channel> channelsModelArrayList) {
        super();
        this.channelsModelArrayList = channelsModelArrayList;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Both layouts are wrapped in MyViewHolder, but onBindViewHolder fills only data rows.
        if (viewType == TYPE_DATA) {
            view = LayoutInflater.from(activity).inflate(R.layout.player_channel_item, parent, false);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.home_load_more_item, parent, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_DATA) {

            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            item = channelsModelArrayList.get(position);
            ImageUtils.loadImage(channelsModelArrayList.get(position).getBanner(), (myViewHolder.iv), R.mipmap.iv_channel_loader);

            // The listener is replaced on every bind and captures this bind's position. It stays
            // correct only because setActive and sortData trigger rebinds after the list or
            // highlight changes. Taps before setOnItemClick is called are ignored.
            myViewHolder.item.setOnClickListener(new DebouncedOnClickListener(800) {
                @Override
                public void onDebouncedClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onItemClicked(position,channelsModelArrayList,myViewHolder.iv);
                    }
                }
            });
            // Both branches set alpha and background because rows are recycled; a view that was
            // once highlighted would otherwise keep the purple stroke when it shows another
            // channel.
            if(Slug.equals(channelsModelArrayList.get(position).getSlug())){
                myViewHolder.item.setAlpha(1.0f);
                myViewHolder.item.setBackground(activity.getResources().getDrawable(R.drawable.circle_shape_stroke_purple));
            }
            else{
                myViewHolder.item.setAlpha(0.6f);
                myViewHolder.item.setBackground(activity.getResources().getDrawable(R.drawable.circle_stroke_trans));
            }
        }


    }


    @Override
    public int getItemViewType(int position) {
        // A null entry at this position yields a load-more row.
        if(channelsModelArrayList.get(position)!=null && channelsModelArrayList.size()>0) {
            return TYPE_DATA;
        }


        return TYPE_LOAD;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the row slot rather than the channel held in it.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return channelsModelArrayList == null ? 0 : channelsModelArrayList.size();
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView iv;
        private final RelativeLayout item;


        MyViewHolder(View view) {
            super(view);
            iv = (CircleImageView) view.findViewById(R.id.imageView);
            item = (RelativeLayout) itemView.findViewById(R.id.main_ly);

        }

    }

    /**
     * pos is not used. The full refresh makes every visible row compare its slug with the new one
     * again.
     */
    public void setActive(String SLUG,int pos){
        this.Slug=SLUG;
        this.notifyDataSetChanged();
    }

    /**
     * Moves the channel at clickedPosition to index 0 and shifts the ones before it down by one.
     * For example, [A,B,C,D] with clickedPosition 2 becomes [C,A,B,D]. ArrayList.get throws if the
     * position is out of range.
     */
    public void sortData(int clickedPosition) {
        Channel channel= new Channel();
        channel=channelsModelArrayList.get(clickedPosition);
        channelsModelArrayList.remove(clickedPosition);
        this.notifyItemChanged(clickedPosition);
        channelsModelArrayList.add(0,channel);
        // every row from the front to the clicked one now holds another channel
        this.notifyItemRangeChanged(0, clickedPosition + 1);
    }
}
