/*
 * Forwards app open and close events to a card handler that is loaded by class name when the
 * singleton is first created; when that class is absent, both events do nothing.
 */
package com.moengage.core.card;

import android.content.Context;

import com.moengage.core.Logger;

public class CardManager {
    private static CardManager instance;
    private CardHandler handler;

    private CardManager() {
        loadHandler2();
    }

    public static CardManager getInstance() {
        if (instance == null) {
            synchronized (CardManager.class) {
                if (instance == null) {
                    instance = new CardManager();
                }
            }
        }
        return instance;
    }

    private void loadHandler2() {
        try {
            // newInstance needs a public no-arg constructor; any failure, including a class that
            // is not a CardHandler, is caught and leaves handler null.
            handler = (CardHandler) Class.forName("com.moengage.cards.CardHandlerImpl").newInstance();
        } catch (Exception e) {
            Logger.verbose("CardManager loadHandler() : Card module not found.");
        }
    }

    public void onAppOpen(Context context) {
        if (handler == null) {
            return;
        }

        handler.onAppOpen(context);
    }

    public void onAppClose(Context context) {
        if (this.handler == null) {
            return;
        }
        this.handler.onAppClose(context);
    }
}
