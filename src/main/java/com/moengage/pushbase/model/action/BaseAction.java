/*
 * Base Parcelable action that carries only an actionType string, to which each subclass adds its
 * own fields. The Parcel layout starts with actionType, so subclass Parcel constructors can read
 * it first and pass it to super. No type tag is written, so a reader must already know the
 * concrete class and use that class's CREATOR.
 */
package com.moengage.pushbase.model.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

public class BaseAction implements Parcelable {

    public String actionType;

    public BaseAction(String actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"actionType\": \"" + this.actionType + "\" ," + "\n" +
                "}";
    }

    /**
     * Rebuilds a plain BaseAction. A parcel written by a subclass must be read with the subclass's
     * CREATOR instead, or its extra fields are left unread.
     */
    public static final Creator<BaseAction> CREATOR = new Creator<BaseAction>() {
        @Override
        public BaseAction createFromParcel(Parcel in) {
            return new BaseAction(in);
        }

        @Override
        public BaseAction[] newArray(int size) {
            return new BaseAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        try {

            dest.writeString(actionType);

        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_Action writeToParcel() : ", e);
        }
    }

    /**
     * Reads the single string that writeToParcel wrote. If the read fails, actionType stays null
     * and the error is logged.
     */
    protected BaseAction(Parcel in) {

        try {
            actionType = in.readString();
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_Action Action() : ", e);
        }

    }

}
