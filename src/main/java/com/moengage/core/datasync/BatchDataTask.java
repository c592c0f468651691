/*
 * Runs as a unique queued task with the tag BATCH_DATA. It first batches pending data through
 * DataManager, then sets the event store status to 0. When built with shouldSync true, it then
 * starts a SendInteractionDataTask with the same parameters and attempt number. Any exception is
 * logged and swallowed, and the inherited result is returned unchanged.
 */
package com.moengage.core.datasync;

import android.content.Context;

import com.moengage.core.Logger;
import com.moengage.core.internal.events.EventStore;
import com.moengage.core.model.SyncJobParameters;
import com.moengage.core.task.BaseTask;
import com.moengage.core.task.TaskManager;
import com.moengage.core.task.TaskResult;

class BatchDataTask extends BaseTask {

	private SyncJobParameters dataPoints;

	private boolean shouldSync = false;

	private int attemptNumber;

	public BatchDataTask(Context context, boolean shouldSync, SyncJobParameters dataPoints,
			int attemptNumber) {
		super(context);
		this.shouldSync = shouldSync;
		this.dataPoints = dataPoints;
		this.attemptNumber = attemptNumber;
	}

	@Override
	public TaskResult execute() {
		try {
			Logger.debug("Core_BatchDataTask execute() : executing task.");
			DataManager.getInstance().batchData(context);
			EventStore.getInstance(context).updateStatus(0);
			// DataManager.queueBatchingTask always passes true, so on that path sending always
			// follows batching.
			if (shouldSync) {
				TaskManager.getInstance().startTask(
						new SendInteractionDataTask(context, dataPoints, attemptNumber));
			}
			Logger.debug("Core_BatchDataTask execute() : Completed task.");
		} catch (Exception e) {
			Logger.error("Core_BatchDataTask execute() : ", e);
		}
		return result;
	}

	@Override
	public boolean isUniqueTask() {
		return true;
	}

	@Override
	public String getTag() {
		return "BATCH_DATA";
	}
}
