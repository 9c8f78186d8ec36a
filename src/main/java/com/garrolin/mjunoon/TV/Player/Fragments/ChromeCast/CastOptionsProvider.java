/*
 * Supplies the Cast framework's configuration. The receiver application id is read from the
 * cast_reg_id string resource. Both the media notification and the expanded controller open
 * ExpandedControlsActivity.
 */
package com.garrolin.mjunoon.TV.Player.Fragments.ChromeCast;

import android.content.Context;

import com.garrolin.mjunoon.TV.R;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context appContext) {
        // Tapping the Cast media notification opens the same activity used for the expanded
        // controller.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
        .build();
        return new CastOptions.Builder()
                .setReceiverApplicationId(appContext.getResources().getString(R.string.cast_reg_id))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null adds no session providers besides the default Cast one.
        return null;
    }
}
