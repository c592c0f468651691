/*
 * Mutable success flag and data object passed from a task to its listeners, which can also be
 * written to an Android Parcel.
 */
package com.moengage.core.task;

import android.os.Parcel;
import android.os.Parcelable;

public final class TaskResult implements Parcelable {

    private boolean success;
    private Object data;

    public static final Parcelable.Creator<TaskResult> CREATOR
            = new Parcelable.Creator<TaskResult>() {
        public TaskResult createFromParcel(Parcel in) {
            return new TaskResult(in);
        }

        public TaskResult[] newArray(int size) {
            return new TaskResult[size];
        }
    };

    public TaskResult() {
    }

    public Object getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public TaskResult setData(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The flag is written as 1 or 0 and read back by comparing it with 1.
        dest.writeInt(success ? 1 : 0);
        // data must be null or Parcelable here; any other object makes the cast throw
        // ClassCastException.
        dest.writeParcelable((Parcelable) data, flag);
    }

    /**
     * Reads back success and data in the order they were written.
     */
    protected TaskResult(Parcel in) {
        this.success = in.readInt() == 1 ? true : false;
        // The data's class must be loadable by TaskResult's class loader to be recreated.
        this.data = in.readParcelable(TaskResult.class.getClassLoader());
    }

}
