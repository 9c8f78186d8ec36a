/*
 * Holds two independent flags, radio show and radio hide, which are set through the constructor or
 * the setters. Nothing keeps them exclusive, so both or neither can be true at once.
 */
package com.garrolin.mjunoon.TV;

public class RadioEvent {
    private boolean isRadioShow;
    private boolean isRadioHide;

    public RadioEvent(boolean isRadioShow, boolean isRadioHide) {
        this.isRadioShow = isRadioShow;
        this.isRadioHide = isRadioHide;
    }

    public boolean isRadioShow() {
        return isRadioShow;
    }

    public void setRadioShow(boolean radioShow) {
        isRadioShow = radioShow;
    }

    public boolean isRadioHide() {
        return isRadioHide;
    }

    public void setRadioHide(boolean radioHide) {
        isRadioHide = radioHide;
    }
}
