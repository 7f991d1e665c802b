/*
 * Keeps the HTTP and WebSocket base addresses in public mutable statics. It builds ApiRequest
 * proxies over whatever client RetrofitClient returns for the HTTP address.
 */
package com.brivatix.live2d.services;

public class ApiUtil {

    public static String link = "http://server.example/twodlive/public/api/";
    public static String ws_link = "ws://server.example:3090";

    public static ApiRequest getApiRequest() {
        return RetrofitClient.getClient(link).create(ApiRequest.class);
    }
}
