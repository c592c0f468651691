/*
 * Text row with a title, an optional subtitle, an image resource and a title color, clickable by
 * default. The table treats -1 in imageResource or titleColor as unset and hides a null subtitle;
 * this class assigns subtitle and titleColor nowhere, so they keep null and -1.
 */
package com.beltavia.localwire.uitableview;

public class TableItem implements Item {
    private String title;
    private String subtitle;

    private int imageResource = -1;
    private int titleColor = -1;
    private boolean clickable = true;

    public TableItem(String title) {
        this.title = title;
    }

    @Override
    public boolean isClickable() {
        return this.clickable;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;

    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;

    }
}
