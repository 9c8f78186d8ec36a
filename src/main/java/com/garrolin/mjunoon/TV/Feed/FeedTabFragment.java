/*
 * Shows a horizontal strip of genre tabs and, below it, a child feed for the selected genre.
 * onCreateView asks FeedViewModel for the tab list through tabTitle and observes the GetGenreModel
 * it posts. A reply with data and a true status goes to populateData, which builds the tab adapter
 * and swaps a FeedFragment into containerFed. Any other reply hides the container and shows either
 * the API-error layout or the no-connection layout, depending on connectivity. The retry buttons
 * and the refresh hook registered with MainActivity all end by calling tabTitle again, so every
 * reload passes through the same observer.
 */
package com.garrolin.mjunoon.TV.Feed;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.BaseClasses.BaseFragment;
import com.garrolin.mjunoon.TV.Feed.Adapter.FeedTabTagAdapter;
import com.garrolin.mjunoon.TV.Feed.Model.GetGenreModel;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.LoaderDialog;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Retrofit.DataManager;
import com.garrolin.mjunoon.TV.ViewModelFactory.GenericViewModelFactory;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;

import java.util.ArrayList;
import java.util.List;

public class FeedTabFragment extends BaseFragment<FeedViewModel> {
    private RecyclerView rvFeedTabs;
    private View rootView;
    private LinearLayout lyApiError, lyNoDataError;
    /**
     * Shared instance handed out by getInstance; it is created on the first request and reused
     * after that.
     */
    static FeedTabFragment instance;
    FrameLayout containerFed;
    FragmentManager fragmentManager;
    /**
     * Genres from the latest tab reply. onCreateView starts it empty, and it is replaced whole by
     * each reply with data or by the adapter's list on a tap.
     */
    List<GetGenreModel.Genre> genresList;
    GetGenreModel.Genre genre;
    FeedTabTagAdapter adapter;
    /**
     * Position in genresList of the genre whose feed is shown. It starts at 0 and keeps the last
     * tapped position across reloads, so after a tap on the third tab a reload reopens index 2.
     */
    int lastIndex=0;
    public static FeedTabFragment getInstance() {
        if(instance == null){
            instance = new FeedTabFragment();
        }
        return instance;
    }

    @Override
    public void onResume() {
        // Tells MainActivity, through currentFragment and activeFeed, that this screen is showing,
        // each time the fragment resumes.
        super.onResume();
        ((MainActivity) getActivity()).currentFragment(this);
        ((MainActivity) getActivity()).activeFeed();
    }

    @Override
    protected FeedViewModel createViewModel() {
        // Builds a FeedViewModel from the hosting activity and DataManager's API service and gives
        // it to GenericViewModelFactory, so the provider can supply it scoped to this fragment.
        return ViewModelProviders.of(this, new GenericViewModelFactory(
                        new FeedViewModel(getActivity(), DataManager.getInstance().getApiService()))).
                get(FeedViewModel.class);
    }


