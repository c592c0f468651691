/*
 * Mutable record of one push notification's content and display options, built around the raw
 * Bundle passed to the constructor. Only the Bundle is set by the constructor. Every other field
 * is public and keeps its default until a caller assigns it.
 */
package com.moengage.pushbase.model;

import android.os.Bundle;

import com.moengage.core.SdkConfig2;

import java.util.List;

public class NotificationPayload {

	public String notificationType;
	public NotificationText text;
	public String imageUrl;
	public String channelId;
	public String defaultAction;
	public long inboxExpiry;
	public String campaignId;
	public List<ActionButton> actionButtonList;
	public boolean enableDebugLogs;
	public Bundle payload;
	/**
	 * Non-zero defaults apply here: -1 for this field, true for dismiss on click, and general for
	 * the tag. Other primitives start at zero or false, and references start at null.
	 */
	public long autoDismissTime = -1;
	public boolean shouldDismissOnClick = true;
	public boolean pushToInbox;
	public boolean shouldIgnoreInbox;
	public String campaignTag = "general";
	public boolean isRichPush;
	public boolean isPersistent;
	/**
	 * Read from the SdkConfig2 singleton each time a payload is constructed, so a later config
	 * change affects only payloads created afterwards. Construction therefore needs getInstance()
	 * to return a config whose pushConfig is set.
	 */
	public boolean shouldShowMultipleNotification = SdkConfig2.getInstance().pushConfig.shouldShowMultiplePushInDrawer;
	public String largeIconUrl;
	public String sound;

	/**
	 * Stores the Bundle reference as given, with no copy, so later changes made to that Bundle
	 * show through payload.
	 */
	public NotificationPayload(Bundle payload){
		this.payload = payload;
	}


	/**
	 * Debug dump of every field. text and actionButtonList print inline through their own
	 * toString, and a null field prints as null.
	 */
	@Override
	public String toString() {
		return "{\n" +
			    "\"notificationType\": \"" + this.notificationType + "\" ," +"\n"+
			    " \"text\": " + this.text + "," +"\n"+
			    " \"imageUrl\": \"" + this.imageUrl + "\" ," +"\n"+
			    " \"channelId\": \"" + this.channelId + "\" ," +"\n"+
			    " \"defaultAction\": \"" + this.defaultAction + "\" ," +"\n"+
			    " \"inboxExpiry\": " + this.inboxExpiry + "," +"\n"+
			    " \"campaignId\": \"" + this.campaignId + "\" ," +"\n"+
			    " \"actionButtonList\": " + this.actionButtonList + "," +"\n"+
			    " \"enableDebugLogs\": " + this.enableDebugLogs + "," +"\n"+
			    " \"payload\": " + this.payload + "," +"\n"+
			    " \"autoDismissTime\": " + this.autoDismissTime + "," +"\n"+
			    " \"shouldDismissOnClick\": " + this.shouldDismissOnClick + "," +"\n"+
			    " \"pushToInbox\": " + this.pushToInbox + "," +"\n"+
			    " \"shouldIgnoreInbox\": " + this.shouldIgnoreInbox + "," +"\n"+
			    " \"campaignTag\": \"" + this.campaignTag + "\" ," +"\n"+
			    " \"isRichPush\": " + this.isRichPush + "," +"\n"+
			    " \"isPersistent\": " + this.isPersistent + "," +"\n"+
			    " \"shouldShowMultipleNotification\": " + this.shouldShowMultipleNotification + "," +"\n"+
			    " \"largeIconUrl\": \"" + this.largeIconUrl + "\" ," +"\n"+
			    " \"sound\": \"" + this.sound + "\" ," +"\n"+

			    "}";
	}
}
