/*
 * Loads the list of subscription packages for a screen and publishes it, along with a loading
 * flag, as LiveData. loadPackages sends the stored token and the user's code to the packages
 * endpoint, decrypts the eData field of the reply with FrontEngine, and maps the resulting JSON
 * onto PackageModel with Gson. An HTTP error or a network failure publishes an empty PackageModel
 * whose error is "yes", so observers tell failures apart by that field.
 */
package com.garrolin.mjunoon.TV.subscription;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.garrolin.mjunoon.TV.BaseClasses.BaseViewModel;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.EncryptModel;
import com.garrolin.mjunoon.TV.Retrofit.ApiService;
import com.garrolin.mjunoon.TV.subscription.models.PackageModel;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionViewModel extends BaseViewModel {
    private final MutableLiveData<PackageModel> subsModel;



    private final MutableLiveData<Boolean> isloading;


    private final ApiService apiService;
    private final Activity activity;

    public SubscriptionViewModel(ApiService apiService, Activity activity) {
        this.apiService = apiService;
        this.activity = activity;
        subsModel = new MutableLiveData<>();
        isloading = new MutableLiveData<>();


    }

    public MutableLiveData<PackageModel> getPackages() {
        return subsModel;
    }



    public MutableLiveData<Boolean> getIsloading() {
        return isloading;
    }

    /**
     * postValue can be called from the Retrofit callback thread; observers get the value later on
     * the main thread.
     */
    public void setIsloading(Boolean loading) {
        isloading.postValue(loading);
    }

    private void setTvGuideData(PackageModel model) {
        subsModel.postValue(model);
    }




    public void loadPackages() {

        setIsloading(true);
        // The token is sent after a lowercase "bearer " prefix, and the body is the JSON from
        // PackagesParms.
        apiService.getApis().getSubscriptionPackages("bearer " + new PrefManager(activity).getTOKEN(), PackagesParms()).enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {

                if (response.isSuccessful()) {
                    try {
                        // A null body or a failed decrypt throws here and falls into the empty
                        // catch below.
                        String decode = FrontEngine.getInstance().newCheckEncrypt(response.body().geteData());

                        JSONObject jsonObject = new JSONObject(decode);
                        Gson gson = new Gson();

                        // The decrypted text is parsed once into a JSONObject and then turned back
                        // into a string for Gson.
                        PackageModel model = gson.fromJson(String.valueOf(jsonObject), PackageModel.class);

                        setTvGuideData(model);
                    } catch (Exception e) {

                    }
                } else {
                    PackageModel model = new PackageModel();
                    model.setError("yes");
                    setTvGuideData(model);
                }
                setIsloading(false);
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {

                PackageModel model = new PackageModel();
                model.setError("yes");
                setTvGuideData(model);
                setIsloading(false);
            }
        });
    }

    /**
     * Body holds only user_id; a JSONException leaves "{}".
     */
    private String PackagesParms() {
        JSONObject param = new JSONObject();
        try {
            param.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(activity));
        } catch (JSONException e) {
        }
        return param.toString();
    }


}
