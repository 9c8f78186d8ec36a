/*
 * Builds a three-tab screen. onCreate inflates the layout, then initViews looks up the tab strip
 * and pager and hands the pager to setUpViewPager. That method creates one fragment per tab and
 * registers them on a ViewPagerAdapter in Live Channels, Programs, Watched order. It then links
 * the tabs to the pager.
 */
package com.garrolin.mjunoon.TV.watchParty.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.watchParty.adapters.ViewPagerAdapter;
import com.garrolin.mjunoon.TV.watchParty.fragments.LiveChannelsFragmentForPartyFragment;
import com.garrolin.mjunoon.TV.watchParty.fragments.ProgramsForPartyFragment;
import com.garrolin.mjunoon.TV.watchParty.fragments.WatchedForPartyFragment;
import com.google.android.material.tabs.TabLayout;

public class CreateDataForWatchPartyActivity extends AppCompatActivity {


    //.VIEWPAGER
    ViewPager viewPager;
    TabLayout tabLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_data_for_watch_party);
        initViews();
    }

    public void initViews() {

        // tabLayout must be assigned before setUpViewPager runs, because that method ends by
        // linking it to the pager.
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        setUpViewPager(viewPager);

    }

    void setUpViewPager(ViewPager viewPager) {
        // One empty Bundle is given to all three fragments as their arguments.
        Bundle args1 = new Bundle();
        LiveChannelsFragmentForPartyFragment liveChannelsFragment = new LiveChannelsFragmentForPartyFragment();
        liveChannelsFragment.setArguments(args1);

        ProgramsForPartyFragment programsFragment = new ProgramsForPartyFragment();
        programsFragment.setArguments(args1);

        WatchedForPartyFragment watchedFragment = new WatchedForPartyFragment();
        watchedFragment.setArguments(args1);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of addFragment calls sets page order: index 0 is Live Channels, 1 is Programs,
        // 2 is Watched.
        adapter.addFragment(liveChannelsFragment, "Live Channels");
        adapter.addFragment(programsFragment, "Programs");
        adapter.addFragment(watchedFragment, "Watched");
        viewPager.setAdapter(adapter);
        // Creates tabs from the pager's adapter pages and keeps tab selection and page swipes in
        // step.
        tabLayout.setupWithViewPager(viewPager);


    }


}
