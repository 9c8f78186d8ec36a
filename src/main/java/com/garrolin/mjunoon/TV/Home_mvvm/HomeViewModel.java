/*
 * Loads the home screen's slider, TV guide, favourite programs and topic-based pages, and sends
 * the user's address, through ApiService, publishing the results in MutableLiveData fields that
 * the UI observes. Each load method builds a JSON body with the user code from FrontEngine, sends
 * it with a bearer token from PrefManager and enqueues one of the inner Callback classes. Every
 * callback takes an EncryptModel, runs its eData through FrontEngine.newCheckEncrypt and maps the
 * resulting JSON with Gson into the target model. isLoading is set true only by the slider and
 * topic-base loads and is cleared on most completion paths.
 */
package com.garrolin.mjunoon.TV.Home_mvvm;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.garrolin.mjunoon.TV.BaseClasses.BaseViewModel;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeModel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeSlider;
import com.garrolin.mjunoon.TV.Retrofit.ApiService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeViewModel extends BaseViewModel {


    public MutableLiveData<HomeSlider> homeSlider;
    public MutableLiveData<HomeModel> homeFavProgram;
    public MutableLiveData<HomeModel> homeTvGuide;
    public MutableLiveData<HomeModel> homeTopicBase;
    public MutableLiveData<Boolean> isLoading;
    public MutableLiveData<UserAddressModel> userAddressModel;
    private final ApiService apiService;
    private final Activity activity;

    /**
     * Each LiveData starts with no value, so observers receive nothing until the matching callback
     * posts.
     */
    HomeViewModel(ApiService apiService, Activity activity) {
        this.apiService = apiService;
        this.homeSlider = new MutableLiveData<>();
        this.homeFavProgram = new MutableLiveData<>();
        this.homeTvGuide = new MutableLiveData<>();
        this.homeTopicBase = new MutableLiveData<>();
        isLoading = new MutableLiveData<>();
        this.userAddressModel = new MutableLiveData<>();
        this.activity = activity;
    }

    MutableLiveData<Boolean> getLoadingStatus() {
        return isLoading;
    }

    public MutableLiveData<HomeSlider> getHomeSlider() {
        return homeSlider;
    }

    /**
     * postValue delivers on the main thread whatever thread the callback runs on; if several posts
     * arrive before the main thread runs, observers see only the last value.
     */
    private void setHomeSlider(HomeSlider homeSlider) {
        this.homeSlider.postValue(homeSlider);
    }

    private void setHomeFavProgram(HomeModel homeFavProgram) {
        this.homeFavProgram.postValue(homeFavProgram);
    }

    public MutableLiveData<HomeModel> getHomeTopicBase() {
        return homeTopicBase;
    }

    /**
     * Loading is cleared before the model is posted, so an observer reacting to the model already
     * sees isLoading false.
     */
    private void setHomeTopicBase(HomeModel homeTopicBase) {
        setIsLoading(false);
        this.homeTopicBase.postValue(homeTopicBase);
    }

    public MutableLiveData<HomeModel> getHomeTvGuide() {
        return homeTvGuide;
    }

    private void setHomeTvGuide(HomeModel homeTvGuide) {
        setIsLoading(false);
        this.homeTvGuide.postValue(homeTvGuide);
    }

    public MutableLiveData<UserAddressModel> getUserAddressModel() {
        return userAddressModel;
    }

    private void setUserAddressModel(UserAddressModel addressModel) {
        this.userAddressModel.postValue(addressModel);
    }


    public MutableLiveData<HomeModel> getHomeFavProgram() {
        return homeFavProgram;
    }

    void loadHomeSliderData() {
        setIsLoading(true);
        // The slider request reuses homeFavCallParams, so its body carries only the user code and
        // no page.
        apiService.getApis().getHomeSlider("bearer " + new PrefManager(activity).getTOKEN(), homeFavCallParams()).enqueue(new SliderCallback());
    }

    public void loadHomeTvGuideData() {
        // Unlike the slider and topic-base loads, this does not set isLoading true, although its
        // callback may still post false.
        apiService.getApis().getHomeTvGuide("bearer " + new PrefManager(activity).getTOKEN(), homeFavCallParams()).enqueue(new TvGuideCallback());
    }

    public void loadHomeFavProgramData() {
        apiService.getApis().getHomeFavProgram("bearer " + new PrefManager(activity).getTOKEN(), homeFavCallParams()).enqueue(new HomeFavCallback());
    }

    /**
     * The page is sent as a string, so page 3 gives {"user_id": <user code>, "page": "3"}; a
     * JSONException is swallowed and whatever keys were already added are still sent.
     */
    private String homeCallParams(int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(activity));
            object.put("page", page + "");
        } catch (JSONException ignored) {
        }
        return object.toString();
    }


    private String homeFavCallParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(activity));

        } catch (JSONException ignored) {
        }
        return object.toString();
    }

    /**
     * The latitude goes under "lat" and the longitude under "long", and "skipped" is always "1"
     * regardless of the arguments.
     */
    private String addAddressCallParams(String city, String lat, String longt, String address) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(activity));
            object.put("lat", lat);
            object.put("long", longt);
            object.put("city", city);
            object.put("address", address);
            object.put("skipped", "1");
        } catch (JSONException ignored) {
        }
        return object.toString();
    }

    void loadHomeTopicBase(int page) {
        setIsLoading(true);
        // Each topic-base page request is written to the error log with its page number.
        Log.e("HomeVM", "loadHomeTopicBase: " + page);
        apiService.getApis().getTopicBase("bearer " + new PrefManager(activity).getTOKEN(), homeCallParams(page)).enqueue(new HomeTopicBaseCallBack());
    }

    /**
     * No loading state is set here, and the callback below posts only on a successful, decodable
     * response.
     */
    void addUserAddress(String cityId, String lat, String longt, String address) {
        apiService.getApis().addUserLocation("bearer " + new PrefManager(activity).getTOKEN(), addAddressCallParams(cityId, lat, longt, address)).enqueue(new HomeAddUserAddressCallBack());
    }

    /* ---------------------- Call Backs --------------------------------*/
    private class HomeAddUserAddressCallBack implements Callback<EncryptModel> {

        /**
         * An unsuccessful response, a null body or any decode or parse error posts nothing and
         * leaves isLoading untouched; onFailure does nothing at all.
         */
        @Override
        public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
            try {
                if (response.isSuccessful()) {
                    JSONObject obj = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                    UserAddressModel model = new Gson().fromJson(String.valueOf(obj), UserAddressModel.class);
                    setUserAddressModel(model);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(Call<EncryptModel> call, Throwable t) {

        }
    }

    private class HomeTopicBaseCallBack implements Callback<EncryptModel> {

        @Override
        public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
            try {
                if (response.isSuccessful()) {
                    JSONObject obj = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                    HomeModel model = new Gson().fromJson(String.valueOf(obj), HomeModel.class);
                    // A model whose status is false is dropped: nothing is posted and only loading
                    // is cleared.
                    if (model.getStatus()) {
                        setHomeTopicBase(model);
                    } else {
                        setIsLoading(false);
                    }
                } else {
                    // An unsuccessful HTTP response still posts a model whose error is "Yes", so
                    // observers can tell a failed page apart from no reply.
                    HomeModel model = new HomeModel();
                    model.setError("Yes");
                    setHomeTopicBase(model);
                    setIsLoading(false);
                }
            } catch (Exception e) {
                setIsLoading(false);
            }
        }

        @Override
        public void onFailure(Call<EncryptModel> call, Throwable t) {

            // A network failure only clears loading and posts no model, unlike the other three
            // home callbacks.
            setIsLoading(false);
        }
    }

    private class TvGuideCallback implements Callback<EncryptModel> {

        @Override
        public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
            try {
                if (response.isSuccessful()) {
                    JSONObject obj = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                    HomeModel model = new Gson().fromJson(String.valueOf(obj), HomeModel.class);
                    // When status is false nothing is posted and isLoading is left as it was.
                    if (model.getStatus()) {
                        setHomeTvGuide(model);
                    }
                } else {
                    // On an unsuccessful HTTP response an empty model with error "Yes" is posted,
                    // so the observer can show an error state instead of waiting.
                    HomeModel model = new HomeModel();
                    model.setError("Yes");
                    setHomeTvGuide(model);
                    setIsLoading(false);
                }
            } catch (Exception e) {
                setIsLoading(false);
            }
        }


        @Override
        public void onFailure(Call<EncryptModel> call, Throwable t) {
            // A network failure is reported the same way as an unsuccessful response: an empty
            // model with error "Yes".
            HomeModel model = new HomeModel();
            model.setError("Yes");
            setHomeTvGuide(model);
            setIsLoading(false);
        }
    }

    private class HomeFavCallback implements Callback<EncryptModel> {

        @Override
        public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
            try {
                if (response.isSuccessful()) {
                    JSONObject obj = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                    HomeModel model = new Gson().fromJson(String.valueOf(obj), HomeModel.class);
                    // A successful response with a false status posts nothing and does not clear
                    // isLoading.
                    if (model.getStatus()) {
                        setHomeFavProgram(model);
                    }
                } else {
                    HomeModel model = new HomeModel();
                    model.setError("Yes");
                    setHomeFavProgram(model);
                    setIsLoading(false);
                }
            } catch (Exception e) {
                setIsLoading(false);
            }
        }


        @Override
        public void onFailure(Call<EncryptModel> call, Throwable t) {
            // A network failure posts an empty model with error "Yes" and clears loading.
            HomeModel model = new HomeModel();
            model.setError("Yes");
            setHomeFavProgram(model);
            setIsLoading(false);
        }
    }

    private class SliderCallback implements Callback<EncryptModel> {

        @Override
        public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
            try {
                if (response.isSuccessful()) {
                    JSONObject obj = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                    HomeSlider model = new Gson().fromJson(String.valueOf(obj), HomeSlider.class);
                    // Unlike setHomeTopicBase, setHomeSlider does not clear loading, so a
                    // successful slider load leaves isLoading true; the next load that clears it
                    // sets it false.
                    if (model.getStatus()) {
                        setHomeSlider(model);
                    }
                } else {
                    HomeSlider model = new HomeSlider();
                    model.setError("Yes");
                    setHomeSlider(model);
                    setIsLoading(false);
                }
            } catch (Exception e) {
                setIsLoading(false);
            }
        }


        @Override
        public void onFailure(Call<EncryptModel> call, Throwable t) {
            // A network failure posts a HomeSlider with error "Yes" and clears the loading flag
            // that loadHomeSliderData set.
            HomeSlider model = new HomeSlider();
            model.setError("Yes");
            setHomeSlider(model);
            setIsLoading(false);
        }
    }

    /**
     * postValue lets the callbacks change the flag from any thread; a true and a false posted in
     * quick succession may reach observers as the false alone.
     */
    private void setIsLoading(boolean isLoading) {
        this.isLoading.postValue(isLoading);
    }
    /* ---------------------- Call Backs End --------------------------------*/
}