    public FeedTabFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Locks the screen to portrait while the feed tabs are shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        genresList=new ArrayList<>();
        rootView = inflater.inflate(R.layout.feed_tab_fragment, container, false);
        // Both error layouts are found before the first load, so the observer can toggle them as
        // soon as a reply arrives.
        initInternetErrorLayout(rootView);
        initApiErrorLayout(rootView);
        // Starts the tab request before the observer is attached. The reply is posted through
        // LiveData, which gives the latest value to an observer once it becomes active, so this
        // order loses nothing.
        tabTitle();
        try {

            containerFed = rootView.findViewById(R.id.containerFed);
            rvFeedTabs = rootView.findViewById(R.id.rvFeedTabs);
            // Tabs scroll sideways in a single row.
            rvFeedTabs.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));


            viewModel.getGetGenreModel().observe(getViewLifecycleOwner(), new Observer<GetGenreModel>() {
                @Override
                public void onChanged(GetGenreModel getGenreModel) {
                    // A reply without data counts as a failure. The token is refreshed through
                    // BaseActivity, then the API-error layout is shown when there is a connection
                    // and the no-connection layout when there is not; the feed container is hidden
                    // either way.
                    if (getGenreModel.getData()==null) {
                        ((BaseActivity) getActivity()).refreshToken();
                        if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                            lyApiError.setVisibility(View.VISIBLE);
                            lyNoDataError.setVisibility(View.GONE);
                            containerFed.setVisibility(View.GONE);
                        } else {
                            lyApiError.setVisibility(View.GONE);
                            lyNoDataError.setVisibility(View.VISIBLE);
                            containerFed.setVisibility(View.GONE);
                        }
                    } else {
                        genresList = getGenreModel.getData().getGenre();
                        // The first genre is flagged as selected so the adapter highlights a tab
                        // on first display.
                        if (!genresList.isEmpty()) genresList.get(0).setSelected(true);
                        try {
                            // Only a true status draws the tabs. A false status, or an exception
                            // thrown in this block, falls back to the same connectivity-based
                            // error layouts used above.
                            if (getGenreModel.getStatus()) {
                                populateData();
                            } else {
                                if(FrontEngine.getInstance().isInternetOn(getActivity())){
                                    lyNoDataError.setVisibility(View.GONE);
                                    lyApiError.setVisibility(View.VISIBLE);
                                    containerFed.setVisibility(View.GONE);
                                }else {
                                    lyNoDataError.setVisibility(View.VISIBLE);
                                    lyApiError.setVisibility(View.GONE);
                                    containerFed.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(FrontEngine.getInstance().isInternetOn(getActivity())){
                                lyNoDataError.setVisibility(View.GONE);
                                lyApiError.setVisibility(View.VISIBLE);
                                containerFed.setVisibility(View.GONE);
                            }else {
                                lyNoDataError.setVisibility(View.VISIBLE);
                                lyApiError.setVisibility(View.GONE);
                                containerFed.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            });


        }
        catch (Exception e){
            // Failures while wiring the views or the observer are only logged, and the inflated
            // view is still returned.
            Log.e("FeedTab",""+e);
        }
        ((MainActivity)getActivity()).updateApi(new BaseActivity.UpdateFrag() {
            @Override
            public void updatefrag() {
                if (getActivity()!=null){
                    LoaderDialog loaderDialog=new LoaderDialog(getActivity());
                    loaderDialog.show();
                    if (FrontEngine.getInstance().isInternetOn(getActivity())){
                        loaderDialog.dismiss();
                        tabTitle();
                    }
                    else {
                        // Without a connection the loader stays up for 800 ms before the internet
                        // error dialog replaces it. The try block absorbs the failure if the
                        // fragment has lost its activity during that wait.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    loaderDialog.dismiss();
                                    ((BaseActivity)getActivity()).internetErrorDialog();
                                }catch (Exception e){

                                }
                            }
                        },800);
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Finds the no-connection layout, hides it and attaches a debounced retry handler to the
     * try-again button found in the given view.
     */
    void initInternetErrorLayout(View view) {
        lyNoDataError = view.findViewById(R.id.ly_no_data_error);
        lyNoDataError.setVisibility(View.GONE);
        Button btnRetry = view.findViewById(R.id.btn_try_again);
        btnRetry.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {


                // Before reloading the tabs, the retry refreshes account state through
                // MainActivity: premium users reload subscription details and others reload
                // packages.
                if (new UserSubscription(getActivity()).isPremium()) {
                    ((MainActivity)getActivity()).loadSubscriptionDetail();
                }
                else{

                    ((MainActivity)getActivity()).LoadPackages();
                }

                // The container is shown and both error layouts are hidden straight away. If the
                // reload fails, the observer switches them back.
                containerFed.setVisibility(View.VISIBLE);
                lyNoDataError.setVisibility(View.GONE);
                lyApiError.setVisibility(View.GONE);

                tabTitle();
            }
        });
    }

    /**
     * Same setup as initInternetErrorLayout, applied to the API-error layout. The try-again button
     * is looked up by the same id, and the retry steps match.
     */
    void initApiErrorLayout(View view) {
        lyApiError = view.findViewById(R.id.ly_api_error);
        lyApiError.setVisibility(View.GONE);

        Button btnRetry = view.findViewById(R.id.btn_try_again);

        btnRetry.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {


                if (new UserSubscription(getActivity()).isPremium()) {
                    ((MainActivity)getActivity()).loadSubscriptionDetail();
                }
                else{
                    ((MainActivity)getActivity()).LoadPackages();
                }

                containerFed.setVisibility(View.VISIBLE);
                lyApiError.setVisibility(View.GONE);
                lyNoDataError.setVisibility(View.GONE);
                tabTitle();
            }
        });



    }

    /**
     * Draws the tabs and shows the feed for the genre at lastIndex, then keeps the highlighted tab
     * and the shown feed in step on each tap.
     */
    private void populateData() {
        try {
            adapter = new FeedTabTagAdapter(getActivity(), genresList);
            rvFeedTabs.setAdapter(adapter);
            // Child back-stack entries are popped first, so the new feed is the only one in
            // containerFed and back navigation does not return to an earlier genre.
            while (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStackImmediate();
            }
            // The genre name is trimmed before it goes to FeedFragment; the slug is passed
            // unchanged.
            getChildFragmentManager().beginTransaction().replace(R.id.containerFed,FeedFragment.newInstance(genresList.get(lastIndex).getGenreSlug(), genresList.get(lastIndex).getGenreName().trim())).commit();

            adapter.setOnItemClickListener(new FeedTabTagAdapter.onItemCLick() {
                @Override
                public void setOnItemClick(int pos, List<GetGenreModel.Genre> topicList) {
                    // Adopts the adapter's list and moves the selection. For example, with
                    // lastIndex 0 and a tap on position 3, genre 0 is cleared and genre 3 is set,
                    // the tabs are redrawn, genre 3's feed replaces the current one, and lastIndex
                    // becomes 3.
                    genresList=topicList;
                    genresList.get(lastIndex).setSelected(false);
                    genresList.get(pos).setSelected(true);
                    adapter.notifyDataSetChanged();

                    while (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        getChildFragmentManager().popBackStackImmediate();
                    }
                    getChildFragmentManager().beginTransaction().replace(R.id.containerFed,
                            FeedFragment.newInstance(genresList.get(pos).getGenreSlug(),
                                    genresList.get(pos).getGenreName().trim())).commit();
                    lastIndex=pos;
                }
            });
        } catch (Exception e) {
            // Any failure here, such as lastIndex falling outside a shorter list, is only logged.
            Log.e("Populate",""+e);
        }
    }

    /**
     * Shared entry point for the first load, the retries and the MainActivity refresh hook; the
     * result arrives through the observer set up in onCreateView.
     */
    void tabTitle() {
        viewModel.loadTabs();
    }


}
