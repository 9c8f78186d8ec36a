/*
 * Shows favourite programs as images in a RecyclerView and lets the user select several of them by
 * program id. A null list entry gets the load-more layout and is not bound. A long press sets
 * isMultiSelect. From then on, each tap toggles the program's id in selectedIds, repaints the row
 * and reports the count through onUnsubscribeClick. Once the last id is removed, taps go back to
 * onItemClick. The selection list is created once and can only be read from outside.
 */
package com.garrolin.mjunoon.TV.Menu.Adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Menu.Model.ProgramModel;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

public class FavouriteProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private     final ArrayList<ProgramModel> programModelArrayList;
    private final int TYPE_DATA = 0;
    private final int TYPE_LOAD = 1;
    /**
     * Shared by all rows and overwritten by each bind, so it holds only the most recently bound
     * item; the click handler therefore looks its item up by position.
     */
    private ProgramModel data;
    /**
     * Final with no setter: the host can read or clear this list through getSelectedIds but cannot
     * replace it.
     */
    private final List<String > selectedIds=new ArrayList<>() ;
    public boolean isMultiSelect=false;

    public FavouriteProgramAdapter(Activity activity, ArrayList<ProgramModel>programModelArrayList) {

        this.programModelArrayList=programModelArrayList;
        this.activity=activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(viewType==TYPE_DATA) {
            view=LayoutInflater.from(activity).inflate(R.layout.pro_fav_item, parent, false);
        }
        else {
            view = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
        }
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

        if(getItemViewType(position)==TYPE_DATA) {

            MyViewHolder holder = (MyViewHolder) viewHolder;
             data=programModelArrayList.get(position);
             ImageUtils.loadImage(programModelArrayList.get(position).getImage(),holder.iv, R.mipmap.iv_program_loader, holder.loaderImageView);
             // The highlight is recomputed from selectedIds on every bind, because a recycled row
             // may still show another program's highlight.
             holder.item.setBackground(new ColorDrawable(ContextCompat.getColor(activity, selectedIds.contains(data.getProgram_id()) ? R.color.colorControlActivated : android.R.color.transparent)));


             holder.item.setOnClickListener(new DebouncedOnClickListener(1500) {
                 @Override
                 public void onDebouncedClick(View v) {
                     // Logs the tapped program id on every click, in either mode.
                     Log.e("ITEM",programModelArrayList.get(position).getProgram_id());

                     if (!isMultiSelect){

                         if (onItemClick!=null){
                             onItemClick.onItemClicked(position,programModelArrayList);
                         }
                     }else {

                         // Toggle by id. For example, with [P1] selected, tapping P2 gives [P1,
                         // P2] and reports 2; tapping both again reports 0 and ends multi-select.
                         if (selectedIds.contains(programModelArrayList.get(position).getProgram_id())){
                             selectedIds.remove(programModelArrayList.get(position).getProgram_id());
                             holder.item.setBackground(new ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent )));
                         }else {
                             selectedIds.add(programModelArrayList.get(position).getProgram_id());
                             holder.item.setBackground(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorControlActivated )));
                         }


                         if (selectedIds.size()==0){
                             isMultiSelect=false;
                         }

                        // Reported after every toggle, also when the count reaches 0, so the host
                        // can follow the count down to nothing.
                        if (onUnsubscribeClick!=null){
                            onUnsubscribeClick.onUnsubscribeClicked(selectedIds.size());
                        }
                     }

                 }
             });

            // A long press switches the list into multi-select mode
            holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    isMultiSelect=true;
                    // Returning false does not consume the long press, so Android still calls the
                    // click listener on release, and that click selects the pressed program.
                    return false;
                }
            });


        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the load-more layout; every other entry is a program row.
        return ((programModelArrayList.get(position) != null) && programModelArrayList.size() >0 ) ? TYPE_DATA : TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return  programModelArrayList == null ? 0 : programModelArrayList.size();
    }

    public ArrayList<ProgramModel> getList(){
        return programModelArrayList;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when items ahead of a row are added or removed.
        return position;
    }

    /**
     * Used for both view types; for load-more rows its fields are never read, because binding is
     * skipped.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final LoaderImageView loaderImageView;
        private final RelativeLayout item;
        MyViewHolder(final View view)
        {
            super(view);
            iv=(ImageView) view.findViewById(R.id.imageView);
            loaderImageView= (LoaderImageView) itemView.findViewById(R.id.iv_loader);
            item=(RelativeLayout)itemView.findViewById(R.id.item);
        }
    }

    onItemClick onItemClick;

    public void   setOnItemClick(onItemClick  onItemClick){
        this.onItemClick=onItemClick;

    }
    public interface onItemClick {
        void onItemClicked(int position, ArrayList<ProgramModel> list);
    }



    onUnsubscribeClick onUnsubscribeClick;

    public void setonUnsubscribeClick(onUnsubscribeClick onUnsubscribeClick) {
        this.onUnsubscribeClick=onUnsubscribeClick;
    }

    public interface onUnsubscribeClick{
        void onUnsubscribeClicked(int count);

    }


    /**
     * Returns the live list, not a copy. Clearing it from outside neither repaints rows nor resets
     * isMultiSelect.
     */
    public List<String > getSelectedIds(){
      return selectedIds;

    }


}
