/*
 * Declares callbacks for a selected name and for updated text.
 */
package com.beltavia.localwire.ppltagging;

public interface TagCallback {
    void onNameSelected(String name);
    void  onTextUpdated(CharSequence text);


}
