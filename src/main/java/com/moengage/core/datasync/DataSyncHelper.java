/*
 * Uploads stored data points in batches of up to 100 and decides on retries after a failure.
 * syncData holds a per-instance lock, fetches a batch from AttributeCache, sends each point with
 * fresh query parameters, and deletes each point once it is accepted. The first failure stops the
 * whole run and asks DataManager to schedule the next attempt, so points not yet sent stay stored.
 */
package com.moengage.core.datasync;

import android.content.Context;
import android.os.Build;

import com.moengage.core.ApiManager;
import com.moengage.core.AttributeCache;
import com.moengage.core.CardDefaults;
import com.moengage.core.CoreSettings;
import com.moengage.core.InitConfig;
import com.moengage.core.Logger;
import com.moengage.core.RequestUtils;
import com.moengage.core.Utils;
import com.moengage.core.model.device.AdvertisingIdInfo;
import com.moengage.core.repository.RepositoryProvider;
import com.moengage.core.model.DataPoint;
import com.moengage.core.model.OptOutStatus;
import com.moengage.core.model.PushTokens;
import com.moengage.core.rest.NetworkResponse;
import com.moengage.core.json.JsonPayload;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class DataSyncHelper {

	/**
	 * Serializes syncData calls on this helper so that two runs do not fetch and send the same
	 * stored points at the same time.
	 */
	private final Object lock = new Object();

	/**
	 * Changes the given object in place and returns it; the request id is passed to ApiManager as
	 * a separate argument.
	 */
	private JSONObject removeRequestId(JSONObject jsonObject) {
		jsonObject.remove("MOE-REQUEST-ID");
		return jsonObject;
	}

	/**
	 * Adds device parameters to the common ones. Push tokens are added only if push tokens are not
	 * opted out. Identifiers, OS, model, app version and network type are added only if device
	 * info is not opted out. The advertising id comes from settings; when missing it is fetched
	 * once and cached, and it is skipped if its tracking is opted out.
	 */
	private JSONObject buildQueryParams(Context context) throws JSONException {
		CoreSettings settings = CoreSettings.getInstance(context);
		JsonPayload params = RequestUtils.getCommonParams(context);
		params.put("device_tz", TimeZone.getDefault().getID());
		OptOutStatus status = AttributeCache.getInstance(context).getOptOutStatus();
		if (!status.isPushTokenOptedOut) {
			PushTokens pushTokens =
					RepositoryProvider.INSTANCE.getRepository(context, InitConfig.getInstance())
							.getRegistrationTokens();
			if (!Utils.isEmptyString(pushTokens.pushId)) {
				params.put("push_id", pushTokens.pushId);
			}
			if (!Utils.isEmptyString(pushTokens.miPushId)) {
				params.put("mi_push_id", pushTokens.miPushId);
			}
		}
		if (!status.isDeviceInfoOptedOut) {
			String androidId = Utils.getAndroidId(context);
			if (!Utils.isEmptyString(androidId)) {
				params.put("android_id", androidId);
			}
			boolean isTrackingOptedOut = InitConfig.getInstance().trackingOptOut.isGaidTrackingOptedOut();
			if (!isTrackingOptedOut) {
				String gaid = settings.getGaid();
				if (Utils.isEmptyString(gaid)) {
					AdvertisingIdInfo advertisingIdInfo = Utils.getAdvertisingIdInfo(context);
					if (advertisingIdInfo != null) {
						gaid = advertisingIdInfo.getAdvertisingId();
						settings.setGaid(gaid);
					}
				}
				if (!Utils.isEmptyString(gaid)) {
					params.put("moe_gaid", gaid);
				}
			}

			params.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));
			params.put("model", Build.MODEL);
			params.put("app_version_name", settings.getAppVersionName());
			String networkType = Utils.getNetworkType(context);
			if (!Utils.isEmptyString(networkType)) {
				params.put("networkType", networkType);
			}
		}

		return params.build();
	}

	/**
	 * Returns null when the payload has no request id, and the send still goes ahead.
	 */
	private String getRequestId(JSONObject jsonObject) {
		try {
			return jsonObject.getString("MOE-REQUEST-ID");
		} catch (JSONException e) {
			Logger.error(
					"SendInteractionDataTask: getRequestID(): Exception ", e);
			return null;
		}
	}

	private void scheduleRetry(Context context, int retryCount) {
		Logger.debug(
				"Core_DataSyncHelper scheduleRetryIfRequired() : Attempt Number: " + retryCount);
		// Attempt 1 schedules a retry in 60 s as attempt 2. Attempt 2 schedules a retry in 180 s
		// as attempt -1. Any other value, including -1, stops the chain.
		switch (retryCount) {
			case 1:
				DataManager.getInstance()
						.scheduleImmediateRetry(context, DataManager.RETRY_DELAY_SHORT, 2);
				break;

			case 2:
				DataManager.getInstance()
						.scheduleImmediateRetry(context, DataManager.RETRY_DELAY_LONG, -1);
				break;

			default:
				Logger.debug(
						"Core_DataSyncHelper scheduleRetryIfRequired() : Will not retry.");
				break;
		}
	}

	private boolean isAddCallEndpointRequired(Context context) {
		CoreSettings settings = CoreSettings.getInstance(context);
		// True when add-call is enabled and the last add-call time plus REPORT_INTERVAL minutes is
		// still in the future. For example, a last call at time T gives true until T + 60 min.
		return settings.isAddCallEnabled() && settings.getLastAddCallTime() + Utils
				.minutesToMillis(
						DataManager.REPORT_INTERVAL)
				> Utils.getCurrentTime();
	}

	void syncData(Context context, String appId, int attemptNumber) {
		synchronized (lock) {
			String endPoint = "v2/sdk/report/" + appId;
			if (isAddCallEndpointRequired(context)) {
				endPoint = "integration/send_report_add_call";
			}
			DataSender dataSender = new DataSender();
			boolean syncSuccess = false;
			// Repeats until a fetch returns nothing or a send fails; each successful pass has
			// already removed its points, so the next fetch gets the remaining ones.
			while (true) {
				final ArrayList<DataPoint> dataPoints =
						AttributeCache.getInstance(context).getDataPoints(100);
				if (dataPoints == null || dataPoints.isEmpty()) {
					Logger.debug(
							"Core_DataSyncHelper syncData() : Nothing found to send.");
					break;
				}
				for (DataPoint dataPoint : dataPoints) {
					dataSender.onSendingDataPoint(context, dataPoint);
					try {
						String requestId = getRequestId(dataPoint.payload);
						JSONObject data = dataPoint.payload;
						removeRequestId(data);
						// The stored payload object is changed in place: the request id is removed
						// and query_params is added before the send.
						data.put("query_params", buildQueryParams(context));
						final NetworkResponse response =
								ApiManager.syncInteractionData(appId, endPoint, requestId, data);
						// Only 200 or the accepted status counts as success; a null response
						// counts as a failure.
						syncSuccess = response != null && (response.statusCode == 200
								|| response.statusCode == CardDefaults.STATUS_ACCEPTED);
					} catch (Exception e) {
						Logger.error("Core_DataSyncHelper syncData() : ",
								e);
						syncSuccess = false;
					}
					if (!syncSuccess) {
						Logger.debug(
								"Core_DataSyncHelper syncData() : Will try to schedule "
										+ "retry.");
						// A failure ends the run at once, leaving this point and all later ones
						// stored for the scheduled retry.
						scheduleRetry(context, attemptNumber);
						break;
					} else {
						Logger.debug(
								"Core_DataSyncHelper syncData() : Batch sent successfully "
										+ "deleting batch");
						AttributeCache.getInstance(context).removeDataPoint(dataPoint);
					}
				}
				if (!syncSuccess) {
					break;
				}
				dataPoints.clear();
			}
		}
	}
}
