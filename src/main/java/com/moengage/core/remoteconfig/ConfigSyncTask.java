/*
 * Fetches remote SDK configuration as a unique queued task. It needs an app id, sends the common
 * request parameters under query_params, and lets RemoteConfigResponseHandler parse and store the
 * reply. Success is set from the handler's verdict; on any exception the error is logged and the
 * result is returned without setting success.
 */
package com.moengage.core.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import com.moengage.core.ApiManager;
import com.moengage.core.Logger;
import com.moengage.core.RequestUtils;
import com.moengage.core.Utils;
import com.moengage.core.rest.NetworkResponse;
import com.moengage.core.task.BaseTask;
import com.moengage.core.task.TaskResult;

import org.json.JSONObject;

public class ConfigSyncTask extends BaseTask {

	public ConfigSyncTask(Context context) {
		super(context);
	}

	@Override
	public TaskResult execute() {
		Logger.debug("ConfigApiNetworkTask : executing Task");
		try {
			String appId = Utils.getAppId();

			// Without an app id no request is made and the result is returned as it is.
			if (TextUtils.isEmpty(appId)) {
				Logger.debug("ConfigApiNetworkTask execute():"
						+ " Cannot make config api sync request without app id.");
				return result;
			}

			final JSONObject objRequestData = new JSONObject();
			objRequestData.put("query_params",
					RequestUtils.getCommonParams(context).build());

			final NetworkResponse networkResponse = ApiManager.configApi(appId, objRequestData);
			final boolean response =
					new RemoteConfigResponseHandler()
							.handleConfigResponse(context, networkResponse);

			result.setSuccess(response);
		} catch (Exception e) {
			Logger.error("ConfigApiNetworkTask : execute", e);
		}
		Logger.debug("ConfigApiNetworkTask : execution completed");
		return result;
	}

	@Override public boolean isUniqueTask() {
		return true;
	}

	@Override public String getTag() {
		return "SYNC_CONFIG";
	}
}
