/*
 * Shows a TV guide grid for one chosen day: a pager of days, morning, afternoon and evening tabs,
 * a text search, and a horizontal hour header that scrolls in step with a vertical list of channel
 * rows. Every trigger (first view creation, search, "live now", a page change) builds a JSON
 * parameter string and asks the view model to load data. The observer then sorts each channel's
 * episodes, turns them into gap-filled schedule rows and installs a new row adapter. After that it
 * scrolls either to the first search hit or, for today, to the current time. The static date field
 * and the isSearch flag are the state that the handlers share with the observer.
 */
package com.garrolin.mjunoon.TV.Menu.tvGuide;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TvGuideFragment extends BaseFragment<TvGuideViewModel> {


    /**
     * Takes no arguments; all state is set up in onCreateView.
     */
    public static TvGuideFragment newInstance() {
        return new TvGuideFragment();
    }


    /**
     * View references, bound once in onCreateView. The three time tabs show their state through
     * both setSelected and a background drawable, and every handler sets both together.
     */
    TextView tvMorning;
    TextView tvAfternoon;
    TextView tvEvening;
    ViewPager vpDays;
    LinearLayout liveNow;
    View loaderDialog;

    ImageView ivLeftDay;
    ImageView ivRightDay;
    ImageView ivLefTime;
    ImageView ivRightTime;
    ImageView ivBack;
    EditText etSearch;

    // our custom Horizontal ListView
    HorizontalListView listHeader;
    // header adapter to keep header horizontal ListView in sync with list content
    // horizontal ListView will be updated programmatically
    HorizontalHeaderAdapter mHorizontalHeaderAdapter;

    // main list, vertical scrolling
    // contains item title with horizontal ListView inside
    RecyclerView rvColumns;

    VerticalSheduleRecyclerAdapter verticalSheduleRecyclerAdapter;

    /**
     * onCreateView replaces this instance with one built from the attached activity before it is
     * given to the RecyclerView.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    String searchTxt;
    /**
     * Static, so every instance shares it. It holds the day being shown, and both the observer (to
     * decide whether the day is today) and makeSchedule24Hours (to turn times into milliseconds)
     * read it.
     */
    public static String date;
    /**
     * Working list for one channel's rows while createSampleSchedule runs; it is replaced after
     * each channel.
     */
    ArrayList<ScheduleModel> mScheduleModelA;

    ImageView ivSearchIc;
    /**
     * Rebuilt for every episode in createSampleSchedule, so it only ever holds the last one built.
     */
    PlayerModel mPlayerModel;
    /**
     * Set by the search icon and the keyboard search action, read by the next data callback to
     * scroll to the match, then reset there.
     */
    boolean isSearch = false;

    /**
     * Holds the last response whose error field was "no".
     */
    TvGuideModel model;

    private static final String TAG = "--TvGuideFragment-->";

    @Override
    protected TvGuideViewModel createViewModel() {
        // The factory hands a view model built on the shared API service and the activity, so the
        // provider returns that instance for this fragment.
        return ViewModelProviders.of(this, new GenericViewModelFactory(new TvGuideViewModel(DataManager.getInstance().getApiService(), getActivity()))).get(TvGuideViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater prinflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = prinflater.inflate(R.layout.tvguide_fragment, container, false);

        loaderDialog = view.findViewById(R.id.dialogLayout);

        ivBack =  view.findViewById(R.id.iv_back);
        etSearch =  view.findViewById(R.id.etSearch);

        tvMorning=  view.findViewById(R.id.tvMorning);
        tvAfternoon=  view.findViewById(R.id.tvAfternoon);
        tvEvening=  view.findViewById(R.id.tvEvening);
        ivLeftDay=  view.findViewById(R.id.ivLeftDay);
        ivRightDay=  view.findViewById(R.id.ivRightDay);
        ivLefTime=  view.findViewById(R.id.ivLefTime);
        ivRightTime=  view.findViewById(R.id.ivRightTime);
        ivSearchIc = view.findViewById(R.id.ivSearchIc);
        vpDays = (ViewPager)  view.findViewById(R.id.vpDays);
        liveNow =  view.findViewById(R.id.liveNow);
        listHeader = (HorizontalListView)  view.findViewById(R.id.hlv_header);
        rvColumns = (RecyclerView)  view.findViewById(R.id.rv_column_tv_schedule);

        layoutManager = new LinearLayoutManager(getActivity());
        rvColumns.setLayoutManager(layoutManager);

        // Empty search text and today's date form the parameters of the first load made near the
        // end of this method.
        searchTxt = "";
        date = ManagerTime.getCurrentDate();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only stores the text; nothing is requested until a search, day change or "live
                // now" triggers a load.
                searchTxt = editable.toString();

            }
        });

        ivSearchIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search always reloads today's data and clears the tab highlight, since the
                // result may not fall in any tab's period.
                date = ManagerTime.getCurrentDate();
                viewModel.loadTvGuideData(apiParams(date, searchTxt, "yes"));
                tvMorning.setSelected(false);
                tvAfternoon.setSelected(false);
                tvEvening.setSelected(false);

                tvMorning.setBackgroundResource(R.drawable.tv_guid_search_background);
                tvAfternoon.setBackgroundResource(R.drawable.tv_guid_search_background);
                tvEvening.setBackgroundResource(R.drawable.tv_guid_search_background);

                isSearch = true;
                FrontEngine.getInstance().hideKeyboard(getActivity());
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    date = ManagerTime.getCurrentDate();
                    viewModel.loadTvGuideData(apiParams(date, searchTxt, "yes"));

                    tvMorning.setSelected(false);
                    tvAfternoon.setSelected(false);
                    tvEvening.setSelected(false);

                    tvMorning.setBackgroundResource(R.drawable.tv_guid_search_background);
                    tvAfternoon.setBackgroundResource(R.drawable.tv_guid_search_background);
                    tvEvening.setBackgroundResource(R.drawable.tv_guid_search_background);

                    isSearch = true;

                    FrontEngine.getInstance().hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });


        tvMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMorning.setSelected(true);
                tvAfternoon.setSelected(false);
                tvEvening.setSelected(false);

                tvMorning.setBackgroundResource(R.drawable.tv_guid_timetab_selected);
                tvAfternoon.setBackgroundResource(R.drawable.tv_guid_search_background);
                tvEvening.setBackgroundResource(R.drawable.tv_guid_search_background);

                // The row adapter exists only after the first successful response, so the tabs do
                // nothing until then. The morning tab jumps to 05:00:00 on the current date.
                if (verticalSheduleRecyclerAdapter != null)
                    verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener().gotoSpecificTime("05:00:00", date,listHeader);

                FrontEngine.getInstance().hideKeyboard(getActivity());

            }
        });

        tvAfternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvMorning.setSelected(false);
                tvAfternoon.setSelected(true);
                tvEvening.setSelected(false);

                tvMorning.setBackgroundResource(R.drawable.tv_guid_search_background);
                tvAfternoon.setBackgroundResource(R.drawable.tv_guid_timetab_selected);
                tvEvening.setBackgroundResource(R.drawable.tv_guid_search_background);

                // The afternoon tab jumps to 12:00:00.
                if (verticalSheduleRecyclerAdapter != null)
                    verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener().gotoSpecificTime("12:00:00", date, listHeader);
                FrontEngine.getInstance().hideKeyboard(getActivity());

            }
        });

        tvEvening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMorning.setSelected(false);
                tvAfternoon.setSelected(false);
                tvEvening.setSelected(true);

                tvMorning.setBackgroundResource(R.drawable.tv_guid_search_background);
                tvAfternoon.setBackgroundResource(R.drawable.tv_guid_search_background);
                tvEvening.setBackgroundResource(R.drawable.tv_guid_timetab_selected);

                // The evening tab jumps to 17:00:00.
                if (verticalSheduleRecyclerAdapter != null)
                    verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener().gotoSpecificTime("17:00:00", date, listHeader);
                FrontEngine.getInstance().hideKeyboard(getActivity());
            }
        });

        liveNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads today, and also scrolls the current grid to now at once; the reload's
                // callback scrolls the new grid to now again because the date is today and
                // isSearch is not set.
                date = ManagerTime.getCurrentDate();
                viewModel.loadTvGuideData(apiParams(date, searchTxt, "yes"));
                tvMorning.setSelected(false);
                tvAfternoon.setSelected(false);
                tvEvening.setSelected(false);
                tvMorning.setBackgroundResource(R.drawable.tv_guid_search_background);
                tvAfternoon.setBackgroundResource(R.drawable.tv_guid_search_background);
                tvEvening.setBackgroundResource(R.drawable.tv_guid_search_background);
                if (verticalSheduleRecyclerAdapter != null)
                    verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener().gotoSpecificTime(ManagerTime.getCurrentTime(), date, listHeader);

                FrontEngine.getInstance().hideKeyboard(getActivity());

            }
        });

        final DaysCarouselAdapter adapter = new DaysCarouselAdapter();
        vpDays.setAdapter(adapter);

        // The start page is set before the page listener is attached, so this first selection does
        // not trigger a second load beside the one made below.
        vpDays.setCurrentItem(adapter.getCurrentDayIndex());

        vpDays.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("------",""+position);
                // The date comes from the adapter's week array at the selected position and is
                // stored before loading, so the observer compares the same value against today.
                date = adapter.getCurrentWeekDates()[position];
                Log.d("------",""+date);
                viewModel.loadTvGuideData(apiParams(adapter.getCurrentWeekDates()[position], searchTxt, "yes"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivRightDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves the carousel to another range of days and redraws the pages. The arrows
                // only change the pages; any load comes from the page listener.
                adapter.next();
                adapter.notifyDataSetChanged();
                FrontEngine.getInstance().hideKeyboard(getActivity());

            }
        });
        ivLeftDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.previous();
                adapter.notifyDataSetChanged();
                FrontEngine.getInstance().hideKeyboard(getActivity());
            }
        });
        ivLefTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrontEngine.getInstance().hideKeyboard(getActivity());
                // Steps the header and rows by one unit through the shared scroll listener; this
                // does nothing before data has arrived.
                if (verticalSheduleRecyclerAdapter != null)
                    verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener().previous(1,listHeader);
            }
        });
        ivRightTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrontEngine.getInstance().hideKeyboard(getActivity());
                if (verticalSheduleRecyclerAdapter != null)
                    verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener().next(1,listHeader);
            }
        });

        // The first load happens before the observer is attached. The observer is tied to the
        // view's lifecycle, so it stops when the view is destroyed.
        viewModel.loadTvGuideData(apiParams(date, searchTxt, "yes"));
        viewModel.getTvGuideData().observe(getViewLifecycleOwner(), new Observer<TvGuideModel>() {
            @Override
            public void onChanged(TvGuideModel tvGuideModel) {

                // A day counts as live only when the stored date matches today's date string,
                // ignoring case.
                boolean isLive;

                if (date.equalsIgnoreCase(ManagerTime.getCurrentDate()))
                isLive = true;
                else
                    isLive = false;



                // set header adapter
                mHorizontalHeaderAdapter = new HorizontalHeaderAdapter(getContext(), R.layout.tvguide_row_horizontal_header,
                        new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.label_hours))), isLive);

                // The header is rebuilt on every response, even one whose error field is not "no",
                // so its live styling follows the current date.
                listHeader.setAdapter(mHorizontalHeaderAdapter);
                FrontEngine.getInstance().hideKeyboard(getActivity());


                // Any error value other than "no" leaves the existing grid and adapter in place.
                if (tvGuideModel.getError().equalsIgnoreCase("no")) {
                    model = tvGuideModel;
                    for(TvGuideModel.Channel channel:model.getData().getChannels()){
                        // makeSchedule24Hours works out gaps from consecutive rows, so episodes
                        // must be in start-time order. A start time that fails to parse as
                        // HH:mm:ss compares as equal and keeps no defined place.
                        Collections.sort(channel.getEpisodes(), new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {

                                TvGuideModel.Episode x1 = ( (TvGuideModel.Episode)o1);
                                TvGuideModel.Episode x2 = ((TvGuideModel.Episode) o2);

                                try {
                                    Date sd1 = new SimpleDateFormat("HH:mm:ss").parse(x1.getStartTime());
                                    Date ed1 = new SimpleDateFormat("HH:mm:ss").parse(x2.getStartTime());
                                    return sd1.compareTo(ed1);

                                } catch (ParseException e) {

                                    return 0;
                                }
                            }
                        });
                    }

                    final ArrayList<ChannelModel> mChannelArrayList = createSampleSchedule(model);

                    // A new adapter replaces the old one on every successful response, so scroll
                    // handlers fetched from it refer to the latest grid.
                    verticalSheduleRecyclerAdapter = new VerticalSheduleRecyclerAdapter(getActivity(), mChannelArrayList);
                    rvColumns.setAdapter(verticalSheduleRecyclerAdapter);
                    // set adapter
                    listHeader.setTag(-1);
                    // The header is registered with the adapter's synced scroll views, and the
                    // same listener handles its scroll state and touches, so dragging the header
                    // moves the rows and the other way round.
                    verticalSheduleRecyclerAdapter.addHorizontalScrollView(listHeader);
                    // set touch listener to sync scroll with header
                    listHeader.setOnScrollStateChangedListener(verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener());
                    listHeader.setOnTouchListener(verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener());

                    if (isSearch) {

                        // Uses the field's current text, which afterTextChanged has also copied
                        // into searchTxt. A result of "-1" or a null entry means no scroll.
                        String[] postionTime = getPositionAndTime(model, etSearch.getText().toString());
                        if (postionTime[0] != null && !postionTime[0].equals("-1")) {
                            Log.e(TAG, "afterTextChanged: " + postionTime[1]);
                            verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener().gotoSpecificTime(postionTime[1], date,listHeader);
                        }

                        // Cleared after one use, so a later day change or reload goes back to the
                        // live-time behaviour.
                        isSearch = false;

                    }
                    else {

                        // Days other than today are not scrolled and stay where the new adapter
                        // starts.
                        if (isLive){

                            verticalSheduleRecyclerAdapter.getSyncedHorizontalScrollListener().gotoSpecificTime(ManagerTime.getCurrentTime(), date,listHeader);

                        }

                    }

                    // Height in pixels is the row height times the channel count, plus the header
                    // row height, plus 50. For example, a 100 px row, 10 channels and a 40 px
                    // header give 1000 + 40 + 50 = 1090. Each dimension is truncated to an int
                    // before the sum.
                    RelativeLayout.LayoutParams listHeaderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int)(getActivity().getResources().getDimension(R.dimen.grid_schedule_height)) * model.getData().getChannels().size()
                                    + (int)getActivity().getResources().getDimension(R.dimen.row_header_height)+50);
                    listHeader.setLayoutParams(listHeaderParams);

                }
            }
        });

        viewModel.getIsloading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // Shows the loader overlay while a request is in progress and removes it from
                // layout otherwise.
                if (isLoading){
                    loaderDialog .setVisibility(View.VISIBLE);
                } else {
                    loaderDialog .setVisibility(View.GONE);
                }
            }
        });


        // Clicks within 500 ms of each other are collapsed, so a double tap does not send back
        // twice.
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                FrontEngine.getInstance().hideKeyboard(getActivity());
                ((MainActivity) getActivity()).onBackPressed();
            }
        });


        return view;


    }

    /**
     * Produces an object with the keys search, date and decyrpt; every caller here passes "yes"
     * for decyrpt. If a put throws, the error is printed and the keys added so far are still
     * returned.
     */
    private String apiParams(String date, String searchTxt,String decyrpt ){

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("search",searchTxt);
            jsonObject.put("date",date);
            jsonObject.put("decyrpt",decyrpt);



        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Builds one ChannelModel per channel, each holding its episodes
     * with the gaps filled so that the schedule covers the whole day.
     *
     * @return the channel list for the schedule adapter
     */

    private ArrayList<ChannelModel> createSampleSchedule(TvGuideModel mTvGuideModel) {

        // Logs the whole response as JSON, which costs a full serialization on every successful
        // load.
        Gson gson = new Gson();
        String tvData = gson.toJson(mTvGuideModel, TvGuideModel.class);
        Log.e("TvGuide",tvData);

        ArrayList<ChannelModel> mChannelArrayList = new ArrayList<>();
        mScheduleModelA= new ArrayList<>();

        try {

            // Any exception stops the loop; channels already added are returned and the rest are
            // dropped.
            for (int i = 0; i < mTvGuideModel.getData().getChannels().size(); i++) {

                TvGuideModel.Channel mChannel = mTvGuideModel.getData().getChannels().get(i);

                for (int j = 0; j < mChannel.getEpisodes().size(); j++){

                    // The type string is the episode key when isLive is 0 and the channel key for
                    // any other value. The date passed is the static date, not a per-episode date.
                    mPlayerModel = new PlayerModel(mChannel.getEpisodes().get(j).getStartTime(), date, mChannel.getEpisodes().get(j).getSlug(),
                            mChannel.getEpisodes().get(j).getIsLive()==0?getActivity().getResources().getString(R.string.key_type_episode):getActivity().getResources().getString(R.string.key_type_channel),
                            mChannel.getTopic(),
                            getActivity().getResources().getString(R.string.key_tv_guide));
                    // Duration in seconds, always measured against today's date; see getDuration.
                    int duration = getDuration(mChannel.getEpisodes().get(j).getStartTime(),mChannel.getEpisodes().get(j).getEndTime());
                    // Row index j follows the sorted episode order. Start and end milliseconds are
                    // built by ManagerTime from the start time and the shown date, the end also
                    // using the duration. The false marks a real programme, not a filler.
                    mScheduleModelA.add(new ScheduleModel(j,mChannel.getEpisodes().get(j).getProName(),
                            mChannel.getEpisodes().get(j).getThumbnail(),
                            duration,
                            ManagerTime.getMilliForDate(mChannel.getEpisodes().get(j).getStartTime(),date),
                            ManagerTime.getMilliForDate(mChannel.getEpisodes().get(j).getStartTime(),date, duration),
                            false,
                            mPlayerModel));

                }

                // Rewrites the list in place, adding filler rows so the channel spans the whole
                // day.
                makeSchedule24Hours(mScheduleModelA);

                mChannelArrayList.add(new ChannelModel(i,
                        mChannel.getId(),
                        mChannel.getName(),
                        mChannel.getBody(),
                        mChannel.getBanner(),
                        mChannel.getSlug(),
                        mChannel.getTopic(),
                        mScheduleModelA));

                // The next channel's rows go into a new list rather than the one just passed to
                // ChannelModel.
                mScheduleModelA= new ArrayList<>();

            }

        } catch (Exception e){
            Log.e(TAG, "Error", e);
        }

        return mChannelArrayList;
    }


    /**
     * Copies the rows aside and clears the caller's list, then refills that same list, so the
     * caller sees the result without a return value. Rows must already be in start order.
     */
    private void makeSchedule24Hours(ArrayList<ScheduleModel> mSchedule) throws Exception {

        ArrayList<ScheduleModel> mSchedule24Hours=new ArrayList<ScheduleModel>();
        mSchedule24Hours.addAll(mSchedule);
        mSchedule.clear();

        if (mSchedule24Hours.size()>0) {

            // The running end begins at midnight of the shown date, so a first programme that
            // starts later gets a leading filler from midnight.
            long startTime = ManagerTime.getMilliForDate("00:00:00",date); // midnight
            long endHourofSlot = startTime;

            for (int i=0; i<mSchedule24Hours.size();i++) {
                ScheduleModel mS=mSchedule24Hours.get(i);
                ScheduleModel mPreviousS =null;
                if (i>0)
                    mPreviousS=mSchedule24Hours.get(i-1);

                // When a row's start differs from the previous end, a filler (index -1, empty name
                // and image, gap flag true) covering that span goes before it. For example, with A
                // from 01:00 to 02:00 and B from 03:00 to 04:00, the list becomes a
                // midnight-to-01:00 filler (3600 s), A, a 02:00 to 03:00 filler (3600 s), then B.
                if (endHourofSlot!=mS.getStartHour()) { // gap before this slot

                    if (mPreviousS!=null) {
                        // Sets again the value that the end of the previous iteration already
                        // stored.
                        endHourofSlot = mPreviousS.getEndHour(); // previous slot end time
                    }

                    // A gap of a full day is 86,400,000 ms, which fits in an int. The division to
                    // seconds truncates any leftover milliseconds.
                    int duration_in_ms = (int)(mS.getStartHour() - endHourofSlot);
                    int duration =duration_in_ms/1000; // seconds
                    mSchedule.add(new ScheduleModel(-1, "", "", duration,
                            endHourofSlot,
                            mS.getStartHour(),true,new PlayerModel()));
                    mSchedule.add(mS);

                } else {

                    mSchedule.add(mS);

                }

                // Carries this row's end into the next iteration's gap check.
                endHourofSlot =mS.getEndHour();
            }



            // fill the remaining time until the end of the day
            long endHourOfDay = ManagerTime.getLastMilliOfDay(date);

            ScheduleModel mLastScheduleModel = mSchedule.get(mSchedule.size()-1);

            // A closing filler is added whenever the last row ends at or before the day's last
            // millisecond, including a zero-length one when it ends exactly then. Its duration
            // runs from the last row's end to the end of the day, while its start field takes the
            // last row's start.
            if (mLastScheduleModel.getEndHour() <= endHourOfDay) {
                long startHour = mLastScheduleModel.getStartHour();
                int duration_in_ms = (int) (endHourOfDay - mLastScheduleModel.getEndHour());
                int duration =duration_in_ms/1000; // seconds
                mSchedule.add(new ScheduleModel(-1, "", "", duration, startHour,
                        endHourOfDay,true,new PlayerModel()));

            }

        } else {

            // With no episodes, the channel gets one filler row from the first to the last
            // millisecond of the day.
            long endHourOfDay = ManagerTime.getLastMilliOfDay(date);
            long startHour = ManagerTime.getFirstMilliOfDay(date);
            int duration_in_ms = (int) (endHourOfDay - startHour);
            int duration =duration_in_ms/1000; // seconds
            mSchedule.add(new ScheduleModel(-1, "", "", duration, startHour,
                    endHourOfDay, true,new PlayerModel()));


        }


    }

    /**
     * Returns the channel index and start time of the first episode, scanning channels then
     * episodes in order, whose name contains the text, ignoring case. An empty text matches the
     * first episode of all.
     */
    private String[] getPositionAndTime(TvGuideModel tvGuideModel, String title) {
        
        String[] postionTime=new String[2];
        for (int i = 0; i < tvGuideModel.getData().getChannels().size(); i++) {

            TvGuideModel.Channel mChannel = tvGuideModel.getData().getChannels().get(i);

            for (int j = 0; j < mChannel.getEpisodes().size(); j++) {
                if (mChannel.getEpisodes().get(j).getProName().toLowerCase().contains(title.toLowerCase())) {
                    postionTime[0]=""+i;
                    postionTime[1]=mChannel.getEpisodes().get(j).getStartTime();
                    return postionTime;
                }
                else {
                    // A miss records "-1" and "00:0:00" but keeps scanning. If no channel has any
                    // episode, both entries stay null, and the caller checks for that.
                    postionTime[0]="-1";
                    postionTime[1]="00:0:00";
                }

            }

        }

        return postionTime;
    }

    /**
     * Both times are placed on today's date and their difference is returned in seconds. For
     * example, 10:00:00 to 10:30:00 gives 1800.
     */
    private int getDuration(String startTime, String endTime) {

        try {

            long startHour = ManagerTime.getMilliForDate(startTime,ManagerTime.getCurrentDate());
            long endHourOfDay = ManagerTime.getMilliForDate(endTime, ManagerTime.getCurrentDate());
            int duration_in_ms = (int) (endHourOfDay - startHour);
            int duration =duration_in_ms/1000; // seconds
            return duration;
        } catch (Exception e){

            // Any failure in parsing or ManagerTime gives a default of 3600 seconds, one hour.
            return 3600;
        }

    }

    /**
     * On every resume, MainActivity is told this fragment is current and its watch-list state is
     * updated.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).currentFragment(this);
        ((MainActivity) getActivity()).activeWatchList();
    }
}
