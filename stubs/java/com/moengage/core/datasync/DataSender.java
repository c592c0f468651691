/*
 * Groups events in hundreds and stores each group as one batch row before deleting its events, so
 * a failure in addBatch leaves those events in place; onSendingDataPoint adds a random request id
 * only when one is missing.
 */
package com.moengage.core.datasync;

import android.content.Context;

import com.moengage.core.Logger;
import com.moengage.core.internal.dao.EventDao;
import com.moengage.core.model.DataPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the push SDK's DataSender: packs stored events into batches of up to 100
 * ({"viewsCount", "viewsInfo": [events], "MOE-REQUEST-ID"}) and makes sure every batch carries
 * its request id when it is sent.
 */
class DataSender {

    private static final int BATCH_SIZE = 100;

    void batchData(Context context, List<DataPoint> events) {
        if (events == null || events.isEmpty()) {
            Logger.debug("Core_DataSender batchData() : Nothing to batch.");
            return;
        }
        EventDao eventDao = EventDao.getInstance(context);
        for (int start = 0; start < events.size(); start += BATCH_SIZE) {
            List<DataPoint> chunk = new ArrayList<>(events.subList(start, Math.min(start + BATCH_SIZE, events.size())));
            try {
                JSONArray viewsInfo = new JSONArray();
                for (DataPoint event : chunk) {
                    viewsInfo.put(event.payload);
                }
                JSONObject batch = new JSONObject();
                batch.put("viewsCount", chunk.size());
                batch.put("viewsInfo", viewsInfo);
                batch.put("MOE-REQUEST-ID", UUID.randomUUID().toString());
                eventDao.addBatch(batch);
                eventDao.deleteEvents(chunk);
            } catch (Exception e) {
                Logger.error("Core_DataSender batchData() : ", e);
            }
        }
    }

    void onSendingDataPoint(Context context, DataPoint dataPoint) {
        try {
            if (!dataPoint.payload.has("MOE-REQUEST-ID")) {
                dataPoint.payload.put("MOE-REQUEST-ID", UUID.randomUUID().toString());
            }
        } catch (Exception e) {
            Logger.error("Core_DataSender onSendingDataPoint() : ", e);
        }
    }
}
