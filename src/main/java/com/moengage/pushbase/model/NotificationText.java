/*
 * Immutable group of title, message and summary strings for a notification, with a debug toString.
 */
package com.moengage.pushbase.model;

public class NotificationText {

	public final String title;
	public final String message;
	public final String summary;

	public NotificationText(String title, String message, String summary){
		this.title = title;
		this.message = message;
		this.summary  = summary;
	}


	/**
	 * Wraps each value in quotes, so a null field appears as the quoted word null.
	 */
	@Override
	public String toString() {
		return "{\n" +
			    "\"title\": \"" + this.title + "\" ," +"\n"+
			    " \"message\": \"" + this.message + "\" ," +"\n"+
			    " \"summary\": \"" + this.summary + "\" ," +"\n"+
			    "}";
	}
}
