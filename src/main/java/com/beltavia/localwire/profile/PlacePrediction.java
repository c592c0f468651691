/*
 * Mutable holder for one place prediction, filled by MapsApi.autocompletePlaces. toString joins
 * mainText and secondaryText with a comma and prints "null" for a field that was never set.
 */
package com.beltavia.localwire.profile;

public class PlacePrediction{

    String description,mainText,secondaryText;

    public String getDescription() {
        return description;
    }

    public String getMainText() {
        return mainText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }


    @Override
    public String toString() {
        return mainText + "," + secondaryText;
    }
}
