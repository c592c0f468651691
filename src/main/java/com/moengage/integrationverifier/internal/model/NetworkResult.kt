/*
 * Pairs the verification request that ran with its ApiResult.
 */
package com.moengage.integrationverifier.internal.model

import com.moengage.core.rest.ApiResult

internal data class NetworkResult(val requestType: RequestType, val apiResult: ApiResult)
