/*
 * Base adapter that is empty by default, reporting zero items, null items and views, and id 0;
 * subclasses override what they show. Unregistering a null observer is ignored.
 */
package com.solbeto.telegramgallery;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class NullSafeBaseAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped; passing it on would reach
        // DataSetObservable.unregisterObserver, which throws IllegalArgumentException for null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
