package com.moengage.core.model;

/**
 * Stand-in for the push SDK's InAppResponse, returned by the in-app module (not present in this
 * app).
 */
public class InAppResponse {
}
