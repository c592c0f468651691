package com.moengage.core.rest;

/**
 * Stand-in for the push SDK's response parser (also named RestResponseParser by some callers):
 * turns what RestRequest.execute() got into a NetworkResponse, or null when no answer came back.
 */
public class NetworkResponseParser {

    private final NetworkResponse response;

    public NetworkResponseParser(NetworkResponse response) {
        this.response = response;
    }

    public NetworkResponse parse() {
        if (response == null || response.statusCode == -1) {
            return null;
        }
        String body = response.body != null ? response.body.trim() : null;
        return new NetworkResponse(response.statusCode, body);
    }
}
