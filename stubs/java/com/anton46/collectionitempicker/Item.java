// Stands in for collectionitempicker's Item (com.anton46:collectionitempicker, not served): one
// selectable entry of a CollectionPicker.
package com.anton46.collectionitempicker;

public class Item {

    public String id;
    public String text;
    public boolean isSelected;

    public Item(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
