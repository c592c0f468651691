/*
 * On a successful server reply, closes the menu sheet and tells the sheet's listener whether the
 * post was deleted or completed; a failed reply does nothing.
 */
package com.beltavia.localwire.android.ui.needhelp;

import com.beltavia.localwire.listeners.ResultCallback;

class ActionResultCallback implements ResultCallback {
    final DeleteOrCompleteClickListener listener;

    ActionResultCallback(DeleteOrCompleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object obj, boolean isSucess) {
        if (isSucess) {
            listener.fragment.dismiss();
            // Option 0 reports "deleted"; any other code, such as 2, reports "completed".
            if (listener.option == 0) {
                listener.fragment.listener.onResult("deleted", true);
            } else {
                listener.fragment.listener.onResult("completed", true);
            }
        }
    }
}
