/*
 * Holds one notification action button: its display title, icon, id and the BaseAction it carries.
 * All four references are final and are set once by the constructor.
 */
package com.moengage.pushbase.model;

import com.moengage.pushbase.model.action.BaseAction;

public class ActionButton {

	public final String title;
	public final String icon;
	public final String actionId;
	public final BaseAction action;

	public ActionButton(String title, String icon, String actionId, BaseAction action){
		this.title = title;
		this.icon = icon;
		this.actionId  = actionId;
		this.action = action;
	}
	/**
	 * Builds a debug string shaped like JSON; a null field prints as the word null, and the action
	 * prints through its own toString.
	 */
	@Override
	public String toString() {
		return "{\n" +
			    "\"title\": \"" + this.title + "\" ," +"\n"+
			    " \"icon\": \"" + this.icon + "\" ," +"\n"+
			    " \"actionId\": \"" + this.actionId + "\" ," +"\n"+
			    " \"action\": " + this.action + "," +"\n"+
			    "}";
	}
}
