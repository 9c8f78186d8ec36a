/*
 * A serializable value holding one queue row's name, set once in the constructor and only read
 * afterwards.
 */
package com.garrolin.mjunoon.TV.watchParty;

import java.io.Serializable;

public class EditYourQueueModel implements Serializable {

    private String name;

    public EditYourQueueModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
