/*
 * Shows the full channel list for one topic, named by the "from" argument, which also becomes the
 * screen title. Creating the fragment wires an ApisClass with the fragment itself as the result
 * callback. Once the view exists, it installs an empty list adapter and requests page 1 under the
 * end point key "topic_base_data". The reply arrives in onSuccess, which maps it to a HomeModel
 * and hands the channels to the adapter. Tapping a channel either starts the player for live items
 * or opens the program's channel screen through MainActivity.
 */
package com.garrolin.mjunoon.TV.DetailsFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.ChannelOfProgram.ChannelOfProgramFragment;
import com.garrolin.mjunoon.TV.DetailsFragments.Adapters.AllChannelGridAdapter;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeModel;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.google.gson.Gson;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewAllChannelFragment extends Fragment implements ApisClass.onResult {
    private RecyclerView recyclerView;
    private CustomFontTextView tvTitle;
    private ImageView ivBack;
    private ApisClass apisClass;
    private AllChannelGridAdapter channelAdapter;
    String heading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apisClass = new ApisClass(getContext(), this);
        // Arguments must be supplied when the fragment is created. Without a "from" entry, heading
        // stays null and the title shows nothing.
        if (getArguments().getString("from")!=null){
            heading=getArguments().getString("from");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_all_channel, container, false);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tvTitle = view.findViewById(R.id.title);
        ivBack = view.findViewById(R.id.iv_back);
        tvTitle.setText(heading);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fresh empty adapter is made each time the view is created, so coming back to this
        // screen refetches the data and refills the list.
        channelAdapter = new AllChannelGridAdapter(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(channelAdapter);
        // The end point key passed here is the one onSuccess checks before handling the reply.
        apisClass.ApiCall(apiParam("channel", heading,1), "topic_base_data");

        // The back arrow defers to the activity's own back handling, which assumes the host is
        // MainActivity.
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();

            }
        });
        channelAdapter.setOnItemClick(new AllChannelGridAdapter.onItemClick() {
            @Override
            public void onItemClicked(int pos, Channel topic, ImageView imageView) {
                // Status decides the action. A live status plays the channel with "View All" as
                // its source label and the tapped image's bitmap. A program status opens
                // ChannelOfProgramFragment with the slug, and any other status does nothing.
                if (topic.getChannelStatus()
                        .equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                    ((MainActivity) getActivity()).playerItemClicked(topic.getSlug(),
                            getResources().getString(R.string.key_type_channel),topic.getTopic(),
                            topic.getId(),
                            "View All",
                            FrontEngine.getInstance().imageViewToGetBitmap(imageView));

                } else if (topic.getChannelStatus()
                        .equalsIgnoreCase(getResources().getString(R.string.key_type_program))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(getResources().getString(R.string.key_slug),
                            topic.getSlug());
                    ((MainActivity) getActivity()).itemClicked(ChannelOfProgramFragment.newInstance(),
                            FragmentTAGS.TAG_CHANNEL_OF_PROGRAM_FRAGMENT, bundle);

                }
            }
        });




    }


    /**
     * With type "channel", topic "Sports" and page 1, the result is a JSON object holding those
     * three values plus user_id. If topic is null, org.json drops the key instead of storing null.
     * A put failure is only logged, and the partly filled object is still returned.
     */
    private String apiParam(String type,String topic,int page) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("type", type);
            jsonParam.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getContext()));
            jsonParam.put("topic", topic);
            jsonParam.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParam.toString();
    }





    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    @Override
    public void onSuccess(JSONObject data, String end_point) {
        if (end_point.equalsIgnoreCase("topic_base_data")) {
            // Gson maps the whole reply object onto HomeModel, not just one of its fields.
            HomeModel homeModel = new Gson().fromJson(data.toString(), HomeModel.class);
            if (getActivity() == null || homeModel.getData().getBody().isEmpty()) {
                return;
            }
            // Only the first body section is read, and only when its type is channel or
            // "favourite_channel". An empty body list or a detached screen is ignored.
            if (homeModel.getData().getBody().get(0).getType().
                    equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))
                    || homeModel.getData().getBody().get(0).getType().equalsIgnoreCase("favourite_channel")) {
                // An empty channel list leaves the adapter with whatever it held before, which on
                // first load is the empty list.
                if (homeModel.getData().getBody().get(0).getChannel().size() > 0) {
                    channelAdapter.setChannelList(homeModel.getData().getBody().get(0).getChannel());
                }
            }

        }


    }

    /**
     * Failures and lost connectivity are ignored, so the list stays as it was and no message is
     * shown.
     */
    @Override
    public void onFailure(String data, String end_point) {

    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }
}
