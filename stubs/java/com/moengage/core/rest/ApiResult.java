package com.moengage.core.rest;

/**
 * Stand-in for the push SDK's ApiResult: the outcome of an API call.
 */
public enum ApiResult {
    SUCCESS, FAILURE, IO_EXCEPTION, SOMETHING_WENT_WRONG
}
