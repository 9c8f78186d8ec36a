package com.garrolin.mjunoon.TV.Player.Fragments.ChromeCast;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The full-screen Cast controller that CastOptionsProvider names for the media notification and
 * the expanded controller. The Cast framework's ExpandedControllerActivity does all the work.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
