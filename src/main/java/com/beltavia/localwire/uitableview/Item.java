/*
 * Row type the table queries to decide whether taps reach its listener.
 */
package com.beltavia.localwire.uitableview;

public interface Item {

    public boolean isClickable();
}
