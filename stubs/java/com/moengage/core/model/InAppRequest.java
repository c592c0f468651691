package com.moengage.core.model;

/**
 * Stand-in for the push SDK's InAppRequest, handed to the in-app module (not present in this app).
 */
public class InAppRequest {
}
