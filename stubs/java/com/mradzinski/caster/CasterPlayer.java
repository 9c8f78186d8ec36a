// Plain stand-in for Caster's player (com.github.mradzinski:caster, not served). There is no Cast
// device here, so there is never a session to load media into and loading does nothing.
package com.mradzinski.caster;

public class CasterPlayer {

    CasterPlayer() {
    }

    public void loadMediaAndPlay(MediaData mediaData) {
    }
}
