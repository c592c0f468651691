/*
 * Coordinates the batching and sending of tracked data and schedules the wake-ups that trigger
 * them. batchAndSyncData and backgroundSync queue a BatchDataTask, which calls batchData off the
 * main thread. sendData hands the upload to the single DataSyncHelper. Scheduling uses
 * AlarmManager below Lollipop and JobScheduler from Lollipop on. Each purpose has its own fixed id
 * on each path (jobs 90001, 90003, 90005; alarms 90002, 90004, 90006), so sending, background sync
 * and retry do not replace one another.
 */
package com.moengage.core.datasync;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.PersistableBundle;

import com.moengage.core.DataSyncJob;
import com.moengage.core.InitConfig;
import com.moengage.core.Logger;
import com.moengage.core.MoEAlarmReceiver;
import com.moengage.core.MoEngage;
import com.moengage.core.SdkConfig;
import com.moengage.core.Utils;
import com.moengage.core.internal.dao.EventDao;
import com.moengage.core.model.SyncJobParameters;
import com.moengage.core.task.TaskManager;

public class DataManager {

	private final DataSender dataSender;

	private final DataSyncHelper syncHelper;

	public static String ACTION_DATA_SENDING = "MOE_ACTION_DATA_SENDING";

	/**
	 * In minutes, not seconds: DataSyncHelper converts it with minutesToMillis when choosing the
	 * add-call endpoint.
	 */
	public static int REPORT_INTERVAL = 60;

	/**
	 * Delays in seconds that DataSyncHelper uses for the first retry (60) and the second retry
	 * (180).
	 */
	public static int RETRY_DELAY_SHORT = 60;

	public static int RETRY_DELAY_LONG = 180;

	/**
	 * Delay in seconds for the regular data-sending job or alarm; the job's deadline becomes twice
	 * this value.
	 */
	public static int DATA_SYNC_INTERVAL = 3;

	public static String ATTEMPT_NUMBER_KEY = "attempt_number";

	private static DataManager instance;

	private DataManager() {
		dataSender = new DataSender();
		syncHelper = new DataSyncHelper();
	}

	/**
	 * Double-checked lazy singleton; this one instance owns the DataSyncHelper whose lock
	 * serializes syncs.
	 */
	public static DataManager getInstance() {
		if (instance == null) {
			synchronized (DataManager.class) {
				if (instance == null) {
					instance = new DataManager();
				}
			}
		}
		return instance;
	}

	private void queueBatchingTask(Context context, SyncJobParameters parameters, int attemptNumber) {
		Logger.debug(
				"Core_DataManager queueBatchingDataTask() : Will queue batching data task.");
		TaskManager.getInstance().addTaskToQueue(
				new BatchDataTask(context, true, parameters, attemptNumber));
	}

