/*
 * Parcelable record of a template name and two integer ids, so it can be passed between Android
 * components. writeToParcel writes templateName, cardId and widgetId in that order, and the Parcel
 * constructor reads them back in the same order, so the two must change together. Both sides catch
 * and log any exception instead of throwing it.
 */
package com.moengage.pushbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

public class TemplateTrackingMeta implements Parcelable {

    public String templateName;
    public int cardId;
    public int widgetId;

    /**
     * Called by CREATOR. If a read fails, the fields already read keep their values and the rest
     * stay at null or 0.
     */
    protected TemplateTrackingMeta(Parcel in) {
        try {
            templateName = in.readString();
            cardId = in.readInt();
            widgetId = in.readInt();
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_TemplateTrackingMeta TemplateTrackingMeta() : ",e);
        }

    }

    @Override
    public String toString() {
        return "{\n" +
                "\"templateName\": \"" + this.templateName + "\" ," + "\n" +
                " \"cardId\": " + this.cardId + "," + "\n" +
                " \"widgetId\": " + this.widgetId + "," + "\n" +
                "}";
    }

    /**
     * Required public static field that Android looks up by this name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<TemplateTrackingMeta> CREATOR = new Creator<TemplateTrackingMeta>() {
        @Override
        public TemplateTrackingMeta createFromParcel(Parcel in) {
            return new TemplateTrackingMeta(in);
        }

        @Override
        public TemplateTrackingMeta[] newArray(int size) {
            return new TemplateTrackingMeta[size];
        }
    };

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(templateName);
            dest.writeInt(cardId);
            dest.writeInt(widgetId);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_TemplateTrackingMeta writeToParcel() : ",e);
        }
    }
}
