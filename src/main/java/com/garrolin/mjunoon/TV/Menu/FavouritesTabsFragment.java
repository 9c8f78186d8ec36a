/*
 * Inflates the favourites layout, fills its ViewPager with the two list fragments and links the
 * TabLayout to the pager, so tapping a tab and swiping between pages stay in step. The child
 * fragment manager owns both pages, so they are created and destroyed along with this fragment.
 */
package com.garrolin.mjunoon.TV.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garrolin.mjunoon.TV.Menu.FavouriteChannel.FavouriteNewChannelFragment;
import com.garrolin.mjunoon.TV.Menu.FavouriteProgram.FavoriteProgramNew;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.watchParty.adapters.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * "My Favorite" from the menu: the favourite channels and the favourite programs as two tabs.
 */
public class FavouritesTabsFragment extends Fragment {

    /**
     * The factory passes no arguments Bundle, so the fragment holds no input state.
     */
    public static FavouritesTabsFragment newInstance() {
        return new FavouritesTabsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_favourites_tabs, container, false);
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        // The child fragment manager ties the two lists to this screen's lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The order of these two calls sets the order of the pages: Channels first, then Programs.
        adapter.addFragment(FavouriteNewChannelFragment.newInstance(), "Channels");
        adapter.addFragment(FavoriteProgramNew.newInstance(), "Programs");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        // Runs after setAdapter, so the tabs are built from the adapter's two pages.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }
}
