package com.obraren.tool.network;

import org.json.JSONObject;

import unnamed.NetworkUtils;

/**
 * A request to the app's server: a GET, or a POST of a JSON body. A full URL is used as given; a
 * path is taken from the server host that {@link NetworkUtils#getServerHost()} gives.
 */
public class RequestBuilder {

    final String url;
    final JSONObject body;

    private RequestBuilder(String url, JSONObject body) {
        // Any string containing "://" counts as a full URL. Anything else is appended to the host
        // as is, so "/a" becomes host + "/a"; the path needs its own leading slash.
        this.url = url.contains("://") ? url : NetworkUtils.getServerHost() + url;
        this.body = body;
    }

    public static RequestBuilder build(String url) {
        return new RequestBuilder(url, null);
    }

    public static RequestBuilder build(String url, JSONObject body) {
        return new RequestBuilder(url, body);
    }
}
