package com.garrolin.mjunoon.TV;

/**
 * Gson model of the /v2/auth/login answer: the API bearer token and its lifetime in seconds.
 */
public class AuthTokenModel {
    private String token;
    private long expires_in;

    public String getToken() {
        return token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
