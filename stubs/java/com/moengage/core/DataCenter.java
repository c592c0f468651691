package com.moengage.core;

/**
 * Stand-in for the push SDK's DataCenter: the region whose API host the SDK talks to
 * (see RequestUtils.getApiHost()).
 */
public enum DataCenter {
    DATA_CENTER_1, DATA_CENTER_2, DATA_CENTER_3
}
