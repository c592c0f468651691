/*
 * Forwards a delete reply to the owning listener's callback as (true, true), and only when the
 * request succeeded; on failure the callback is not called and the reply data is dropped.
 */
package com.beltavia.localwire.fragments.profile;

import com.beltavia.localwire.listeners.ResultCallback;

class DeleteCallback implements ResultCallback {
  final ConfirmDeleteListener confirmDeleteListener;

  DeleteCallback(ConfirmDeleteListener confirmDeleteListener) {
    this.confirmDeleteListener = confirmDeleteListener;
  }

  @Override public void onResult(Object data, boolean result) {
    if (result) {
      confirmDeleteListener.callback.onResult(true, true);
    }
  }
}
