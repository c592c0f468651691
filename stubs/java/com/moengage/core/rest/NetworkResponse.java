package com.moengage.core.rest;

/**
 * Stand-in for the push SDK's NetworkResponse (also named core.network.NetworkResponse and
 * core.rest.HttpResponse by some callers): the status code and body text of one HTTP answer.
 * A status code of -1 means no answer came back (see RestRequest.execute()).
 */
public class NetworkResponse {

    public final int statusCode;
    public final String body;

    public NetworkResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public String toString() {
        return "{statusCode=" + statusCode + ", body=" + body + '}';
    }
}
