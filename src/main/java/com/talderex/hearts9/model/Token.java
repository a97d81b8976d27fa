/*
 * Filled by Gson from the answer to Ht9Request.login, which sends no token itself.
 */
package com.talderex.hearts9.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the sign-in answer: the access token and the signed-in user.
 */
public class Token {
    @SerializedName("access_token")
    public String accessToken;
    public User user;
}
