package com.moengage.core.listeners;

import com.moengage.core.model.SyncJobParameters;

/**
 * Stand-in for the push SDK's JobCompleteListener: the JobService that releases its job when the
 * SDK's work for it is done.
 */
public interface JobCompleteListener {
    void jobComplete(SyncJobParameters jobParameters);
}
