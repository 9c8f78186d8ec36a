/*
 * Final step of a personalization flow: it reads user details, channel and program IDs and a topic
 * list from the "Args" bundle, shows the topic names as selectable chips, and on Next posts
 * everything as JSON to the "update_user_personalized_info" endpoint. ApisClass reports back
 * through the onResult callbacks, and onSuccess tells responses apart by endpoint name. A
 * successful update stores the returned user, sets analytics user properties, opens MainActivity
 * and finishes with RESULT_OK. Helpers are also provided that write a user model to the Firebase
 * Realtime Database under "users/<user code>".
 */
package com.garrolin.mjunoon.TV.Personlize;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.anton46.collectionitempicker.CollectionPicker;
import com.anton46.collectionitempicker.Item;
import com.anton46.collectionitempicker.OnItemClickListener;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Topics;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Personlize.Adapter.TagsGridAdapter;
import com.garrolin.mjunoon.TV.Personlize.Model.GetpersonalizedataResponseModel;
import com.garrolin.mjunoon.TV.Personlize.Model.UpdateUserPersonaizedInfoRequest;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.Models.UserModel;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApisClass.onResult, so every request made through apisClass comes back to onSuccess,
 * onFailure or one of the progress callbacks with its endpoint string.
 */
public class PersonalizedTagsActivity extends BaseActivity implements ApisClass.onResult {
    List<Topics> topicList = new ArrayList<>();
    RecyclerView rvTags;
    TagsGridAdapter adapter;
    private DatabaseReference mDatabase;
    String name, dob, gender, email;
    Button btnNext;
    /**
     * Collects the chosen tag names, both from chip clicks and from topics flagged as selected
     * when Next is pressed.
     */
    ArrayList<String> tagsList = new ArrayList<String>();
    UpdateUserPersonaizedInfoRequest model;
    /**
     * Replaced by the list from the "Args" bundle when one is passed; getStringArrayList gives
     * null if that key is absent.
     */
    ArrayList<String> channedIds = new ArrayList<String>();
    ArrayList<String> programIds = new ArrayList<String>();
    ApisClass apisClass;
    ProgressBar pb;
    GetpersonalizedataResponseModel personalizedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.personalized_tags_activity);
        apisClass = new ApisClass(this, this);
        if (getIntent().getBundleExtra("Args") != null) {
            Bundle b = getIntent().getBundleExtra("Args");
            if (b.getSerializable("tagsList") != null) {
                // Unchecked cast: the bundle entry must really be a List of Topics, or a
                // ClassCastException occurs on first use.
                topicList = (List<Topics>) b.getSerializable("tagsList");
            }
            dob = b.getString("dob");
            gender = b.getString("gender");
            name = b.getString("name");
            email = b.getString("email");
            channedIds = b.getStringArrayList("channelIds");
            programIds = b.getStringArrayList("programIds");
        }
        // Must run after the bundle is read, because the chips are built from topicList.
        initViews();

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

                // Appends the name of every topic whose selected flag is set onto tagsList, on top
                // of any names already added by chip clicks.
                for (int i = 0; i < topicList.size(); i++) {
                    if (topicList.get(i).isSelected()) {
                        tagsList.add(topicList.get(i).getName());
                    }
                }

                // Filled with the same values as the request, but the body actually sent is the
                // JSON string built by apiParam below.
                model = new UpdateUserPersonaizedInfoRequest();
                model.setUserName(name);
                model.setUserId(FrontEngine.getInstance().getUserCodeIfExist(PersonalizedTagsActivity.this));
                model.setUserDob(dob);
                model.setUserGender(gender);
                model.setUserEmail(email);
                model.setProgramIds(programIds);
                model.setChannelIds(channedIds);
                model.setTags(tagsList);

                // The endpoint string sent here is the one onSuccess matches to run the success
                // path.
                apisClass.ApiCall(apiParam(name, FrontEngine.getInstance().getUserCodeIfExist(PersonalizedTagsActivity.this), dob, gender, email, programIds, channedIds, tagsList), "update_user_personalized_info");
            }
        });
    }

    /**
     * Builds the update request body; the three ID lists become JSON arrays. With org.json,
     * putting a null value removes the key, so a missing dob leaves "dob" out of the body. A
     * JSONException is only printed, and whatever was added up to then is returned.
     */
    private String apiParam(String name, String userCodeIfExist, String dob, String gender, String email,
                            ArrayList<String> programIds, ArrayList<String> channedIds, ArrayList<String> tags) {

        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("name", name);
            mainObject.put("user_id", userCodeIfExist);
            mainObject.put("dob", dob);
            mainObject.put("gender", gender);
            mainObject.put("email", email);
            JSONArray jsonArray = new JSONArray(channedIds);
            mainObject.put("channel_ids", jsonArray);

            mainObject.put("program_ids", new JSONArray(programIds));
            mainObject.put("tags", new JSONArray(tags));


        } catch (JSONException e) {

            e.printStackTrace();

        }

        return mainObject.toString();
    }

    /**
     * Overload that takes no arguments and returns the body {"type":"topics"}.
     */
    private String apiParam() {
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("type", "topics");
        } catch (JSONException e) {

            e.printStackTrace();

        }

        return mainObject.toString();
    }

    private void initViews() {
        btnNext = (Button) findViewById(R.id.btn_next);
        List<Item> listItems = new ArrayList<>();
        // Only topics with a non-null, non-empty name become chips, so chip positions can drift
        // from topicList indexes. For example, topics ["News", "", "Drama"] give two chips, with
        // Drama at position 1 instead of 2.
        if (topicList != null && topicList.size() > 0) {
            for (int i = 0; i < topicList.size(); i++) {
                if (topicList.get(i).getName() != null && !topicList.get(i).getName().equalsIgnoreCase(""))
                    listItems.add(new Item("a", topicList.get(i).getName()));
            }
        }
        CollectionPicker collectionPicker = (CollectionPicker) findViewById(R.id.collection_item_picker);


        collectionPicker.setItems(listItems);
        collectionPicker.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(Item item, int position) {
                // Adds the tag when the clicked chip is selected, and otherwise removes the first
                // matching name from tagsList.
                if (item.isSelected) {
                    // clicked
                    tagsList.add(item.text);
                } else {
                    tagsList.remove(item.text);
                }
            }
        });
    }

    /**
     * Binds topicList to rvTags through TagsGridAdapter, and a tap hands the position to
     * adapter.selectedItem, which toggles that topic.
     */
    private void populateUI() {
        adapter = new TagsGridAdapter(this, topicList);
        rvTags.setAdapter(adapter);
        adapter.setOnItemClick(new TagsGridAdapter.onItemClick() {
            @Override
            public void onItemClicked(int position) {
                adapter.selectedItem(position);
            }
        });
    }

    @Override
    public void onSuccess(JSONObject data, String end_point) {
        try {
            if (end_point.equalsIgnoreCase("update_user_personalized_info")) {
                try {
                    // If "status" is missing, get throws a JSONException that is caught just
                    // below. A value that is not a boolean throws a ClassCastException, which the
                    // outer catch swallows.
                    boolean status = (boolean) data.get("status");
                    if (status) {

                        // The whole response is parsed as a UserModel. Its data is saved under the
                        // Strings.user key and set as the in-memory user before the analytics
                        // properties are set and MainActivity is opened.
                        UserModel userModel = new Gson().fromJson(data.toString(), UserModel.class);
                        Toast.makeText(PersonalizedTagsActivity.this, "Personalized Successfully", Toast.LENGTH_SHORT).show();
                        FrontEngine.getInstance().saveData(PersonalizedTagsActivity.this, userModel.getData(), Strings.user);
                        FrontEngine.getInstance().user = userModel.getData();
                        new CustomEventsHelper(PersonalizedTagsActivity.this).settingUserProperties();
                        startActivity(new Intent(PersonalizedTagsActivity.this, MainActivity.class));
                        // RESULT_OK lets a caller that started this screen for a result close as
                        // well.
                        setResult(RESULT_OK);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (end_point.equalsIgnoreCase("get_personalized_data")){
                // Replaces topicList with the topics from the response; chips that were already
                // built are not rebuilt here.
                personalizedData = new Gson().fromJson(data.toString(), GetpersonalizedataResponseModel.class);
                topicList = personalizedData.getData().getTopics();
            }

        } catch (Exception e) {

        }

    }

    /**
     * Failures, progress and connectivity callbacks are ignored on this screen.
     */
    @Override
    public void onFailure(String data, String end_point) {

    }

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }

    /**
     * Writes the model to users/<user code>, replacing any value already stored there.
     */
    void createUserFireBase(UserModel model) {
        mDatabase = FirebaseDatabase.getInstance().getReference("users");

        mDatabase.push().getKey();
        mDatabase.child(FrontEngine.getInstance().getUserCodeIfExist(PersonalizedTagsActivity.this)).setValue(model);
    }

    /**
     * Reads the user's node once; whether or not it exists, both branches end in a setValue of the
     * model at the same path.
     */
    void checkUser(final UserModel userModel) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();

        ref.child("users").child(FrontEngine.getInstance().getUserCodeIfExist(PersonalizedTagsActivity.this)).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (!dataSnapshot.exists()) {

                            createUserFireBase(userModel);

                        } else {
                            updateUserFireBase(userModel);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


    }

    /**
     * Any exception raised while writing is swallowed, so a failed write leaves no trace.
     */
    void updateUserFireBase(UserModel model) {
        try {
            mDatabase = FirebaseDatabase.getInstance().getReference("users");

            mDatabase.child(FrontEngine.getInstance().getUserCodeIfExist(PersonalizedTagsActivity.this)).setValue(model);
        } catch (Exception e) {

        }
    }
}
