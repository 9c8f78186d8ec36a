/*
 * Fragment for the reward collection screen. It shows a coin summary with sign-in and
 * profile-update task rows, and a tabbed pager of task lists for daily, weekly and monthly
 * periods. onCreate creates the PrefManager and tags the active screen in OneSignal. onCreateView
 * binds the views, marks the sign-in reward as claimed and links the pager to the tab strip. A
 * static field holds the most recent instance so other code can reach it through getInstance.
 */
package com.garrolin.mjunoon.TV.Personlize;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.R;
import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class RewardCollectionFragment extends Fragment {

    Activity activity;
    View rootView;
    private CustomFontTextView tvCoins,tvCoinSignIn,tvCoinProfile, tvClaimSignIn, tvClaimProfile,tvTextSignIn,tvTextProfile;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout lyTask;
   /**
    * Assigned both in newInstance and in onCreateView. It therefore points to the fragment whose
    * view was built most recently, or to the last one created if no view exists yet.
    */
   static RewardCollectionFragment instance;
    private PrefManager prefManager;
    private RelativeLayout lyMainContent;
    int RESULT_CODE_PROFILE_UPDATE_NEW = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(getActivity());
        // Runs on each fragment creation, so the OneSignal tag always names the screen created
        // last.
        OneSignal.sendTag("active_screen", "Reward Collection");
    }

    public static RewardCollectionFragment newInstance() {
        Bundle args = new Bundle();
        instance = new RewardCollectionFragment();
        return instance;
    }

    public static RewardCollectionFragment getInstance(){
        return instance;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        instance=this;
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rootView=inflater.inflate(R.layout.reward_collection_new,container,false);
        activity = getActivity();
        lyTask = rootView.findViewById(R.id.ly_tasks);
        tvCoins = rootView.findViewById(R.id.tv_coins);
        tvTextSignIn = rootView.findViewById(R.id.tv_text_sign_in);
        tvCoinSignIn = rootView.findViewById(R.id.tv_sign_in_coins_count);
        tvClaimSignIn = rootView.findViewById(R.id.tv_sign_in_claim);
        // The sign-in row is always shown as claimed, with a transparent rounded background,
        // whatever the stored state is.
        tvClaimSignIn.setText("Claimed");
        tvClaimSignIn.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_corners_transparent));
        tvTextProfile = rootView.findViewById(R.id.tv_text_profile_update);
        tvCoinProfile = rootView.findViewById(R.id.tv_profile_update_coins_count);
        tvClaimProfile = rootView.findViewById(R.id.tv_profile_update_claim);
        viewPager = rootView.findViewById(R.id.htab_viewpager);
        // The pager gets its adapter before setupWithViewPager, so the tab strip creates one tab
        // per page, titled DAILY, WEEKLY and MONTHLY.
        setupViewPager(viewPager);
        tabLayout = rootView.findViewById(R.id.htab_tabs);
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    private void setupViewPager(ViewPager viewPager) {
        try {
            // Uses the child fragment manager because the pages live inside this fragment. An
            // exception while building leaves the pager without an adapter and the tabs empty.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            adapter.addFragment(TaskListFragment.newInstance("DAILY"), "DAILY");
            adapter.addFragment(TaskListFragment.newInstance("WEEKLY"), "WEEKLY");
            adapter.addFragment(TaskListFragment.newInstance("MONTHLY"), "MONTHLY");
            viewPager.setAdapter(adapter);
        } catch (Exception ignored) {

        }
    }

    /**
     * Pager adapter over two parallel lists. addFragment appends to both, so index i gives page i
     * and its title, and the page count is the size of the fragment list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    //animation for button
    void animation(CustomFontTextView ivBtn, boolean btnIsEnabled) {
        // Scales the view from its current size to 110% over 310 ms, then reverses and repeats
        // without end. The animation only starts when btnIsEnabled is true.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(ivBtn,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.1f));
        scaleDown.setDuration(310);
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        if (btnIsEnabled) {
            scaleDown.start();
        } else if (!btnIsEnabled) {
            ivBtn.clearAnimation();

        }
    }
}
