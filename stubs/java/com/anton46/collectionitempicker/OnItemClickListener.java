// Stands in for collectionitempicker's OnItemClickListener (com.anton46:collectionitempicker, not
// served): told after a tap flips an item's selection.
package com.anton46.collectionitempicker;

public interface OnItemClickListener {

    void onClick(Item item, int position);
}
