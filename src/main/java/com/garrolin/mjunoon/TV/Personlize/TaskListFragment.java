/*
 * Shows a vertical list of task rows from TaskListAdapter on a screen locked to portrait.
 * newInstance stores the tab string in the arguments under "tab", and onCreate reads it back into
 * task. onCreateView inflates the layout, records this fragment as the static instance and builds
 * the list. The adapter has no data source, so the list always shows its two fixed rows.
 */
package com.garrolin.mjunoon.TV.Personlize;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Personlize.Adapter.TaskListAdapter;
import com.garrolin.mjunoon.TV.R;

public class TaskListFragment extends Fragment {
    private static TaskListFragment instance;
    Activity activity;
    private RecyclerView rv;
    private TaskListAdapter adapter;
    private View rootView;
    private String task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Fragments made by newInstance always carry the "tab" key, so this only skips the read
        // when the bundle holds nothing.
        if (!args.isEmpty()) {
            task = args.getString("tab");
        }
    }

    public static TaskListFragment newInstance(String tab) {
        TaskListFragment fragmentDemo = new TaskListFragment();
        Bundle args = new Bundle();
        args.putString("tab", tab);
        fragmentDemo.setArguments(args);
        return fragmentDemo;
    }

    /**
     * Returns null until some fragment has reached onCreateView, and after that the most recent
     * one.
     */
    public static TaskListFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        // Forces the host activity into portrait while this view is being created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rootView = inflater.inflate(R.layout.task_list_fragment, container, false);
        activity = getActivity();
        setUpRV();


        return rootView;
    }

    void setUpRV(){
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(rvLayoutManager);
        // This tells the RecyclerView that its own size does not depend on the adapter's contents,
        // which suits the constant two rows.
        rv.setHasFixedSize(true);
        // A new adapter is created on each onCreateView, so the animations start fresh whenever
        // the view is rebuilt.
        adapter = new TaskListAdapter(activity);
        rv.setAdapter(adapter);
    }

}
