/*
 * Runs the feed screen's network calls and publishes the results through LiveData for fragments to
 * observe. Each request builds a JSON body with one of the apiParam helpers and sends it with a
 * bearer token read from PrefManager. On reply, the EncryptModel's eData is passed through
 * FrontEngine.newCheckEncrypt, parsed as JSON and mapped with Gson. The two loaders, loadTabs and
 * loadGenereBaseData, set isLoading true first and publish something on every outcome, either the
 * parsed model or a new one whose error is "Yes", before setting isLoading false. The watchlist
 * and favourite-tag calls publish only a parsed successful reply and stay silent otherwise.
 */
package com.garrolin.mjunoon.TV.Feed;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.garrolin.mjunoon.TV.BaseClasses.BaseViewModel;
import com.garrolin.mjunoon.TV.Feed.Model.GetGenreModel;
import com.garrolin.mjunoon.TV.Feed.Model.ResponseGenreBaseModel;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.EncryptModel;
import com.garrolin.mjunoon.TV.Home_mvvm.UserAddressModel;
import com.garrolin.mjunoon.TV.Retrofit.ApiService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedViewModel extends BaseViewModel {

    /**
     * One page of feed items for a genre, filled by loadGenereBaseData.
     */
    private final MutableLiveData<ResponseGenreBaseModel> genreBaseModel = new MutableLiveData<>();
    private final ApiService feedApis;
    /**
     * Context for the PrefManager and FrontEngine lookups made while each request is built.
     */
    private final Activity activity;
    /**
     * True while loadTabs or loadGenereBaseData is in flight; both set it back to false on every
     * outcome.
     */
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * This field and the next three receive the watchlist and favourite-tag results; each gets a
     * value only when the server reply has a 2xx status and decodes and parses.
     */
    private final MutableLiveData<UserAddressModel> addWatchListModel = new MutableLiveData<>();
    private final MutableLiveData<UserAddressModel> removeWatchList = new MutableLiveData<>();
    private final MutableLiveData<UserAddressModel> addFavTag = new MutableLiveData<>();
    private final MutableLiveData<UserAddressModel> removeFavTag = new MutableLiveData<>();
    /**
     * Tab list observed by FeedTabFragment.
     */
    private final MutableLiveData<GetGenreModel> getGenreModel = new MutableLiveData<>();



    /**
     * Takes the activity, used for the token and user-code lookups in every request, and the
     * service whose getApis supplies the endpoints.
     */
    public FeedViewModel(Activity activity, ApiService FeedApis) {
        this.feedApis = FeedApis;
        this.activity = activity;
    }

    public MutableLiveData<ResponseGenreBaseModel> getGenreBaseModel() {
        return genreBaseModel;
    }

    public void setGenreBaseModel(ResponseGenreBaseModel model) {
        // postValue may be called from any thread and delivers on the main thread. If several
        // values are posted before it runs, observers see only the last one; the other setters
        // behave the same way.
        genreBaseModel.postValue(model);
    }

    public MutableLiveData<Boolean> getIsLoading() {
        return isLoading;
    }
    public void setIsLoading(Boolean loading) {
        isLoading.postValue(loading);
    }
    public MutableLiveData<GetGenreModel> getGetGenreModel() {
        return getGenreModel;
    }

    public void setGetGenreModel(GetGenreModel model) {
        getGenreModel.postValue(model);
    }

    /**
     * Requests one page of feed items for a genre, with the body built by apiParam from catID and
     * page.
     */
    public void loadGenereBaseData(String catID, int page) {
        setIsLoading(true);

        feedApis.getApis().getGenreBaseData("bearer " + new PrefManager(activity).getTOKEN(), apiParam(catID, page)).enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // The reply's eData string goes through newCheckEncrypt and must come back
                        // as a JSON object. A null body or non-JSON text throws and ends in the
                        // catch below.
                        JSONObject object = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));

                        // Gson maps the reparsed JSON text onto the response model.
                        ResponseGenreBaseModel model = new Gson().fromJson(object.toString(), ResponseGenreBaseModel.class);

                        // Logs the whole decoded reply at error level under the tag feed-api.
                        Log.e("feed-api", "onResponse: "+object );

                        // A reply with status false is posted as a failure, so the screen
                        // leaves its loading state.
                        if (model.getStatus()) {
                            setGenreBaseModel(model);
                            setIsLoading(false);
                        } else {
                            ResponseGenreBaseModel failed = new ResponseGenreBaseModel();
                            failed.setError("Yes");
                            setGenreBaseModel(failed);
                            setIsLoading(false);
                        }
                    } else {
            // A non-2xx HTTP status gets the same error model as a false status.
            ResponseGenreBaseModel model = new ResponseGenreBaseModel();
                        model.setError("Yes");
                        setGenreBaseModel(model);
                        setIsLoading(false);
                    }
                } catch (Exception e) {
                    // Decoding or parsing failures also end as an error model, so the loading flag
                    // is always cleared.
                    ResponseGenreBaseModel model = new ResponseGenreBaseModel();
                    model.setError("Yes");
                    setGenreBaseModel(model);
                    setIsLoading(false);


                }
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {
        // A network failure, or a request that could not be sent, ends the same way.
        ResponseGenreBaseModel model = new ResponseGenreBaseModel();
        model.setError("Yes");
                setGenreBaseModel(model);
                setIsLoading(false);

            }
        });

    }

    /**
     * Requests the genre tab list, passing only the token. Its outcomes mirror loadGenereBaseData
     * but publish to getGenreModel.
     */
    public void loadTabs() {
        setIsLoading(true);

        feedApis.getApis().getTabs("bearer " + new PrefManager(activity).getTOKEN()).enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // Same decoding path as the genre loader: newCheckEncrypt, then
                        // JSONObject, then Gson.
                        JSONObject object = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));

                        GetGenreModel model = new Gson().fromJson(object.toString(), GetGenreModel.class);


                        // A reply with status false is posted as a failure, so the tabs leave
                        // their loading state.
                        if (model.getStatus()) {
                            setGetGenreModel(model);
                            setIsLoading(false);
                        } else {
                            GetGenreModel failed = new GetGenreModel();
                            failed.setError("Yes");
                            setGetGenreModel(failed);
                            setIsLoading(false);
                        }
                    } else {
                        // A non-2xx status, a parse failure and a network failure each post a
                        // fresh GetGenreModel whose error is "Yes".
                        GetGenreModel model = new GetGenreModel();
                        model.setError("Yes");
                        setGetGenreModel(model);
                        setIsLoading(false);
                    }
                } catch (Exception e) {
                    GetGenreModel model = new GetGenreModel();
                    model.setError("Yes");
                    setGetGenreModel(model);
                    setIsLoading(false);


                }
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {
                GetGenreModel model = new GetGenreModel();
                model.setError("Yes");
                setGetGenreModel(model);
                setIsLoading(false);

            }
        });

    }

    public MutableLiveData<UserAddressModel> getAddWatchListModel() {
        return addWatchListModel;
    }

    public void setAddWatchListModel(UserAddressModel model) {
        addWatchListModel.postValue(model);
    }

    /**
     * Adds an episode to the watchlist with its type and topic. The reply reaches
     * addWatchListModel only on a 2xx status with a decodable body; other outcomes, including
     * onFailure, are dropped with no value and no log.
     */
    public void addWatchList(String episodeId, String type, String topic) {
        feedApis.getApis().addWatchlist("bearer " + new PrefManager(activity).getTOKEN(), apiParamAddWatchList(episodeId, type, topic)).enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                        // String.valueOf on the JSONObject yields the same text as toString, which
                        // Gson then maps.
                        UserAddressModel model = new Gson().fromJson(String.valueOf(object), UserAddressModel.class);
                        setAddWatchListModel(model);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {

            }
        });
    }

    public MutableLiveData<UserAddressModel> getRemoveWatchListModel() {
        return removeWatchList;
    }

    public void setRemoveWatchListModel(UserAddressModel model) {
        removeWatchList.postValue(model);
    }

    /**
     * Removes one episode from the watchlist, sending it under the key episode_id rather than the
     * episodeId key used when adding. Replies are published under the same rule as addWatchList.
     */
    public void removeWatchList(String episodeid) {
        feedApis.getApis().removeWatchlist("bearer " + new PrefManager(activity).getTOKEN(), apiParamRemoveWatchList(episodeid)).enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                        UserAddressModel model = new Gson().fromJson(String.valueOf(object), UserAddressModel.class);
                        setRemoveWatchListModel(model);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {

            }
        });
    }

    public MutableLiveData<UserAddressModel> getAddFavTag() {
        return addFavTag;
    }

    public void setAddFavTag(UserAddressModel model) {
        addFavTag.postValue(model);
    }

    public MutableLiveData<UserAddressModel> getRemoveFavTag() {
        return removeFavTag;
    }

    public void setRemoveFavTag(UserAddressModel model) {
        removeFavTag.postValue(model);
    }

    /**
     * Marks a tag as a favourite; only a decoded 2xx reply reaches addFavTag.
     */
    public void addFavTag(String episodeId) {
        feedApis.getApis().addFavoriteTag("bearer " + new PrefManager(activity).getTOKEN(), apiParamAddFavTag(episodeId)).enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));

                        UserAddressModel model = new Gson().fromJson(String.valueOf(object), UserAddressModel.class);


                        setAddFavTag(model);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {

            }
        });
    }

    public void removeFavTag(String tag) {
        // Reuses apiParamAddFavTag, so adding and removing a favourite tag send the same body
        // shape and differ only in the endpoint.
        feedApis.getApis().removeFavoriteTag("bearer " + new PrefManager(activity).getTOKEN(), apiParamAddFavTag(tag)).enqueue(new Callback<EncryptModel>() {
            @Override
            public void onResponse(Call<EncryptModel> call, Response<EncryptModel> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(FrontEngine.getInstance().newCheckEncrypt(response.body().geteData()));
                        UserAddressModel model = new Gson().fromJson(String.valueOf(object), UserAddressModel.class);
                        setRemoveFavTag(model);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<EncryptModel> call, Throwable t) {

            }
        });
    }

    //Api Params
    private String apiParam(String catID, int page) {
        // Builds the genre page body. For example, catID "drama" and page 2 give user_id from
        // getUserCodeIfExist, "genre": "drama" and "page": 2. A null catID drops the genre key,
        // because org.json's put removes a key whose value is null.
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(activity));
            object.put("genre", catID);
            object.put("page", page);
        } catch (JSONException e) {

        }
        return object.toString();

    }

    private String apiParamAddWatchList(String episodeId, String type, String topic) {
        // Watchlist-add body holding user_id, episodeId, type and topic, returned as JSON text.
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(activity));
            object.put("episodeId", episodeId);
            object.put("type", type);
            object.put("topic", topic);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();

    }

    private String apiParamRemoveWatchList(String epiCode) {
        // Watchlist-remove body holding user_id and the episode code under episode_id.
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(activity));
            object.put("episode_id", epiCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();

    }


    private String apiParamAddFavTag(String tag) {
        // Body shared by both favourite-tag calls: user_id plus the tag under "tags".
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(activity));
            object.put("tags", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();

    }
}
