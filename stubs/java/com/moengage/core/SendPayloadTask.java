package com.moengage.core;

import android.content.Context;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.internal.events.EventStore;
import com.moengage.core.task.BaseTask;
import com.moengage.core.task.TaskResult;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's SendPayloadTask: stores a device attribute payload
 * (e.g. {"moe_p_reg": ...}) as a user attribute event for the next batch.
 */
class SendPayloadTask extends BaseTask {

    private final JSONObject payload;

    SendPayloadTask(Context context, JSONObject payload) {
        super(context);
        this.payload = payload;
    }

    @Override
    public TaskResult execute() {
        try {
            EventStore.getInstance(context).addEvent(new Event("EVENT_ACTION_USER_ATTRIBUTE", payload));
            result.setSuccess(true);
        } catch (Exception e) {
            Logger.error("Core_SendPayloadTask execute() : ", e);
        }
        return result;
    }

    @Override
    public String getTag() {
        return "SEND_PAYLOAD";
    }

    @Override
    public boolean isUniqueTask() {
        return false;
    }
}
