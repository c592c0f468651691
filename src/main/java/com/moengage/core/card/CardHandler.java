/*
 * Callbacks the card module implements to react to the app opening and closing.
 */
package com.moengage.core.card;

import android.content.Context;

public interface CardHandler {
    void onAppOpen(Context context);

    void onAppClose(Context context);
}
