/*
 * Collects search filters: a from/to date pair chosen through a date picker, and a cascading
 * genre, channel and program choice whose lists come from SearchViewModel. The genre list loads
 * when the view is created. Picking a genre requests that type's channels, and picking a channel
 * requests its programs. Each response rebuilds its list with a placeholder at index 0 and
 * installs a new adapter. Throughout, index 0 and the "Date" text mean "not set", and the search
 * button passes each unset filter as null to the DismissClick listener.
 */
package com.garrolin.mjunoon.TV.search_mvvm;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.garrolin.mjunoon.TV.BaseClasses.BaseFragment;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Retrofit.DataManager;
import com.garrolin.mjunoon.TV.Search.Models.GetChannelTypesModel;
import com.garrolin.mjunoon.TV.Search.Models.GetChannelsByType;
import com.garrolin.mjunoon.TV.Search.Models.GetProgramByChannel;
import com.garrolin.mjunoon.TV.ViewModelFactory.GenericViewModelFactory;
import com.google.android.exoplayer2.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragmentFiltersBottomSheet extends BaseFragment<SearchViewModel> {

    Spinner genreSP,channelsSp,programsSP;
    RelativeLayout rlFromDate,rlToDate,rlChannel,rlProgram;
    TextView tvFromDate,tvToDate;
    Button btnSearch;
    /**
     * Each holds the "Date" text until a date is picked, then the picked date formatted as
     * yyyy/MM/dd.
     */
    String fromDate,toDate;
    /**
     * In each list, index 0 is a placeholder and every later index matches the spinner position of
     * the same item.
     */
    ArrayList<RowItem> listType,listChannels,listPrograms;
    DismissClick dismissClick;
    /**
     * Millis of the last picked from-date, or 0 until one is picked. It serves as the to-date
     * picker's minimum.
     */
    long selectedTime;


    @Override
    protected SearchViewModel createViewModel() {
        // Builds the view model through the generic factory from the shared API service and the
        // activity.
        return ViewModelProviders.of(this, new GenericViewModelFactory(new SearchViewModel(DataManager.getInstance().getApiService(), getActivity()))).get(SearchViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.search_fragment_filters, container, false);
        rlFromDate = (RelativeLayout)view.findViewById(R.id.rlFromDate);
        rlToDate = (RelativeLayout)view.findViewById(R.id.rlToDate);
        tvFromDate = (TextView)view.findViewById(R.id.tvFromDate);
        tvToDate = (TextView)view.findViewById(R.id.tvToDate);
        genreSP = (Spinner)view.findViewById(R.id.genreSP);
        channelsSp = (Spinner)view.findViewById(R.id.channelsSp);
        programsSP = (Spinner)view.findViewById(R.id.programsSP);
        rlChannel = (RelativeLayout)view.findViewById(R.id.rlChannel);
        rlProgram = (RelativeLayout)view.findViewById(R.id.rlProgram);
        btnSearch = (Button)view.findViewById(R.id.btnSearch);

        // "Date" is both the label shown and the marker that the search button checks to report a
        // date as unset.
        fromDate = "Date";
        toDate = "Date";
        tvFromDate.setText(fromDate);
        tvToDate.setText(toDate);
        rlFromDate.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                // showDatePicker and the date listener both read this flag, so it must be set
                // before the picker opens.
                isFromDate = true;
                showDatePicker();
            }
        });
        rlToDate.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                isFromDate = false;
                showDatePicker();
            }
        });

        // The load is started first, then the observer is attached to the view lifecycle. The
        // genre spinner gets its adapter only when that data arrives.
        viewModel.loadChannelTypeData();
        viewModel.getChannelTypes().observe(getViewLifecycleOwner(), new ChannelTypeCallBack());

        // Until a genre is picked, the channel spinner holds only its placeholder. Its "URL" value
        // is non-empty, so the adapter passes it to the image loader.
        listChannels = new ArrayList<>();
        listChannels.add(new RowItem("0","URL","Channel"));
        FilterSpinnerAdapter adapter = new FilterSpinnerAdapter(getActivity(), R.layout.filter_spinner_row, R.id.tvTitle, listChannels);
        channelsSp.setAdapter(adapter);

        // On ACTION_UP, returning true consumes the touch so the dropdown does not open. It stays
        // closed while the genre is at its placeholder, or while the list holds only the
        // placeholder (size 1). Returning false lets the spinner open normally.
        channelsSp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(genreSP.getSelectedItemPosition()==0) {
                        Toast.makeText(getActivity(), "Please select channel type", Toast.LENGTH_SHORT).show();
                        return true;
                    }else if(listChannels.size()==1){
                        Toast.makeText(getActivity(), "No Channels", Toast.LENGTH_SHORT).show();
                        return true;
                    }else
                        Log.e("---","");
                }
                return false;
            }
        });
        listPrograms = new ArrayList<>();
        listPrograms.add(new RowItem("0","Program"));
        FilterSpinnerAdapter adapterProgram = new FilterSpinnerAdapter(getActivity(), R.layout.filter_spinner_row, R.id.tvTitle, listPrograms);
        programsSP.setAdapter(adapterProgram);

        // Gives the program spinner the same guard: it needs a channel chosen and at least one
        // program beyond the placeholder.
        programsSP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                     if(channelsSp.getSelectedItemPosition()==0) {
                        Toast.makeText(getActivity(), "Please select channel", Toast.LENGTH_SHORT).show();
                        return true;
                    }else if(listPrograms.size()==1){
                        Toast.makeText(getActivity(), "No Programs", Toast.LENGTH_SHORT).show();
                        return true;
                    }else
                        Log.e("---","");
                }
                return false;
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dismissClick!=null){
                    // Each filter is null when its spinner is at position 0 or its date still
                    // reads "Date". Otherwise the id is read from the backing list at the selected
                    // position, so a genre at position 2 sends listType.get(2).getId().
                    dismissClick.onDismiss(fromDate.equals("Date")?null:""+fromDate,toDate.equals("Date")?null:""+toDate,genreSP.getSelectedItemPosition()==0?null:""+listType.get(genreSP.getSelectedItemPosition()).getId(),channelsSp.getSelectedItemPosition()==0?null:""+listChannels.get(channelsSp.getSelectedItemPosition()).getId(),programsSP.getSelectedItemPosition()==0?null:""+listPrograms.get(programsSP.getSelectedItemPosition()).getId());
                }
            }
        });

        return view;
    }

    /**
     * The listener is optional. With none set, the search button does nothing.
     */
    public void setDismissClick(DismissClick dismissClick) {
        this.dismissClick = dismissClick;
    }

    /**
     * All arguments are strings, and each one is null when that filter was left unset.
     */
    public interface DismissClick{
        void onDismiss(String fromDate,String toDate,String genre,String channelId,String programId);
    }

    /**
     * Both pickers share this calendar, so a picker opens on whichever date was picked last.
     */
    final Calendar myCalendar = Calendar.getInstance();
    boolean isFromDate;

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The picked date is written into the shared calendar before formatting, and the next
            // picker opens on this date.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Locale.US keeps the digits and separators in the yyyy/MM/dd pattern the same on
            // every device locale.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy/MM/dd", Locale.US);
            if(isFromDate) {
                fromDate = format.format(myCalendar.getTime());
                tvFromDate.setText(fromDate);
                // Stored in millis and used as the to-date picker's minimum date from then on, so
                // a to-date cannot precede the from-date.
                selectedTime = myCalendar.getTime().getTime();
            } else {
                toDate = format.format(myCalendar.getTime());
                tvToDate.setText(toDate);
            }
            // Both click handlers set the flag again before a picker opens, so this reset only
            // affects reads made outside a click.
            isFromDate = false;
        }

    };

    /**
     * Opens the picker on the shared calendar's date. Future days are blocked, and a to-date
     * picker is limited to days on or after the stored from-date once one exists.
     */
    private void showDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datepicker, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // The minimum applies only to the to-date picker and only after a from-date has been
        // picked (selectedTime is not 0).
        if(selectedTime!=0 && !isFromDate) {
            dialog.getDatePicker().setMinDate(selectedTime);
        }
        dialog.show();
    }

    private class ChannelTypeCallBack implements androidx.lifecycle.Observer<GetChannelTypesModel>{

        @Override
        public void onChanged(GetChannelTypesModel getChannelTypesModel) {
            // A new list is built for each emission, with the "Genre" placeholder at index 0 so
            // that types start at position 1.
            listType = new ArrayList<>();
            listType.add(new RowItem("0","Genre"));
            // When the response has no data or no types, only the placeholder remains, so the
            // genre spinner shows "Genre" alone.
            if(getChannelTypesModel.getData()!=null && getChannelTypesModel.getData().getTypes()!=null){
                for (GetChannelTypesModel.Type item:getChannelTypesModel.getData().getTypes()){
                    listType.add(new RowItem(item.getId()+"",item.getType()));
                }
            }
            FilterSpinnerAdapter adapter = new FilterSpinnerAdapter(getActivity(), R.layout.filter_spinner_row, R.id.tvTitle, listType);
            genreSP.setAdapter(adapter);
            genreSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    ((LinearLayout)parent.getChildAt(0)).setBackgroundColor(0);
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                    // setMargins takes pixels, so the top margin becomes 40 px and the other
                    // margins are kept.
                    p.setMargins(p.leftMargin, 40, p.rightMargin, p.bottomMargin);
                    // Position 0 moves the channel spinner back to its placeholder. Any other
                    // position requests the channels for that type's id and observes the result.
                    if(pos==0){
                        channelsSp.setSelection(0);
                    }else{
                        viewModel.loadChannelsByTypeData(channelParms(listType.get(pos).getId()));
                        viewModel.getChannelByTypes().observe(getViewLifecycleOwner(),
                                new ChannelsByTypeCallBack());
                    }

                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    Log.d("","");
                }
            });
        }
    }

    private class ChannelsByTypeCallBack implements androidx.lifecycle.Observer<GetChannelsByType>{

        @Override
        public void onChanged(GetChannelsByType model) {
            // The list is cleared and refilled in place rather than replaced, because the channel
            // touch listener and the search button hold this same list object.
            listChannels.clear();
            listChannels.add(new RowItem("0","URL","Channel"));
            if(model.getData()!=null && model.getData().getChannels()!=null){
                for (GetChannelsByType.Channel item:model.getData().getChannels()){
                    listChannels.add(new RowItem(item.getChannelId()+"",item.getChannelBanner(),item.getChannelName()));
                }
            }
            // A new adapter is installed with the refilled list, then the selection listener is
            // attached to it.
            FilterSpinnerAdapter adapter = new FilterSpinnerAdapter(getActivity(), R.layout.filter_spinner_row, R.id.tvTitle, listChannels);
            channelsSp.setAdapter(adapter);
            channelsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    ((LinearLayout)parent.getChildAt(0)).setBackgroundColor(0);
                    // Position 0 moves the program spinner back to its placeholder. Any other
                    // position requests the programs for that channel's id.
                    if(pos==0){
                        programsSP.setSelection(0);
                    }else {
                        viewModel.loadProgramsByChannelData(programParms(listChannels.get(pos).getId()));
                        viewModel.getProgramByChannel().observe(getViewLifecycleOwner(),
                                new ProgramByChannelCallBack());
                    }

                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    Log.d("","");
                }
            });
        }
    }

    private class ProgramByChannelCallBack implements androidx.lifecycle.Observer<GetProgramByChannel>{

        @Override
        public void onChanged(GetProgramByChannel model) {
            // The list is rebuilt in place with the "Program" placeholder at index 0, for the same
            // shared-reference reason as the channel list.
            listPrograms.clear();
            listPrograms.add(new RowItem("0","Program"));
            // A null data list leaves only the placeholder, and the program touch listener then
            // shows "No Programs".
            if(model.getData()!=null){
                for (GetProgramByChannel.Datum item:model.getData()){
                    listPrograms.add(new RowItem(item.getId()+"",item.getName()));
                }
            }
            FilterSpinnerAdapter adapter = new FilterSpinnerAdapter(getActivity(), R.layout.filter_spinner_row, R.id.tvTitle, listPrograms);
            programsSP.setAdapter(adapter);
            programsSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    ((LinearLayout)parent.getChildAt(0)).setBackgroundColor(0);
                    // Uses the same 40 px top margin as the genre spinner.
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                    p.setMargins(p.leftMargin, 40, p.rightMargin, p.bottomMargin);
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    /**
     * Builds the channel request body as a JSON object with one "type" key. If put fails, the
     * empty object "{}" is returned.
     */
    private String channelParms(String type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds the program request body as a JSON object with one "channel_id" key. If put fails,
     * "{}" is returned.
     */
    private String programParms(String channel_id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel_id",channel_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
