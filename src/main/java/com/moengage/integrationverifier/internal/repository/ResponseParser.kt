/*
 * Reduces a parsed response to an ApiResult: null means IO_EXCEPTION, status 200 means SUCCESS,
 * and anything else, such as 404 or 500, means FAILURE.
 */
package com.moengage.integrationverifier.internal.repository

import com.moengage.core.rest.ApiResult
import com.moengage.core.rest.NetworkResponse

internal class ResponseParser {
    fun parseResponse(response: NetworkResponse?): ApiResult {
        if (response == null) return ApiResult.IO_EXCEPTION
        if (response.statusCode == 200) return ApiResult.SUCCESS
        return ApiResult.FAILURE
    }
}
