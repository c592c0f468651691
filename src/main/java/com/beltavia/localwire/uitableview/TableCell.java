/*
 * Row that wraps a caller's View, which the table puts into the row's item container; rows start
 * clickable until setClickable(false).
 */
package com.beltavia.localwire.uitableview;

import android.view.View;

public class TableCell implements Item {

    private View view;
    private boolean clickable = true;

    public TableCell(View view) {
        this.view = view;
    }

    @Override
    public boolean isClickable() {
        return this.clickable;
    }

    public View getView() {
        return view;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;

    }
}
