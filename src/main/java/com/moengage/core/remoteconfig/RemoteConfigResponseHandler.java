/*
 * Turns a config API reply into stored SDK configuration. It returns true only for a 200 response
 * with a non-empty body that is handled without throwing.
 */
package com.moengage.core.remoteconfig;

import android.content.Context;

import com.moengage.core.AttributeCache;
import com.moengage.core.InitConfig;
import com.moengage.core.Logger;
import com.moengage.core.RemoteConfigParser;
import com.moengage.core.SdkConfig;
import com.moengage.core.Utils;
import com.moengage.core.repository.RepositoryProvider;
import com.moengage.core.rest.NetworkResponse;

import org.json.JSONObject;

class RemoteConfigResponseHandler {

	boolean handleConfigResponse(Context context, NetworkResponse networkResponse) {
		try {
			if (networkResponse == null || networkResponse.statusCode != 200) {
				return false;
			}
			if (Utils.isEmptyString(networkResponse.body)) {
				return false;
			}
			final SdkConfig sdkConfig = RemoteConfigParser.fromJson(new JSONObject(networkResponse.body));
			// A null parse result keeps the current config, but the sync time below is still
			// recorded and true is returned.
			if (sdkConfig != null) {
				// The raw body is saved before the in-memory config is replaced.
				AttributeCache.getInstance(context).saveRemoteConfig(networkResponse.body);
				SdkConfig.updateConfig(sdkConfig);
			}
			RepositoryProvider.INSTANCE.getRepository(context, InitConfig.getInstance())
					.setLastConfigSyncTime(Utils.getCurrentTime());
			return true;
		} catch (Exception e) {
			Logger.error("Core_RemoteConfigResponseHandler handleConfigApiResponse() : ", e);
		}
		return false;
	}
}
