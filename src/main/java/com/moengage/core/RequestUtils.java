/*
 * Builds the pieces of each outgoing SDK call: the API host and https base URI, a REST request
 * carrying the app key and optional encryption headers, and the common JSON parameters added to
 * each payload. createRestRequest reads the encryption flag from SdkConfig2 but the key itself
 * from SdkConfig. getCommonParams reads stored values from CoreSettings, and as a side effect may
 * fetch the advertising id and cache it there.
 */
package com.moengage.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.moengage.core.json.JsonPayload;
import com.moengage.core.model.device.AdvertisingIdInfo;
import com.moengage.core.internal.crypto.InstanceType;
import com.moengage.core.model.SdkRequest;
import com.moengage.core.rest.RestRequest;

import java.util.TimeZone;

import org.json.JSONException;

public class RequestUtils {
    /**
     * Maps the configured data region to a host name; DATA_CENTER_1 and any unmatched region share
     * the same host.
     */
    public static String getApiHost() {
        switch (SdkConfig2.getInstance().dataRegion) {
            case DATA_CENTER_1:
                return "apiv2.moengage.com";
            case DATA_CENTER_2:
                return "apiv2eu.moengage.com";
            case DATA_CENTER_3:
                return "sdk-serv3.moengage.com";
            default:
                return "apiv2.moengage.com";
        }
    }

    /**
     * Bundles the app id, the common parameters from getCommonParams and the stored unique id into
     * one SdkRequest; a JSONException from building the parameters propagates to the caller.
     */
    public static SdkRequest createRequestData(Context context) throws JSONException {
        String url = Utils.getAppId();
        JsonPayload requestData = getCommonParams(context);
        String uniqueId = CoreSettings.getInstance(context).getUniqueId();
        return new SdkRequest(url, requestData, uniqueId);
    }

    public static RestRequest createRestRequest(Uri baseUri, RestRequest.RequestMethod requestType, String appId)
            throws com.moengage.core.exception.SdkException {
        // TextUtils.isEmpty treats null and an empty string alike, so both abort before any
        // request is built.
        if (TextUtils.isEmpty(appId)) {
            throw new com.moengage.core.exception.SdkException("App ID has not been set");
        }

        RestRequest restRequest = new RestRequest(baseUri, requestType);
        restRequest.addHeader("MOE-APPKEY", appId);

        if (SdkConfig2.getInstance().isEncryptionEnabled) {
            // The key type is computed once and reused for both the header and the key, so the two
            // always match.
            boolean isDefaultKey = RequestUtils.isDefaultKeyType();
            restRequest.addHeader("MOE-PAYLOAD-ENC-KEY-TYPE", RequestUtils.getKeyTypeName(isDefaultKey));
            restRequest.setEncryptionKey(RequestUtils.getEncryptionKey(isDefaultKey));
        }

        return restRequest;
    }

    public static Uri.Builder getBaseUriBuilder() {
        // encodedAuthority takes the host as already encoded, so it is not escaped again.
        return new Uri.Builder().scheme("https").encodedAuthority(getApiHost());
    }

    /**
     * Creates the common request data that will be sent with every request
     *
     * @param context the application context
     * @return JSON data of the request
     * @throws JSONException
     */
    public static JsonPayload getCommonParams(Context context) throws JSONException {
        JsonPayload requestData = new JsonPayload();
        CoreSettings storeUtils = CoreSettings.getInstance(context);
        long time = Utils.currentMillis();
        requestData.putString("os", "ANDROID");
        requestData.putString("app_id", Utils.getAppId());
        requestData.putString("sdk_ver", String.valueOf(10500));
        requestData.putString("unique_id", storeUtils.getUniqueId());
        requestData.putString("device_ts", String.valueOf(time));
        // The offset is in milliseconds at this instant, daylight saving included; for example, a
        // zone at UTC+5:30 gives 19800000.
        int timeZoneOffset = TimeZone.getDefault().getOffset(time);
        requestData.putString("device_tz_offset", String.valueOf(timeZoneOffset));
        requestData.putString("app_ver", Integer.toString(storeUtils.getAppVersion()));

        String integrationType = DeviceIdProvider.getInstance().getIntegrationType();
        String integrationVersion = DeviceIdProvider.getInstance().getIntegrationVersion();
        // The integration pair is sent only when both values are non-empty; if one is empty,
        // neither key is added.
        if (!Utils.isEmptyString(integrationType) && !Utils.isEmptyString(integrationVersion)) {
            requestData.putString("integration_type", integrationType);
            requestData.putString("integration_version", integrationVersion);
        }

        // When data tracking is opted out, the version name and advertising id are left out, but
        // the push service below is still sent.
        if (!storeUtils.isDataTrackingOptedOut()) {
            requestData.putString("app_version_name", storeUtils.getAppVersionName());
            if (!com.moengage.core.SdkConfig2.getInstance().trackingOptOut.isGaidTrackingOptedOut()) {
                String gaid = storeUtils.getStoredGaid();
                // A stored id is preferred and is fetched only when none is stored; a null fetch
                // result leaves gaid empty, so no moe_gaid key is written.
                if (TextUtils.isEmpty(gaid)) {
                    AdvertisingIdInfo advertisingIdInfo = Utils.getAdvertisementInfo(context);
                    if (advertisingIdInfo != null) {
                        gaid = advertisingIdInfo.getId();
                        // cache the fetched advertising id
                        storeUtils.storeGaid(gaid);
                    }
                }

                if (!TextUtils.isEmpty(gaid)) {
                    requestData.putString("moe_gaid", gaid);
                }
            }
        }
        requestData.putString("moe_push_ser", storeUtils.getPushService());
        return requestData;
    }

    public static String getKeyTypeName(boolean isDefaultInstance) {
        // Uses the lowercased enum name, so true yields "default" and false yields "app".
        return (isDefaultInstance ? InstanceType.DEFAULT : InstanceType.APP).name()
                .toLowerCase();
    }

    public static String getKeyForKeyType(InstanceType keyType) {
        return keyType == InstanceType.DEFAULT ? Constants.DEFAULT_ENCRYPTION_KEY : SdkConfig.getInstance().encryptionKey;
    }

    private static String getEncryptionKey(boolean useDefaultKey) {
        return useDefaultKey ? Constants.DEFAULT_ENCRYPTION_KEY : SdkConfig.getInstance().encryptionKey;
    }

    private static boolean isDefaultKeyType() {
        String encryptionKey = SdkConfig.getInstance().encryptionKey;
        return encryptionKey.equals(Constants.DEFAULT_ENCRYPTION_KEY);
    }

}
