package com.moengage.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.moengage.core.json.JsonPayload;
import com.moengage.core.rest.NetworkResponse;
import com.moengage.core.rest.NetworkResponseParser;
import com.moengage.core.rest.RestRequest;
import com.moengage.core.task.BaseTask;
import com.moengage.core.task.TaskManager;
import com.moengage.core.task.TaskResult;

import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's DeviceHandler: registers this device and its push token with the
 * SDK's server (task DEVICE_ADD: POST https://host/v2/sdk/device/appId with
 * {"query_params": common params + push_id, os_ver, model, device_tz}) and records whether the
 * token reached the server.
 */
public class DeviceHandler {

    public void registerDevice(Context context) {
        TaskManager.getInstance().addTaskToQueue(new DeviceAddTask(context));
    }

    /** The token counts as synced only when the server accepted a device add that carried it. */
    public void processDeviceAddResult(Context context, TaskResult taskResult) {
        ConfigurationProvider provider = ConfigurationProvider.getInstance(context);
        boolean synced = taskResult != null && taskResult.isSuccess()
                && !Utils.isEmptyString(provider.getPushToken());
        provider.setTokenSynced(synced);
        Logger.verbose("Core_DeviceHandler processDeviceAddResult() : token synced: " + synced);
    }

    /** Retries a registration that has not reached the server yet. */
    public void onAppClose(Context context) {
        ConfigurationProvider provider = ConfigurationProvider.getInstance(context);
        if (!provider.isTokenSynced() && !Utils.isEmptyString(provider.getPushToken())) {
            registerDevice(context);
        }
    }

    private static class DeviceAddTask extends BaseTask {

        DeviceAddTask(Context context) {
            super(context);
        }

        @Override
        public TaskResult execute() {
            try {
                String appId = Utils.getAppId();
                if (Utils.isEmptyString(appId)) {
                    Logger.warn("Core_DeviceAddTask execute() : App-id is empty, cannot register device.");
                    return result;
                }
                JsonPayload params = RequestUtils.getCommonParams(context);
                String pushId = CoreSettings.getInstance(context).getPushId();
                if (!Utils.isEmptyString(pushId)) {
                    params.put("push_id", pushId);
                }
                params.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));
                params.put("model", Build.MODEL);
                params.put("device_tz", TimeZone.getDefault().getID());
                JSONObject body = new JSONObject();
                body.put("query_params", params.build());
                Uri uri = RequestUtils.getBaseUriBuilder().appendEncodedPath("v2/sdk/device/" + appId).build();
                RestRequest request = RequestUtils.createRestRequest(uri, RestRequest.RequestMethod.POST, appId);
                request.setBody(body);
                NetworkResponse response = new NetworkResponseParser(request.execute()).parse();
                result.setSuccess(response != null && response.statusCode == 200);
            } catch (Exception e) {
                Logger.error("Core_DeviceAddTask execute() : ", e);
            }
            return result;
        }

        @Override
        public String getTag() {
            return "DEVICE_ADD";
        }

        @Override
        public boolean isUniqueTask() {
            return true;
        }
    }
}
