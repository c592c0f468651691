/*
 * A Parcelable value holding a download's percent, downloaded amount and total as ints. It has
 * setters only; writeToParcel and the private Parcel constructor move the three values in the same
 * order.
 */
package com.beltavia.localwire.downloadfiles;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadProgress implements Parcelable {
    private int percent;
    private int downloaded;
    private int total;

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (percent, downloaded, total) must match the reads in the Parcel constructor,
        // because Parcel ints carry no names.
        dest.writeInt(this.percent);
        dest.writeInt(this.downloaded);
        dest.writeInt(this.total);
    }

    public DownloadProgress() {
    }

    private DownloadProgress(Parcel in) {
        this.percent = in.readInt();
        this.downloaded = in.readInt();
        this.total = in.readInt();
    }

    /**
     * Android reads this static CREATOR field to rebuild instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<DownloadProgress> CREATOR = new Parcelable.Creator<DownloadProgress>() {
        @Override
        public DownloadProgress createFromParcel(Parcel source) {
            return new DownloadProgress(source);
        }

        @Override
        public DownloadProgress[] newArray(int size) {
            return new DownloadProgress[size];
        }
    };
}
