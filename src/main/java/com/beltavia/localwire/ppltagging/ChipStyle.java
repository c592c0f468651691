package com.beltavia.localwire.ppltagging;

/**
 * Holds the chip appearance: a colour string for Color.parseColor and a text size passed to
 * TextView.setTextSize.
 */
public class ChipStyle {

    /**
     * Null until set; createChipDrawable then fails in Color.parseColor.
     */
    private String color;

    private float textSize;

    /**
     * Gets the color.
     *
     * @return the color
     */
    public String getColor() {
        return color;
    }

    /**
     * Gets the text size.
     *
     * @return the text size
     */
    public float getTextSize() {
        return textSize;
    }


    /**
     * Sets the color.
     *
     * @param color the new color
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Sets the text size.
     *
     * @param textSize the new text size
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
