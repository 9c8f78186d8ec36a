package com.garrolin.mjunoon.TV.Personlize;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The profile wizard's screens that take a profile picture: choosing one first asks for the
 * storage permission, and the screen's permission listener then opens the picker.
 */
public abstract class PersonalizeBaseActivity extends AppCompatActivity {

    abstract void permission();

    public void showFileChooser() {
        permission();
    }
}
