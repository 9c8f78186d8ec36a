/*
 * Screen that lists a seven-day challenge as seven day labels, Day 1 to Day 7, shown by
 * SevenDayChallengeAdapter in a four-column grid. Tapping any day opens the first-coin popup
 * dialog, whatever its position.
 */
package com.garrolin.mjunoon.TV.Personlize;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Personlize.Adapter.SevenDayChallengeAdapter;
import com.garrolin.mjunoon.TV.R;

import java.util.ArrayList;

public class SevenDayChallenge extends AppCompatActivity {

    RecyclerView rv;
    GridLayoutManager layoutManager;
    SevenDayChallengeAdapter adapter;
    ArrayList<String> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.seven_day_challenge_activity);

        // Fixed labels. The list size of seven sets the number of cells the adapter shows.
        arrayList = new ArrayList<>();
        arrayList.add("Day 1");
        arrayList.add("Day 2");
        arrayList.add("Day 3");
        arrayList.add("Day 4");
        arrayList.add("Day 5");
        arrayList.add("Day 6");
        arrayList.add("Day 7");
        rv = findViewById(R.id.rv);

        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i <= 4) {
                    return 4;
                } else if (i > 4) {
                    return 3;
                }
                return 1;
            }
        });
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new SevenDayChallengeAdapter(this, arrayList);
        rv.setAdapter(adapter);

        // The tapped position and list are ignored. Each tap builds and shows a new dialog.
        adapter.setOnItemClick(new SevenDayChallengeAdapter.onItemClick() {
            @Override
            public void onItemClicked(int pos, ArrayList<String>  arrayList) {
                firstCoinPopup(SevenDayChallenge.this);
            }
        });

    }

    /**
     * Builds a cancellable dialog with no title, a transparent window background and no dimming
     * behind it, using the first_coin_collection layout. requestWindowFeature has to run before
     * setContentView, because window features cannot be requested once content is added.
     */
    public void firstCoinPopup(final Activity context) {
        Dialog dialog = new Dialog(context, R.style.personlized);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.first_coin_collection);
        dialog.show();
    }
}
