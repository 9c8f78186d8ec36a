package com.garrolin.mjunoon.TV.search_mvvm;

/**
 * One entry of a search filter spinner: the id sent with the search, an optional logo URL and the
 * shown title.
 */
public class RowItem {
    private final String id;
    private final String imageURL;
    private final String title;

    public RowItem(String id, String title) {
        this(id, null, title);
    }

    public RowItem(String id, String imageURL, String title) {
        this.id = id;
        this.imageURL = imageURL;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getTitle() {
        return title;
    }
}
