/*
 * Token response body; the snake_case names match the OAuth 2.0 token response keys, with
 * expires_in given in seconds.
 */
package com.renbelio.sfh.rest.api;

public class OAuthToken {
    public String access_token;
    public String token_type;
    public int expires_in;
}
