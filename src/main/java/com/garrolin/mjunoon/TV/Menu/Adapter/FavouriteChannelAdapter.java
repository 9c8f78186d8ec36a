/*
 * Shows favourite channels as circular images in a RecyclerView and lets the user select several
 * of them by channel id. A null entry in the list is drawn with the load-more layout instead of a
 * channel. A long press turns on the shared isMultiSelect flag. While the flag is on, each tap
 * toggles that channel's id in selectedIds, repaints the row and reports the new count through
 * onUnsubscribeClick. While it is off, a tap goes to onItemClick, and the mode switches itself off
 * once the last id is removed.
 */
package com.garrolin.mjunoon.TV.Menu.Adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Menu.Model.Favourite;
import com.garrolin.mjunoon.TV.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FavouriteChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final ArrayList<Favourite> favouriteArrayList;
    private final int TYPE_DATA = 0;
    private final int TYPE_LOAD = 1;
    private Favourite item;
    /**
     * Ids of the selected channels. Row backgrounds are worked out from this list at bind time, so
     * a selection follows the channel rather than the recycled row view. After setSelectedIds the
     * adapter and the caller share the same list.
     */
    private List<String>selectedIds=new ArrayList<>();
    /**
     * Public so the host can read or reset the mode. A long press sets it, and the click handler
     * clears it once no id is left selected.
     */
    public boolean isMultiSelect=false;

    public FavouriteChannelAdapter(Activity activity, ArrayList<Favourite>favouriteArrayList) {
        this.favouriteArrayList=favouriteArrayList;
        this.activity=activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;;
        // Both layouts are wrapped in MyViewHolder, but onBindViewHolder only binds data rows, so
        // the fields of a load-more holder are never read.
        if(viewType==TYPE_DATA) {
            view= LayoutInflater.from(activity).inflate(R.layout.favourite_list_item_new, parent, false);
        }
        else {
            view=LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
        }
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

        if(getItemViewType(position)==TYPE_DATA) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            final Favourite data=favouriteArrayList.get(position);
            ImageUtils.loadImage(favouriteArrayList.get(position).getImage(),holder.iv,  R.mipmap.iv_channel_loader);
            // The highlight is repainted on every bind, because a recycled row may still carry the
            // highlight of the channel it showed before.
            holder.item.setBackground(new ColorDrawable(ContextCompat.getColor(activity, selectedIds.contains(data.getChannel_id()) ? R.color.colorControlActivated : android.R.color.transparent )));


            // A long press switches the list into multi-select mode
            holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    isMultiSelect=true;
                    // Returning false leaves the long press unconsumed, so Android still calls the
                    // click listener on release. That click already sees multi-select switched on
                    // and selects the pressed channel.
                    return false;
                }
            });

            holder.item.setOnClickListener(new DebouncedOnClickListener(1500) {
                @Override
                public void onDebouncedClick(View v) {
                    if (!isMultiSelect){
                        if(onItemClick!=null){
                            // Passes the position captured at bind time along with the whole list,
                            // not just the tapped item.
                            onItemClick.onItemClicked(position,favouriteArrayList);
                        }
                    }else {

                        // Toggle by id. For example, with [A] selected, tapping B gives [A, B] and
                        // reports 2; tapping A and then B empties the list, reports 0 and leaves
                        // multi-select.
                        if (selectedIds.contains(data.getChannel_id())){
                            selectedIds.remove(data.getChannel_id());
                            holder.item.setBackground(new ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent )));
                        }else {
                            selectedIds.add(data.getChannel_id());
                            holder.item.setBackground(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorControlActivated )));
                        }


                        // Once nothing is selected, the next tap opens the item instead of
                        // selecting it.
                        if (selectedIds.size()==0){
                            isMultiSelect=false;
                        }

                        // Called after every toggle, including the one that drops the count to 0,
                        // so the host can track the count all the way down.
                        if(onUnsubscribeClick!=null){
                            onUnsubscribeClick.onUnsubscribeClicked(selectedIds.size());
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the load-more slot and selects TYPE_LOAD; any other entry is a
        // channel row.
        return ((favouriteArrayList.get(position) != null) && favouriteArrayList.size() >0 ) ? TYPE_DATA : TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return  favouriteArrayList == null ? 0 : favouriteArrayList.size();
    }



    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items are inserted or removed ahead of a
        // row.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView iv;
        private final RelativeLayout item;
        MyViewHolder(final View view)
        {
            super(view);
            iv=(CircleImageView) view.findViewById(R.id.imageView);
            item=(RelativeLayout)itemView.findViewById(R.id.item);


        }
    }


    public ArrayList<Favourite> getList(){
        // Returns the adapter's own list, not a copy, so any change made through it needs a notify
        // call before it shows.
        return favouriteArrayList;
    }


    onItemClick onItemClick;

    public interface onItemClick{
        void onItemClicked(int position,ArrayList<Favourite>list);
    }

    public void  setOnItemClick(onItemClick onItemClick){
       this.onItemClick=onItemClick;
    }

    public Favourite getItem(int position){
        return favouriteArrayList.get(position);
    }

    /**
     * Replaces the selection by reference. It neither rebinds rows nor changes isMultiSelect, so
     * the caller must refresh the list to show the new highlights.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds=selectedIds;
    }

    /**
     * Returns the live selection list, not a copy, so the caller sees later toggles as they
     * happen.
     */
    public List<String> getSelectedIds() {
       return selectedIds;
    }


    onUnsubscribeClick onUnsubscribeClick;
    public interface onUnsubscribeClick {
      void   onUnsubscribeClicked(int count);
    }

    public void setonUnsubscribeClick(onUnsubscribeClick onUnsubscribeClick) {
        this.onUnsubscribeClick=onUnsubscribeClick;
    }
}
