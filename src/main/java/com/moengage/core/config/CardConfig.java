package com.moengage.core.config;

/**
 * Settings for card rendering. An image value of -1 means no resource was given.
 */
public class CardConfig {
    /**
     * The resource id of the image shown in card view for background image load failure.
     */
    public int cardPlaceHolderImage = -1;

    /**
     * The resource id of the image shown in the inbox listing screen when there are no cards
     * present.
     */
    public int inboxEmptyImage = -1;

    /**
     * The date format to be followed for the date shown in the card.
     */
    public String cardsDateFormat;

    /**
     * @param cardPlaceHolderImage resource id of the card place holder image.
     * @param inboxEmptyImage      resource id of the inbox empty image.
     * @param cardsDateFormat      date format for date shown in cards. e.g. MMMM dd , yyyy
     */
    public CardConfig(int cardPlaceHolderImage, int inboxEmptyImage, String cardsDateFormat) {
        this.cardPlaceHolderImage = cardPlaceHolderImage;
        this.inboxEmptyImage = inboxEmptyImage;
        this.cardsDateFormat = cardsDateFormat;
    }

    @Override
    public String toString() {
        return "{" +
                "cardPlaceHolderImage=" + cardPlaceHolderImage +
                ", inboxEmptyImage=" + inboxEmptyImage +
                ", cardsDateFormat='" + cardsDateFormat + '\'' +
                '}';
    }
}
