package com.garrolin.mjunoon.TV.RemoteChannels.Models;

/**
 * Live channel data of the remote screen. RemoteChannelActivity only declares a list of its
 * Body, nothing reads it.
 */
public class MainModelForLive {

    public static class Body {
    }
}