	private void scheduleBackgroundSyncIfRequired(final Context context) {
		InitConfig initConfig = InitConfig.getInstance();
		if (!initConfig.isBackgroundSyncEnabled) {
			return;
		}
		// The configured interval is divided by 1000, so it is held in milliseconds and becomes
		// seconds here, the unit that scheduleAlarm and scheduleJob take.
		long interval = SdkConfig.getInstance().backgroundSyncInterval / 1000L;
		Logger.debug(
				"Core_DataManager scheduleBackgroundSyncIfRequired() : Will schedule background sync.");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			scheduleAlarm(context, 90004, interval);
		} else {
			scheduleJob(context, 90003, interval, 1);
		}
		Logger.debug(
				"Core_DataManager scheduleBackgroundSyncIfRequired() : Background sync scheduled.");
	}

	private void scheduleAlarm(Context context, int alarmId, long seconds) {
		Logger.debug(
				"Core_DataManager scheduleDataSending() alarmId: " + alarmId + " interval: "
						+ seconds);
		// The alarm id is used as the request code, so each id gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT reuses an existing one. This path carries no attempt number.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId,
				new Intent(context, MoEAlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (null != alarmManager) {
			// One-shot wall-clock wake-up alarm set at now plus the given seconds.
			alarmManager
					.set(AlarmManager.RTC_WAKEUP,
							Utils.secondsToMillis(
									(Utils.getCurrentTimeInSeconds() + seconds)),
							pendingIntent);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void scheduleJob(Context context, int jobId, long seconds, int attemptNumber) {
		Logger.debug(
				"Core_DataManager scheduleDataSendingJob() JobId: " + jobId + " interval: "
						+ seconds);
		ComponentName componentName = new ComponentName(context, DataSyncJob.class);
		JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName);
		// The job may run after the given seconds and must run by twice that, with any network
		// connection. For example, DATA_SYNC_INTERVAL 3 gives at least 3 s and at most 6 s.
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
				.setOverrideDeadline(Utils.secondsToMillis(seconds * 2))
				.setMinimumLatency(Utils.secondsToMillis(seconds));
		PersistableBundle bundle = new PersistableBundle();
		bundle.putInt(ATTEMPT_NUMBER_KEY, attemptNumber);
		builder.setExtras(bundle);
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (null != jobScheduler) {
			//noinspection ResourceType
			jobScheduler.schedule(builder.build());
		}

	}

	public void backgroundSync(Context context, int attemptNumber, SyncJobParameters dataPoints) {
		Logger.debug("Core_DataManager backgroundSync() : ");
		queueBatchingTask(context, dataPoints, attemptNumber);
		scheduleBackgroundSyncIfRequired(context);
	}

	public void batchAndSyncData(Context context) {
		Logger.debug(
				"Core_DataManager batchAndSyncData() : Will batch and sync data");
		int attemptNumber;
		// Background calls start the retry chain at attempt 1. In the foreground -1 is used, which
		// DataSyncHelper.scheduleRetry treats as "do not retry".
		if (!MoEngage.isAppForeground()) {
			attemptNumber = 1;
		} else {
			attemptNumber = -1;
		}
		queueBatchingTask(context, null, attemptNumber);
	}

	public void batchData(Context context) {
		// Refused on the main thread without doing anything, so callers must run it from a
		// background task such as BatchDataTask.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			Logger.debug(
					"Core_DataManager batchData() : Cannot process this request on MAIN THREAD.");
			return;
		}

		Logger.debug(
				"Core_DataManager batchData() : Will batch data points.");
		EventDao eventDao = EventDao.getInstance(context);
		dataSender.batchData(context, eventDao.getBatchData());
	}

	public void scheduleDataSending(Context context) {
		if (context == null) {
			Logger.debug(
					"Core_DataManagerscheduleDataSending() : context is null");
			return;
		}
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				scheduleAlarm(context, 90002, DATA_SYNC_INTERVAL);
			} else {
				scheduleJob(context, 90001, DATA_SYNC_INTERVAL, 1);
			}
			// Background sync is scheduled after the regular send; an exception from either one is
			// logged and not rethrown.
			scheduleBackgroundSyncIfRequired(context);
		} catch (Exception e) {
			Logger.error(
					"Core_DataManagerscheduleDataSending() :  Exception: ", e);
		}
	}

	/**
	 * Called by DataSyncHelper after a failed send. On the job path the given attempt number is
	 * stored in the job extras.
	 */
	void scheduleImmediateRetry(Context context, int delay, int attemptNumber) {
		Logger.debug(
				"Core_DataManager scheduleImmediateRetry() : Scheduling immediate retry, delay: "
						+ delay);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			scheduleAlarm(context, 90006, delay);
		} else {
			scheduleJob(context, 90005, delay, attemptNumber);
		}
	}

	public void sendData(Context context, String appId, int attemptNumber) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			Logger.debug(
					"Core_DataManager sendData() : Cannot process this request on MAIN THREAD.");
			return;
		}
		// An empty app id stops the send before any network work, because the id forms part of the
		// report endpoint path.
		if (Utils.isEmptyString(appId)) {
			Logger.warn(
					"Core_DataManager sendData() : App-id is empty cannot send data");
			return;
		}
		Logger.debug("Core_DataManager sendData() : Will send data to server.");
		syncHelper.syncData(context, appId, attemptNumber);
	}
}
