/*
 * Runs the search screen's network requests and hands each decoded reply to the UI through
 * LiveData. Each method reads a fresh bearer token, enqueues one Retrofit call and, in its
 * callback, decodes eData into JSON text before Gson builds the model. Results are sent with
 * postValue, so observers get them on the main thread whatever thread the callback runs on. Only
 * searches drive the loading flag; the filter-list calls never touch it.
 */
package com.garrolin.mjunoon.TV.search_mvvm;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.garrolin.mjunoon.TV.BaseClasses.BaseViewModel;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.EncryptModel;
import com.garrolin.mjunoon.TV.Retrofit.ApiService;
import com.garrolin.mjunoon.TV.Search.Models.GetChannelTypesModel;
import com.garrolin.mjunoon.TV.Search.Models.GetChannelsByType;
import com.garrolin.mjunoon.TV.Search.Models.GetProgramByChannel;
import com.garrolin.mjunoon.TV.Search.Models.SearchModel;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the search screen's Retrofit calls (search_prediction and the three filter lists) and
 * publishes each result through its own LiveData. As in FeedViewModel, every reply is an
 * EncryptModel whose eData FrontEngine.newCheckEncrypt turns into JSON text for Gson. A failed
 * search posts a SearchModel with error "Yes"; a failed filter list posts an empty model, so its
 * spinner keeps only the placeholder.
 */
public class SearchViewModel extends BaseViewModel {

    private final ApiService searchApis;
    private final Activity activity;
    private final MutableLiveData<SearchModel> searchModel = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private final MutableLiveData<GetChannelTypesModel> channelTypes = new MutableLiveData<>();
    private final MutableLiveData<GetChannelsByType> channelsByType = new MutableLiveData<>();
    private final MutableLiveData<GetProgramByChannel> programByChannel = new MutableLiveData<>();

    /**
     * The activity is kept only as the context that PrefManager reads the token from.
     */
    public SearchViewModel(ApiService searchApis, Activity activity) {
        this.searchApis = searchApis;
        this.activity = activity;
    }

    /**
     * Returns the mutable LiveData itself, so callers could post to it as well as observe it.
     */
    public MutableLiveData<SearchModel> getSearch() {
        return searchModel;
    }

    public MutableLiveData<Boolean> getLoadingStatus() {
        return isLoading;
    }

    public MutableLiveData<GetChannelTypesModel> getChannelTypes() {
        return channelTypes;
    }

    public MutableLiveData<GetChannelsByType> getChannelByTypes() {
        return channelsByType;
    }

    public MutableLiveData<GetProgramByChannel> getProgramByChannel() {
        return programByChannel;
    }

    /**
     * The token is read from preferences on every call rather than cached, so a token saved after
     * this view model was built is still used.
     */
    private String token() {
        return "bearer " + new PrefManager(activity).getTOKEN();
    }

    /**
     * Sends the body the fragment built ({user_id, search, page} and any filters) to
     * search_prediction.
     */
    public void loadSearchData(String json) {
        // Set before enqueueing; every callback path below posts false again, so each search ends
        // with the flag cleared.
        isLoading.postValue(true);
        searchApis.getApis().getSearch(token(), json).enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // Wrapping the decoded text in a JSONObject and printing it back means
                        // text that is not a JSON object throws here. The catch below then posts
                        // the same error model as an HTTP error.
                        JSONObject object = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                        searchModel.postValue(new Gson().fromJson(object.toString(), SearchModel.class));
                    } else {
                        // A non-2xx reply gives the error model, never a partly filled one.
                        postSearchError();
                    }
                } catch (Exception e) {
                    postSearchError();
                }
                // Runs after either the result or the error was posted, because the catch does not
                // return.
                isLoading.postValue(false);
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {
                postSearchError();
                isLoading.postValue(false);
            }
        });
    }

    /**
     * Only the error field is set, so every other field keeps the SearchModel constructor's
     * defaults.
     */
    private void postSearchError() {
        SearchModel model = new SearchModel();
        model.setError("Yes");
        searchModel.postValue(model);
    }

    public void loadChannelTypeData() {
        searchApis.getApis().getChannelTypes(token()).enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                // Starts as an empty model, so a non-2xx reply or a decode failure still posts
                // exactly one value. The empty model leaves the spinner with only its placeholder.
                GetChannelTypesModel model = new GetChannelTypesModel();
                try {
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                        model = new Gson().fromJson(object.toString(), GetChannelTypesModel.class);
                    }
                } catch (Exception e) {
                }
                // Posted after the try, so the swallowed exception still yields one update per
                // call.
                channelTypes.postValue(model);
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {
                // A transport failure posts a new empty model, the same as a failed decode.
                channelTypes.postValue(new GetChannelTypesModel());
            }
        });
    }

    /**
     * The body is {type: channel type id}.
     */
    public void loadChannelsByTypeData(String json) {
        // The json body is passed through unchanged; the caller must build it.
        searchApis.getApis().getChannelsByType(token(), json).enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                GetChannelsByType model = new GetChannelsByType();
                try {
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                        model = new Gson().fromJson(object.toString(), GetChannelsByType.class);
                    }
                } catch (Exception e) {
                }
                // One post per request; if two requests overlap, the latest post wins, whatever
                // order they were sent in.
                channelsByType.postValue(model);
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {
                channelsByType.postValue(new GetChannelsByType());
            }
        });
    }

    /**
     * The body is {channel_id}.
     */
    public void loadProgramsByChannelData(String json) {
        // Follows the same pattern as the other two filter loaders: empty model by default,
        // replaced only by a successful decode.
        searchApis.getApis().getProgramByChannel(token(), json).enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                GetProgramByChannel model = new GetProgramByChannel();
                try {
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                        model = new Gson().fromJson(object.toString(), GetProgramByChannel.class);
                    }
                } catch (Exception e) {
                }
                programByChannel.postValue(model);
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {
                // Observers cannot tell this failure from a channel with no programs, since both
                // arrive as an empty model.
                programByChannel.postValue(new GetProgramByChannel());
            }
        });
    }
}
