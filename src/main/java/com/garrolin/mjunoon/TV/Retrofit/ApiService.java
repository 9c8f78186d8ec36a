/*
 * Builds one Retrofit client over OkHttp and exposes the typed endpoint interface for the app's
 * mobile backend. getInstance lazily creates one ApiService and reuses it. Callers take getApis()
 * and invoke an endpoint to get a Retrofit Call, which they execute or enqueue themselves.
 * Requests go to FrontEngine.API_BASE_URL joined with each endpoint's relative path, and Gson
 * turns response bodies into the declared model types. Nearly every endpoint carries an
 * Authorization header and a single "data" query parameter.
 */
package com.garrolin.mjunoon.TV.Retrofit;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.garrolin.mjunoon.TV.Home_mvvm.EncryptModel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.TvGuideModel;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ApiService {
    private final Apis apis;
    private static final String URL = FrontEngine.API_BASE_URL + "v2/mobile/";
    private static ApiService instance;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ApiService getInstance(){
        if (instance == null)
            instance = new ApiService();
        return instance;
    }
    /**
     * Adds logging to the HTTP client, builds Retrofit with the Gson converter and the base URL,
     * and generates the Apis implementation once so that getApis can reuse it. Retrofit rejects a
     * base URL that does not end in a slash, so FrontEngine.API_BASE_URL must end with one for the
     * relative "v2/mobile/..." paths to resolve under it.
     */
    public ApiService() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Headers (including the Authorization token) are not logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(httpLoggingInterceptor);
        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(FrontEngine.API_BASE_URL)
                .client(builder.build())
                .build();
        apis = retrofit.create(Apis.class);
    }

    /**
     * Returns the interface built in the constructor; the same Apis object serves every caller of
     * this instance.
     */
    public Apis getApis(){
        return apis;
    }
    /**
     * Each method maps one backend route and sends the token as the Authorization header exactly
     * as passed, so the caller must add any scheme prefix. The payload goes in the URL as the
     * "data" query parameter, even on POST routes, rather than in a request body.
     */
    public interface Apis{
        /**
         * This route and getTabs take only the token and send no data parameter.
         */
        @GET("v2/mobile/get_channel_types")
        Call<EncryptModel> getChannelTypes(@Header("Authorization")String token);
        @POST("v2/mobile/home_fav_program_new")
        Call<EncryptModel> getHomeFavProgram(@Header("Authorization")String token,@Query("data")String body);
        @POST("v2/mobile/topic_base")
        Call<EncryptModel> getTopicBase(@Header("Authorization")String token,@Query("data")String body);
        @POST("v2/mobile/genre_base_episodes")
        Call<EncryptModel> getGenreBaseData(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/remove_tag")
        Call<EncryptModel> removeFavoriteTag(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/add_fav_tag_info")
        Call<EncryptModel> addFavoriteTag(@Header("Authorization")String token, @Query("data")String body);

        @POST("v2/mobile/guide-channel")
        Call<EncryptModel> getHomeTvGuide(@Header("Authorization")String token, @Query("data")String body);

        @POST("v2/mobile/slider-v2")
        Call<EncryptModel> getHomeSlider(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/get_channels_by_type")
        Call<EncryptModel> getChannelsByType(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/get_program_by_channel")
        Call<EncryptModel> getProgramByChannel(@Header("Authorization")String token, @Query("data")String body);

        @POST("v2/mobile/all-packages")
        Call<EncryptModel> getSubscriptionPackages(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/package-subscription-history")
        Call<EncryptModel> getSubscriptionHistory(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/search_prediction")
        Call<EncryptModel> getSearch(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/add_watch_list")
        Call<EncryptModel> addWatchlist(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/remove_watch_list")
        Call<EncryptModel> removeWatchlist(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/migrate-subscription")
        Call<EncryptModel> migrateSubscription(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/package-subscription-add")
        Call<EncryptModel>  addSubscription(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/add_address_data")
        Call<EncryptModel> addUserLocation(@Header("Authorization")String token, @Query("data")String body);
        @POST("v2/mobile/delete-user-record-mobile")
        Call<EncryptModel> deleteUser(@Header("Authorization")String token, @Query("data")String body);
        /**
         * Like getChannelTypes, this sends only the token, although this route is a POST.
         */
        @POST("v2/mobile/get_genre_for_menu")
        Call<EncryptModel> getTabs(@Header("Authorization")String token);
        /**
         * This is the one endpoint whose response is parsed straight into TvGuideModel rather than
         * EncryptModel, so its JSON must match TvGuideModel's fields.
         */
        @POST("v2/mobile/tv-guide")
        Call<TvGuideModel> getTvGuide(@Header("Authorization")String token,@Query("data")String body);
    }
}
