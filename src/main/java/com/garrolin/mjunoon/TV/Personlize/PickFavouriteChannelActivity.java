/*
 * First personalization step: it fetches personalized data from "get_personalized_data" while
 * setting up the views, shows the channels in a grid where taps toggle selection, and on Next
 * sends the selected channel IDs to PickFavouriteProgramActivity. The IDs travel with name, dob,
 * gender and email from the intent extras, all inside an "Args" bundle. When that screen returns
 * RESULT_OK for request 1005, this one also finishes with RESULT_OK. The progress bar is shown and
 * hidden by the ApisClass callbacks.
 */
package com.garrolin.mjunoon.TV.Personlize;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.GridSpacingItemDecoration;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Personlize.Adapter.FavChannelGridAdapter;
import com.garrolin.mjunoon.TV.Personlize.Model.GetpersonalizedataResponseModel;
import com.garrolin.mjunoon.TV.Personlize.Model.UpdateUserPersonaizedInfoRequest;
import com.garrolin.mjunoon.TV.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PickFavouriteChannelActivity extends AppCompatActivity implements ApisClass.onResult {

    RecyclerView rv;
    FavChannelGridAdapter adapter;
    Button btnNext;
    String name, dob, gender, email;
    ArrayList<String> channedIds = new ArrayList<String>();
    UpdateUserPersonaizedInfoRequest model;
    ApisClass apisClass;
    ProgressBar pb;
    GetpersonalizedataResponseModel personalizedData;
    int spanCount;
    GridLayoutManager gridLayoutManager;

    List<Channel> channelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.pick_favourite_channel_activity);
        apisClass = new ApisClass(PickFavouriteChannelActivity.this, PickFavouriteChannelActivity.this);
        // apisClass must exist before this call, because initViews starts the API request.
        initViews();
        name = getIntent().getStringExtra("name");
        gender = getIntent().getStringExtra("gender");
        dob = getIntent().getStringExtra("dob");
        email = getIntent().getStringExtra("email");
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new DebouncedOnClickListener(500) {

            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });

        btnNext.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {

                // Cleared on every press, so tapping Next again rebuilds the list instead of
                // adding duplicates.
                channedIds.clear();
                for (int i = 0; i < channelList.size(); i++) {
                    if (channelList.get(i).isSelected()) {
                        channedIds.add(channelList.get(i).getId());
                    }
                }
                Intent i = new Intent(PickFavouriteChannelActivity.this, PickFavouriteProgramActivity.class);

                Bundle b = new Bundle();
                b.putString("dob", dob);
                b.putString("gender", gender);
                b.putString("name", name);
                b.putString("email", email);
                b.putStringArrayList("channelIds", channedIds);
                i.putExtra("Args", b);
                // Request code 1005 is the one onActivityResult checks before closing this screen.
                startActivityForResult(i, 1005);
            }
        });
    }


    private void initViews() {
        rv = (RecyclerView) findViewById(R.id.rv_fav_Channel);
        btnNext = (Button) findViewById(R.id.btn_next);
        pb = (ProgressBar) findViewById(R.id.ProgressBar);
        // Sent with an empty body; the reply reaches onSuccess, which builds the grid.
        apisClass.ApiCall("", "get_personalized_data");
    }

    private void populateUI(GetpersonalizedataResponseModel personalizedData) {
        // Next reads isSelected from channelList, so selections made through the adapter must be
        // set on these same Channel objects.
        channelList = personalizedData.getData().getChannels();
        adapter = new FavChannelGridAdapter(this, personalizedData.getData().getChannels());

        setUpGridLayoutManager();
        rv.setLayoutManager(gridLayoutManager);

        // The _20sdp dimension is converted to pixels and truncated to an int for the grid
        // spacing.
        int spacingInPixels = (int) getResources().getDimension(R.dimen._20sdp);
        rv.addItemDecoration(new GridSpacingItemDecoration(spacingInPixels, true));

        rv.setAdapter(adapter);
        adapter.setOnItemClick(new FavChannelGridAdapter.onItemClick() {
            @Override
            public void onItemClicked(int position) {
                adapter.selectedItem(position);
            }
        });
    }

    /**
     * If parsing or population fails, the exception is swallowed and the grid stays empty.
     */
    @Override
    public void onSuccess(JSONObject data, String end_point) {
        try {
            if(end_point.equalsIgnoreCase("get_personalized_data")){
                personalizedData = new Gson().fromJson(data.toString(), GetpersonalizedataResponseModel.class);
                populateUI(personalizedData);
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onFailure(String data, String end_point) {
pb.setVisibility(View.GONE);
    }

    @Override
    public void onProgressLoading() {
pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressFinish() {
        pb.setVisibility(View.GONE);

    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Uses 4 columns on tablets and 3 otherwise. A null entry in the adapter list spans the whole
     * row, while every channel takes one cell. For example, on a phone the list [null, a, b, c]
     * puts the null entry alone on the first row and a, b, c together on the second.
     */
    void setUpGridLayoutManager() {
        if (FrontEngine.isTablet) {
            spanCount = 4;
            gridLayoutManager = new GridLayoutManager(this,spanCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // Returns 1 when no adapter has been set yet.
                    return ((adapter != null) && adapter.getList().get(position) == null ? 4 : 1);
                }
            });

        } else {
            spanCount = 3;
            gridLayoutManager = new GridLayoutManager(this,spanCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return ((adapter != null) && adapter.getList().get(position) == null ? 3 : 1);
                }
            });
        }

    }
}
