package com.daltanor.pet.react.winner;

/**
 * One line of the winner list that JS hands to the scrolling view: a title and an image address.
 */
public class WinnerInfoBean {
    private final String title;
    private final String imageUrl;

    public WinnerInfoBean(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
