package com.garrolin.mjunoon.TV.SplashIntro.Models;

import java.io.Serializable;

/**
 * Gson model of the answers that carry a user: create_temp_user, check_user_by_number and the
 * sign-up and personalisation calls.
 */
public class UserModel implements Serializable {
    private Boolean status;
    private Boolean exist;
    private User data;

    public Boolean getStatus() {
        return status;
    }

    public Boolean getExist() {
        return exist;
    }

    public User getData() {
        return data;
    }
}
