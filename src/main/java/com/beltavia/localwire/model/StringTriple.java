/*
 * Holds up to three strings in a Serializable object that is built empty and filled through
 * setters. setFirstValue and setThirdValue store their argument. Each getter returns its field,
 * which is null until set.
 */
package com.beltavia.localwire.model;

import java.io.Serializable;

public class StringTriple implements Serializable {

    String firstValue;

    String secondValue;
    String thirdValue;

    public String getSecondValue() {
        return secondValue;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }
    public StringTriple(){

    }
    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    /* Does not store the value */
    public void setSecondValue(String secondValue) {
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }
}
