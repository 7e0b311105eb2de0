/*
 * Retrofit interface for the token endpoint; SetToken posts form-encoded credentials and delivers
 * the parsed OAuthToken to the callback asynchronously.
 */
package com.renbelio.sfh.rest.api;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Headers;
import retrofit.http.POST;

public interface OAuthTokenApi {

    @FormUrlEncoded
    @Headers("content-type:application/x-www-form-urlencoded")
    @POST("/Token")

    void SetToken(
            @Field("grant_type")String pGrantType,
            @Field("username")String pUserName,
            @Field("password")String pPassword,
            Callback<OAuthToken> callback);
}
