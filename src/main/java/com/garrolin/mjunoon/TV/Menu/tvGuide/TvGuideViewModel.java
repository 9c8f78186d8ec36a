/*
 * Holds the TV guide result and a loading flag as LiveData and fills them from one asynchronous
 * Retrofit call per loadTvGuideData. Each request sets loading to true, and each outcome, whether
 * success, HTTP error or network failure, posts a model and then sets loading to false. Errors
 * arrive as a new TvGuideModel with error "yes" rather than as an exception, so observers handle
 * every outcome through the same data stream.
 */
package com.garrolin.mjunoon.TV.Menu.tvGuide;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.garrolin.mjunoon.TV.BaseClasses.BaseViewModel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.TvGuideModel;
import com.garrolin.mjunoon.TV.Retrofit.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TvGuideViewModel extends BaseViewModel {

    private final ApiService apiService;
    private final MutableLiveData<TvGuideModel> tvGuideModel;
    private final MutableLiveData<Boolean> isloading;

    TvGuideViewModel(ApiService apiService, Activity activity) {
        this.apiService = apiService;
        // The activity is not kept: this view model outlives it across configuration changes.
        tvGuideModel = new MutableLiveData<>();
        isloading = new MutableLiveData<>();

    }


    public MutableLiveData<TvGuideModel> getTvGuideData() {
        return tvGuideModel;
    }

    public MutableLiveData<Boolean> getIsloading() {
        return isloading;
    }

    public void setIsloading(Boolean isloading) {
        // postValue allows updates from the Retrofit callback thread; if several values are posted
        // before the main thread runs, observers get only the last.
        this.isloading.postValue(isloading);
    }

    private void setTvGuideData(TvGuideModel data) {
        this.tvGuideModel.postValue(data);
    }

    // making retrofit network call
    public void loadTvGuideData(String params) {
        setIsloading(true);
        // Earlier calls are not cancelled when a new one starts, so with overlapping loads the
        // guide shown is whichever response posts last.
        this.apiService.getApis().getTvGuide("", params).enqueue(new Callback<TvGuideModel>() {
            @Override
            public void onResponse(Call<TvGuideModel> call, Response<TvGuideModel> response) {
                if (response.isSuccessful()) {
                    setTvGuideData(response.body());
                } else {
                    TvGuideModel tvGuideModel = new TvGuideModel();
                    tvGuideModel.setError("yes");
                    setTvGuideData(tvGuideModel);
                }
                setIsloading(false);

            }

            @Override
            public void onFailure(Call<TvGuideModel> call, Throwable t) {
                TvGuideModel tvGuideModel = new TvGuideModel();
                tvGuideModel.setError("yes");
                setTvGuideData(tvGuideModel);
                setIsloading(false);
            }
        });


    }

}
