/*
 * Lists team names, each with an on/off switch, from a list the caller passes in and keeps sharing
 * with the adapter. Binding a row sets its name and installs a switch listener. That listener
 * recolors the name (yellow when on, white when off), then passes the new state, the whole list
 * and the row position to the registered onCheckedListener, if one is set. The adapter itself
 * never writes to the list; recording the choice is left to that listener.
 */
package com.garrolin.mjunoon.TV.Helpers.Dialog.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.Dialog.Model.TeamPSLModel;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

public class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to inflate rows and to look up text colors.
     */
    private final Context activity;
    private final ArrayList<TeamPSLModel> optionArrayList;
    TeamAdapter.onCheckedListener onCheckedListener;

    public TeamAdapter(Context activity, ArrayList<TeamPSLModel> arrayList) {
        this.optionArrayList = arrayList;
        this.activity = activity;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_team_seleciton, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The switch listener is replaced on every bind and captures this bind's position, so the
     * callback reports the row the holder was last bound to.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.text_heading.setText(optionArrayList.get(position).getTeamName());


        viewHolder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewHolder.text_heading.setTextColor(activity.getResources().getColor(R.color.team_selection_yellow));
                }
                else {
                    viewHolder.text_heading.setTextColor(activity.getResources().getColor(R.color.white));
                }
                // Until a listener is registered, toggling a switch only changes the text color.
                if (onCheckedListener!=null)
                {
                    onCheckedListener.onChnaged(isChecked,optionArrayList,position);
                }

            }
        });


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position is its own view type, so RecyclerView only reuses a holder for the same row
     * it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return optionArrayList == null ? 0 : optionArrayList.size();
    }

    private boolean isPositionFooter(int position) {
        return position > optionArrayList.size() - 1;
    }
    public void setOnCheckedChangeListener(TeamAdapter.onCheckedListener onCheckedListener) {
        this.onCheckedListener =onCheckedListener;
    }

    public interface onCheckedListener {
        void onChnaged(boolean isChecked, ArrayList<TeamPSLModel> arrayList, int pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView text_heading;
        private final SwitchCompat switchCompat;

        MyViewHolder(View view) {
            super(view);
            text_heading = view.findViewById(R.id.text_heading);
            switchCompat = view.findViewById(R.id.swOnOff);

        }
    }


}
