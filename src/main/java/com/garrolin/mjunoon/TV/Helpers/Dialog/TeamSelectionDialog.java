/*
 * Asks the user to pick one or more teams from six fixed entries shown in a TeamAdapter list.
 * getData builds the dialog's own list and hands it to the adapter, whose switch callback writes
 * each toggle back into that same list. Next joins the chosen abbreviations into one
 * comma-separated string. It records that string as a user property and an analytics event, passes
 * it to the listener and marks the popup as shown. No thanks marks the popup shown, notifies the
 * listener and records cancelled. Neither button dismisses the dialog; the listener receives it
 * for that.
 */
package com.garrolin.mjunoon.TV.Helpers.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.Dialog.Adapter.TeamAdapter;
import com.garrolin.mjunoon.TV.Helpers.Dialog.Model.TeamPSLModel;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.util.Log;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

public class TeamSelectionDialog extends Dialog {
    /**
     * Shared with the adapter: getData fills this list and returns the same object.
     */
    private final ArrayList<TeamPSLModel> arrayList = new ArrayList<>();
    Context context;
    private RecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    private CustomFontTextView tvNoThanks;
    private RelativeLayout lyNext;
    private PrefManager prefManager;
    private ArrayList<String> arrayListTemp;

    listener listener;

    public TeamSelectionDialog(@NonNull Context context) {
        super(context, R.style.personlized);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_selection_dialog);
        // Back and outside taps cannot close the dialog, so closing it is left to the listener,
        // which receives the dialog from either button.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        prefManager = new PrefManager(context);
        recyclerView = findViewById(R.id.recyclerView);
        nestedScrollView = findViewById(R.id.ly_nested);
        tvNoThanks = findViewById(R.id.tv_thanks);
        lyNext = findViewById(R.id.ly_next);

        nestedScrollView.scrollTo(0, 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        TeamAdapter adapter = new TeamAdapter(context, getData());
        recyclerView.setAdapter(adapter);
        adapter.setOnCheckedChangeListener(new TeamAdapter.onCheckedListener() {
            @Override
            public void onChnaged(boolean isChecked, ArrayList<TeamPSLModel> arrayList, int pos) {
                // The list passed here is the dialog's own arrayList, so this marks the team that
                // the Next handler reads later.
                arrayList.get(pos).setSelection(isChecked);
            }
        });

        lyNext.setOnClickListener(v -> {
            arrayListTemp = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {

                if (arrayList.get(i).isSelection()) {
                    arrayListTemp.add(arrayList.get(i).getTeamAbr());
                }
            }
            // With nothing chosen, only a toast appears; no event is sent and the popup flag stays
            // unchanged.
            if (arrayListTemp.size() == 0) {
                Toast.makeText(context, "select any Team!", Toast.LENGTH_SHORT).show();
            } else {
                // The list's toString gives, for example, "[KK, PZ]"; removing the brackets and
                // spaces yields "KK,PZ".
                String selection = arrayListTemp.toString().replace("[", "").replace("]", "").replace(" ", "");
                Log.e("Selected", "" + selection);
                new CustomEventsHelper(context).addEventUserProperty("psl_vi_user_interest", "" + selection);
                new CustomEventsHelper(context).addAnalytics("OTN", "" + selection, "PSLVI-POPUP", "PSLVI_POPUP");
                if (listener != null) {
                    listener.positiveListener(TeamSelectionDialog.this, selection);
                }
                // Here the popup flag is set after the listener runs, while the No thanks path
                // sets it before.
                prefManager.setPslPopup(true);
            }

        });

        tvNoThanks.setOnClickListener(v -> {
            prefManager.setPslPopup(true);
            if (listener != null) {
                listener.negaticeListener(TeamSelectionDialog.this);
            }
            new CustomEventsHelper(context).addEventUserProperty("psl_vi_user_interest", "cancelled");
            new CustomEventsHelper(context).addAnalytics("OTN", "cancelled", "PSLVI-POPUP", "PSLVI_POPUP");
        });


    }


    /**
     * Appends the six teams to the field and returns that same list; each entry starts unselected.
     */
    ArrayList<TeamPSLModel> getData() {
        arrayList.add(new TeamPSLModel("Karachi Kings", "KK", false));
        arrayList.add(new TeamPSLModel("Multan Sultan", "MS", false));
        arrayList.add(new TeamPSLModel("Peshawar Zalmi", "PZ", false));
        arrayList.add(new TeamPSLModel("Islamabad United", "IU", false));
        arrayList.add(new TeamPSLModel("Quetta Gladiators", "QG", false));
        arrayList.add(new TeamPSLModel("Lahore Qalandars", "LQ", false));
        return arrayList;
    }

    public void setListener(TeamSelectionDialog.listener listener) {
        this.listener = listener;
    }

    public interface listener {
        void positiveListener(Dialog dialog, String selection);

        void negaticeListener(Dialog dialog);
    }

}
