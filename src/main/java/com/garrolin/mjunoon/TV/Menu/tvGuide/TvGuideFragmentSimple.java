/*
 * Shows one day's TV schedule as a grid of channel rows under a shared, horizontally synced hour
 * header, loading it through TvGuideViewModel with a JSON string of search text, date and a fixed
 * "yes" flag. The first load, a day picked in the carousel, the search icon and the keyboard
 * search action each request data. The view model's LiveData observer then sorts each channel's
 * episodes by start time, turns them into ChannelModel rows via createSampleSchedule and builds a
 * fresh adapter. The static date field is shared state: every trigger sets it before requesting,
 * and schedule building reads it to turn clock times into millisecond instants. A load started by
 * a search also scrolls the grid to the first matching programme.
 */
package com.garrolin.mjunoon.TV.Menu.tvGuide;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrolin.mjunoon.TV.BaseClasses.BaseFragment;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.tvGuide.adapters.DaysCarouselAdapter;
import com.garrolin.mjunoon.TV.Menu.tvGuide.adapters.HorizontalHeaderAdapter;
import com.garrolin.mjunoon.TV.Menu.tvGuide.adapters.VerticalSheduleRecyclerAdapter;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.ChannelModel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.PlayerModel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.ScheduleModel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.TvGuideModel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.multiscrol.HorizontalListView;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Retrofit.DataManager;
import com.garrolin.mjunoon.TV.ViewModelFactory.GenericViewModelFactory;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class TvGuideFragmentSimple extends BaseFragment<TvGuideViewModel> {


    private static final String TAG = "--TvGuideFragment-->";

    //Bind the model to the view
    TvGuideModel model;

    //Context Related
    RecyclerView rvColumns;
    /**
     * Replaced in onCreateView before it is attached to rvColumns.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    HorizontalHeaderAdapter mHorizontalHeaderAdapter;
    VerticalSheduleRecyclerAdapter verticalSheduleRecyclerAdapter;
    /**
     * Slots of the channel createSampleSchedule is currently building; it is replaced with a new
     * list after each channel, so every ChannelModel keeps its own list.
     */
    ArrayList<ScheduleModel> mScheduleModelA; //Data Modal of Slots
    /**
     * Rewritten for every episode in createSampleSchedule; each ScheduleModel receives the
     * instance current when it is created.
     */
    PlayerModel playerModel;

    //UI Components Related
    ImageView ivBack, ivLeftDay, ivRightDay, ivSearchIc;
    EditText etSearch;
    ViewPager vpDays;
    View loaderDialog;


    public static TvGuideFragmentSimple newInstance() {
        return (new TvGuideFragmentSimple());
    }

    HorizontalListView listHeader;
    String searchTxt;
    /**
     * Static, so one selected day is shared by all instances; createSampleSchedule and
     * makeSchedule24Hours read it as the day for millisecond conversions.
     */
    public static String date;
    /**
     * Set when a search starts a load, so the next delivered result scrolls to the match, then
     * cleared after that attempt; picking a day leaves it unchanged.
     */
    boolean isSearch = false;



    @Override
    protected TvGuideViewModel createViewModel() {
        return ViewModelProviders.of(this, new GenericViewModelFactory(new TvGuideViewModel(DataManager.getInstance().getApiService(), getActivity()))).get(TvGuideViewModel.class);
    }

    //Override Methods
    //--------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.tvguide_fragment_simple, container, false);

        //Bind the layout with the components
        loaderDialog = rootview.findViewById(R.id.dialogLayout);
        ivBack = rootview.findViewById(R.id.iv_back);
        etSearch = rootview.findViewById(R.id.etSearch);
        ivLeftDay = rootview.findViewById(R.id.ivLeftDay);
        ivRightDay = rootview.findViewById(R.id.ivRightDay);
        ivSearchIc = rootview.findViewById(R.id.ivSearchIc);
        vpDays = rootview.findViewById(R.id.vpDays);
        listHeader = rootview.findViewById(R.id.hlv_header);
        rvColumns = rootview.findViewById(R.id.rv_column_tv_schedule);
        layoutManager = new LinearLayoutManager(getActivity());
        rvColumns.setLayoutManager(layoutManager);
        // The first load sends an empty search value.
        searchTxt = "";
        date = ManagerTime.getCurrentDate();


        //Text Watcher to detect change in text
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the latest text is kept; typing never starts a load by itself, only the
                // search icon or the keyboard search action does.
                searchTxt = s.toString();
            }
        });


        ivSearchIc.setOnClickListener((View.OnClickListener) v -> {

            // A search always resets the date to today, so matches are looked up in today's guide
            // whatever day the carousel shows.
            date = ManagerTime.getCurrentDate();
            viewModel.loadTvGuideData(apiParams(date, searchTxt, "yes"));
            isSearch = true;

            FrontEngine.getInstance().hideKeyboard(getActivity());

        });

        //On EditText Listener
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                date = ManagerTime.getCurrentDate();

                viewModel.loadTvGuideData(apiParams(date, searchTxt, "yes"));

                isSearch = true;

                FrontEngine.getInstance().hideKeyboard(getActivity());
                return true;
            }
            // Other editor actions return false so the framework handles them as usual.
            return false;
        });

        final DaysCarouselAdapter adapter = new DaysCarouselAdapter();
        vpDays.setAdapter(adapter);

        // The current page is set before the listener is added, so this first selection fires no
        // onPageSelected and the initial load comes only from the explicit call further down.
        vpDays.setCurrentItem(adapter.getCurrentDayIndex());
        vpDays.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Log.d("------", position + "");

                // The page index picks the date string from the adapter's current week; storing it
                // in date makes schedule building use the day being shown.
                date = adapter.getCurrentWeekDates()[position];

                Log.d("------", date + "");

                viewModel.loadTvGuideData(apiParams(adapter.getCurrentWeekDates()[position], searchTxt, "yes"));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivRightDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.next();
                // notifyDataSetChanged makes the ViewPager redraw its pages with the week the
                // adapter just moved to.
                adapter.notifyDataSetChanged();
            }
        });
        ivLeftDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.previous();
                adapter.notifyDataSetChanged();
            }
        });


        // The observer is registered after this request, which is fine because LiveData hands its
        // latest value to an observer once it becomes active.
        viewModel.loadTvGuideData(apiParams(date, searchTxt, "yes"));
        viewModel.getTvGuideData().observe(getViewLifecycleOwner(), new Observer<TvGuideModel>() {
            @Override
            public void onChanged(TvGuideModel tvGuideModel) {

                // The hour header is rebuilt from the string array on every result, including
                // error results.
                mHorizontalHeaderAdapter = new HorizontalHeaderAdapter(getContext(), R.layout.tvguide_row_horizontal_header,
                        new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.label_hours_Simple))), false);

                listHeader.setAdapter(mHorizontalHeaderAdapter);
                FrontEngine.getInstance().hideKeyboard(getActivity());

                // Error results, such as those the view model builds on failure, leave the
                // previous grid on screen.
                if (tvGuideModel.getError().equalsIgnoreCase("no")) {
                    model = tvGuideModel;


                    //Sort output according time slot
                    for (TvGuideModel.Channel chan : model.getData().getChannels()) {

                        // Sorts each episode list in place by start time parsed as HH:mm:ss, e.g.
                        // "08:30:00" before "21:00:00"; a time that fails to parse compares as
                        // equal to any other.
                        Collections.sort(chan.getEpisodes(), new Comparator<TvGuideModel.Episode>() {
                            @Override
                            public int compare(TvGuideModel.Episode a, TvGuideModel.Episode b) {
                                try {
                                    return (new SimpleDateFormat("HH:mm:ss").parse(a.getStartTime())).compareTo(new SimpleDateFormat("HH:mm:ss").parse(b.getStartTime()));
                                } catch (ParseException e) {
                                    return 0;
                                }
                            }
                        });
                    }

                    //Create schedule template
                    ArrayList<ChannelModel> mModels = createSampleSchedule(model);

                    //Create adapter templates
                    verticalSheduleRecyclerAdapter = new VerticalSheduleRecyclerAdapter(getActivity(), mModels);

                    //Adapter list
                    rvColumns.setAdapter(verticalSheduleRecyclerAdapter);

                    listHeader.setTag(-1);
                    // Registering the header with the new adapter, and giving it the same synced
                    // listener for scroll state and touches, makes the header and all rows scroll
                    // horizontally together.
                    verticalSheduleRecyclerAdapter.addHorizontalScrollView(listHeader);
                    listHeader.setOnScrollStateChangedListener(verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener());
                    listHeader.setOnTouchListener(verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener());

                    if (isSearch) {
                        // Runs on the sorted model, so the match is the first hit in channel order
                        // and, within that channel, the earliest start time.
                        String[] pair = getPositionAndTime(model, etSearch.getText().toString());
                        // pair[0] stays null when no channel has any episode and is "-1" when
                        // nothing matched; in both cases no scroll happens.
                        if (pair[0] != null && !pair[0].equals("-1")) {
                            Log.e(TAG, "afterTextChanged: " + pair[1]);
                            verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener().gotoSpecificTime(pair[1], date, listHeader
                            );
                        }
                        isSearch = false;
                    }

                    // One schedule row per channel plus the header row and 50 more pixels; e.g. 10
                    // channels with 80px rows and a 40px header give 800 + 40 + 50 = 890 pixels.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) getActivity().getResources().getDimension(R.dimen.grid_schedule_height) * model.getData().getChannels().size() + (int) getActivity().getResources().getDimension(R.dimen.row_header_height) + 50);
                    listHeader.setLayoutParams(params);

                }//end of If
            }
        });
        viewModel.getIsloading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                if (aBoolean) {
                    loaderDialog.setVisibility(View.VISIBLE);
                } else {
                    loaderDialog.setVisibility(View.GONE);
                }
            }
        });


        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                FrontEngine.getInstance().hideKeyboard(getActivity());
                ((MainActivity) getActivity()).onBackPressed();
            }
        });


        return rootview;
    }


    //Methods
    //--------------------------------------------------------------------------------------------------------------------------------------------


    private String apiParams(String date, String s, String decyrpt) {
        // Android's JSONObject drops a key whose value is null, so a null search or date is left
        // out of the string.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("search", s);
            mJsonObject.put("date", date);
            mJsonObject.put("decyrpt", decyrpt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (mJsonObject.toString());
    }


    /**
     * Makes one ChannelModel per channel, holding one ScheduleModel per episode in the episodes'
     * current order, with j as the slot id and instants from the start time on the selected date
     * plus the duration in seconds. Any exception ends the loop and returns the channels built so
     * far, so a failing episode drops its channel and every later one.
     */
    private ArrayList<ChannelModel> createSampleSchedule(TvGuideModel model) {
        Log.e("TvGuide", new Gson().toJson(model, TvGuideModel.class));

        ArrayList<ChannelModel> mModels = new ArrayList<>();
        mScheduleModelA = new ArrayList<>();

        int duration;

        String title;
        String imageUrl;

        String channelTitle;
        String channelDescription;
        String channelImage;
        String slug;
        String topic;

        try {

            for (int i = 0; i < model.getData().getChannels().size(); i++) {

                channelTitle = model.getData().getChannels().get(i).getName();
                channelDescription = model.getData().getChannels().get(i).getBody();
                channelImage = model.getData().getChannels().get(i).getBanner();
                slug = model.getData().getChannels().get(i).getSlug();
                topic = model.getData().getChannels().get(i).getTopic();

                TvGuideModel.Channel channel = model.getData().getChannels().get(i);

                for (int j = 0; j < channel.getEpisodes().size(); j++) {
                    title = channel.getEpisodes().get(j).getProName();
                    imageUrl = channel.getEpisodes().get(j).getThumbnail();
                    String episodeSlug = channel.getEpisodes().get(j).getSlug();
                    // isLive 0 types the slot as an episode; any other value types it as a
                    // channel.
                    String type = channel.getEpisodes().get(j).getIsLive() == 0 ? getActivity().getResources().getString(R.string.key_type_episode) : getActivity().getResources().getString(R.string.key_type_channel);
                    playerModel = new PlayerModel(channel.getEpisodes().get(j).getStartTime(), date, episodeSlug, type, channel.getTopic(), getActivity().getResources().getString(R.string.key_tv_guide));

                    duration = getDuration(channel.getEpisodes().get(j).getStartTime(), channel.getEpisodes().get(j).getEndTime());
                    // The end instant comes from the three-argument ManagerTime overload given
                    // start time, date and duration, not from the episode's end time string.
                    mScheduleModelA.add(new ScheduleModel(j, title, imageUrl, duration, ManagerTime.getMilliForDate(channel.getEpisodes().get(j).getStartTime(), date), ManagerTime.getMilliForDate(channel.getEpisodes().get(j).getStartTime(), date, duration), false, playerModel));

                }

                mModels.add(new ChannelModel(i, model.getData().getChannels().get(i).getId(), channelTitle, channelDescription, channelImage, slug, topic, mScheduleModelA));
                // A new list is needed because the previous one now belongs to the ChannelModel
                // just added.
                mScheduleModelA = new ArrayList<>();
            }


        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }

        return mModels;
    }

    /**
     * Rewrites the list in place to cover the whole selected day, adding gap entries (id -1, empty
     * title, flag true) before any slot that does not start where the previous one ended, plus one
     * tail gap; an empty list becomes a single gap spanning the day. Slots must already be in
     * start order. Example: slots 01:00-02:00 and 03:00-04:00 become gap 00:00-01:00, slot, gap
     * 02:00-03:00, slot, then the tail gap.
     */
    private void makeSchedule24Hours(ArrayList<ScheduleModel> nonGapModelList) throws Exception {

        ArrayList<ScheduleModel> tempList = new ArrayList<>();
        // Copied first because the caller's list is cleared and refilled.
        tempList.addAll(nonGapModelList);
        nonGapModelList.clear();
        if (tempList.size() > 0) {
            long dayFirstMilli = ManagerTime.getMilliForDate("00:00:00", date);

            for (int i = 0; i < tempList.size(); i++) {

                ScheduleModel scheduleModel = tempList.get(i);
                ScheduleModel previousModel = null;
                if (i > 0) {
                    previousModel = tempList.get(i - 1);
                }

                if (dayFirstMilli != scheduleModel.getStartHour()) {

                    if (previousModel != null) {
                        dayFirstMilli = previousModel.getEndHour();
                    }
                    // Milliseconds to seconds; a gap from 02:00 to 03:00 is 3,600,000 ms, or 3600.
                    int duration = (int) (scheduleModel.getStartHour() - dayFirstMilli) / 1000;
                    nonGapModelList.add(new ScheduleModel(-1, "", "", duration, dayFirstMilli, scheduleModel.getStartHour(), true, new PlayerModel()));
                    nonGapModelList.add(scheduleModel);

                } else {
                    nonGapModelList.add(scheduleModel);
                }

                dayFirstMilli = scheduleModel.getEndHour();
            }

            long dayEndMilli = ManagerTime.getLastMilliOfDay(date);
            ScheduleModel scheduleModel = nonGapModelList.get(nonGapModelList.size() - 1);

            // Uses <=, so a tail gap of zero seconds is still added when the last slot ends
            // exactly at the day's last millisecond.
            if (scheduleModel.getEndHour() <= dayEndMilli) {
                dayFirstMilli = scheduleModel.getStartHour();
                int duration = (int) (dayEndMilli - scheduleModel.getEndHour()) / 1000;
                nonGapModelList.add(new ScheduleModel(-1, "", "", duration, dayFirstMilli, dayEndMilli, true, new PlayerModel()));
            }


        } else {

            long dayEndMilli = ManagerTime.getLastMilliOfDay(date);
            long dayFirstMilli = ManagerTime.getFirstMilliOfDay(date);
            int duration = (int) (dayEndMilli - dayFirstMilli) / 1000;
            nonGapModelList.add(new ScheduleModel(-1, "", "", duration, dayFirstMilli, dayEndMilli, true, new PlayerModel()));

        }
    }


    /**
     * Returns {channel index, start time} for the first episode whose name contains s, ignoring
     * case; with no match it returns {"-1", "00:0:00"}, and with no episodes anywhere both entries
     * stay null. An empty s matches the first episode found.
     */
    private String[] getPositionAndTime(TvGuideModel model, String s) {
        String pairs[] = new String[2];
        for (int i = 0; i < model.getData().getChannels().size(); i++) {

            TvGuideModel.Channel channel = model.getData().getChannels().get(i);


            for (int j = 0; j < channel.getEpisodes().size(); j++) {
                if (channel.getEpisodes().get(j).getProName().toLowerCase().contains(s.toLowerCase())) {
                    pairs[0] = i + "";
                    pairs[1] = channel.getEpisodes().get(j).getStartTime();
                    return pairs;
                } else {
                    pairs[0] = "-1";
                    pairs[1] = "00:0:00";
                }
            }
        }

        return pairs;
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onResume() {
        // Each time the fragment returns to the foreground it tells MainActivity it is the current
        // fragment.
        super.onResume();
        ((MainActivity) getActivity()).currentFragment(this);
        ((MainActivity) getActivity()).activeWatchList();
    }


    /**
     * Both times are placed on today's date and subtracted, giving seconds; e.g. 20:00:00 to
     * 21:30:00 gives 5400, while an end earlier than the start, as with a show past midnight,
     * gives a negative value. Any exception from ManagerTime yields a default of 3600.
     */
    private int getDuration(String star, String endtime) {

        try {

            long startHour = ManagerTime.getMilliForDate(star,ManagerTime.getCurrentDate());
            long endHourOfDay = ManagerTime.getMilliForDate(endtime, ManagerTime.getCurrentDate());
            int duration_in_ms = (int) (endHourOfDay - startHour);
            int duration =duration_in_ms/1000; // seconds
            return duration;
        } catch (Exception e){

            return 3600;
        }

    }



}
