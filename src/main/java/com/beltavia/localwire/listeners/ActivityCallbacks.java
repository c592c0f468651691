/*
 * Methods a host implements to receive intent launches and results, share intents, and finish,
 * refresh, dismiss and loading-state requests.
 */
package com.beltavia.localwire.listeners;

import android.content.Intent;

public interface ActivityCallbacks {
    void onIntentStarted(Intent intent);
    void onIntentResult(Intent intent);
    void onFinishRequested();
    void onRefreshRequested();
    void onShareIntent(Intent intent);
    void onDismiss();
    void setLoading(boolean loading);
}
