/*
 * Screen in the personalisation flow where the user picks favourite programs from a grid. On
 * creation it copies the profile fields and channel ids from the "Args" bundle, then asks the
 * server for personalised data of type program. onSuccess parses the reply with Gson, keeps its
 * topics and builds the grid from its programs. Next gathers the ids of the selected programs and
 * forwards them, with the carried fields and the topics, to PersonalizedTagsActivity under request
 * code 1005. When that screen returns RESULT_OK, this one also reports RESULT_OK and closes, so a
 * finished flow unwinds back to the screen that started it.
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
import com.garrolin.mjunoon.TV.Helpers.GridAutofitLayoutManager;
import com.garrolin.mjunoon.TV.Helpers.GridSpacingItemDecoration;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Topics;
import com.garrolin.mjunoon.TV.Personlize.Adapter.FavProgramGridAdapter;
import com.garrolin.mjunoon.TV.Personlize.Model.GetpersonalizedataResponseModel;
import com.garrolin.mjunoon.TV.Personlize.Model.UpdateUserPersonaizedInfoRequest;
import com.garrolin.mjunoon.TV.R;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the results of its own request through the onResult callbacks, because apisClass is
 * built with this activity as the listener.
 */
public class PickFavouriteProgramActivity extends AppCompatActivity implements ApisClass.onResult {

    RecyclerView rv;
    Button btnNext;
    ProgressBar pb;
    FavProgramGridAdapter adapter;
    /**
     * Stays empty unless the incoming bundle carries a list, in which case that list replaces it
     * and is what gets forwarded.
     */
    ArrayList<String> channedIds = new ArrayList<>();
    ArrayList<String> programIds = new ArrayList<>();
    /**
     * Starts empty and is replaced in populateUI by the server's programs. Next reads isSelected
     * from these entries, so a press before the response arrives forwards no program ids.
     */
    List<Program> programList = new ArrayList<>();
    /**
     * Filled from the same response as the programs and forwarded as tagsList. It is empty until
     * that response has been parsed.
     */
    List<Topics> topicList = new ArrayList<>();
    GetpersonalizedataResponseModel personalizedData;
    UpdateUserPersonaizedInfoRequest model;
    private GridLayoutManager gridLayoutManager;
    ApisClass apisClass;

    String dob, gender, email, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.pick_favourite_program_activity);
        // Must be built before initViews, which uses it to send the request straight away.
        apisClass = new ApisClass(PickFavouriteProgramActivity.this, this);

        // Each value is copied only when present. A missing key leaves its field null, and that
        // null is put into the bundle on Next.
        if (getIntent().getBundleExtra("Args") != null) {
            Bundle bundle = getIntent().getBundleExtra("Args");
            if (bundle.getString("dob") != null) {
                dob = bundle.getString("dob");
            }
            if (bundle.getString("gender") != null) {
                gender = bundle.getString("gender");
            }
            if (bundle.getString("name") != null) {
                name = bundle.getString("name");
            }
            if (bundle.getString("email") != null) {
                email = bundle.getString("email");
            }
            // Channel ids from the previous screen are passed along unchanged on Next. Opened
            // from the favourite programs, no channels were picked and none are sent.
            if (bundle.getStringArrayList("channelIds") != null) {
                channedIds = bundle.getStringArrayList("channelIds");
            }
        }

        initViews();

        ImageView ivBack = findViewById(R.id.back);
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });

        btnNext.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                // programIds is rebuilt on each press from the currently selected ids.
                programIds.clear();
                for (int i = 0; i < programList.size(); i++) {
                    if (programList.get(i).isSelected()) {
                        programIds.add(programList.get(i).getId());
                    }
                }
                Intent intent = new Intent(PickFavouriteProgramActivity.this, PersonalizedTagsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("dob", dob);
                bundle.putString("gender", gender);
                bundle.putString("name", name);
                bundle.putString("email", email);
                bundle.putStringArrayList("channelIds", channedIds);
                bundle.putStringArrayList("programIds", programIds);
                // The list is cast to Serializable because Bundle.putSerializable needs that type.
                // The next screen gets the topics from this same response.
                bundle.putSerializable("tagsList", (Serializable) topicList);
                intent.putExtra("Args", bundle);
                // Code 1005 is the one onActivityResult checks before closing this screen.
                startActivityForResult(intent, 1005);
            }
        });

    }

    private void initViews() {
        rv = findViewById(R.id.rv_fav_Channel);
        btnNext = findViewById(R.id.btn_next);
        pb = findViewById(R.id.ProgressBar);
        // The request goes out only after rv and pb are bound, so the progress and success
        // callbacks can use them.
        apisClass.ApiCall(apiParam(), "get_personalized_data");

    }

    /**
     * Builds the body {"type":"program"}. If put throws, the exception is printed and the object
     * is sent without that key.
     */
    private String apiParam() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "program");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private void populateUI(GetpersonalizedataResponseModel getpersonalizeData) {
        programList = getpersonalizeData.getData().getPrograms();
        adapter = new FavProgramGridAdapter(this, programList);

        gridLayoutManager = new GridAutofitLayoutManager(this, getResources().getDimensionPixelSize(R.dimen._88sdp));
        rv.setLayoutManager(gridLayoutManager);
        rv.addItemDecoration(new GridSpacingItemDecoration(10, true));
        rv.setAdapter(adapter);
        adapter.setOnItemClick(new FavProgramGridAdapter.onItemClick() {
            @Override
            public void onItemClicked(int pos) {
                adapter.selectedItem(pos);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished downstream step closes this screen. Any other result, such as a back
        // press there, leaves the user here to change the picks.
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    void setUpGridLayoutManager() {

        if (FrontEngine.isTablet) {
            gridLayoutManager = new GridLayoutManager(this, 4);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter != null && adapter.getList().get(position) == null) {
                        return 5;
                    }
                    return 1;
                }
            });

        } else {
            gridLayoutManager = new GridLayoutManager(this, 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter != null && adapter.getList().get(position) == null) {
                        return 4;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onSuccess(JSONObject data, String end_point) {
        try {
            // Only the get_personalized_data end point is handled. Any exception while parsing or
            // building the grid is swallowed, and the grid is left without items.
            if (end_point.equalsIgnoreCase("get_personalized_data")) {
                Gson gson = new Gson();
                personalizedData = gson.fromJson(data.toString(), GetpersonalizedataResponseModel.class);
                // topicList is set before populateUI, so the topics forwarded on Next come from
                // the same response as the listed programs.
                topicList = personalizedData.getData().getTopics();
                populateUI(personalizedData);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFailure(String error, String end_point) {
        // A failure only hides the spinner. The grid stays empty, and Next then forwards no
        // program ids.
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
    public void onInternetNotConnected(String url) {

    }
}
