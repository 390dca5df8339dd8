/*
 * Holds the host and project prefix that the endpoint constants concatenate.
 */
package com.teldalin.code.http;

public class BaseApi {
    public static final String BASE_URL = "https://api.example/";
    public static final String BASE_PROJECT_URL = "QianGuizhou/takeouthorseman/";
}
