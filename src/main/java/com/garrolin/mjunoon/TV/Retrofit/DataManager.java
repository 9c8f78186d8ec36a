package com.garrolin.mjunoon.TV.Retrofit;

/**
 * Hands the view models the app's one ApiService.
 */
public class DataManager {
    private static DataManager instance;

    public static DataManager getInstance() {
        if (instance == null)
            instance = new DataManager();
        return instance;
    }

    public ApiService getApiService() {
        return ApiService.getInstance();
    }
}
