/*
 * Builds the app's player by passing the activity, the media route button and the cast event
 * listener unchanged to MyPlayerAbstract, and adds nothing of its own.
 */
package com.milanix.utils;

import androidx.mediarouter.app.MediaRouteButton;

import com.milanix.uk.MainActivity;
import com.radios.radiolib.utils.MyPlayerAbstract;
import com.ravencorp.ravenesslibrarycast.core.MyCast;

public class MyPlayer extends MyPlayerAbstract
{
    public MyPlayer(MainActivity mainActivity, MediaRouteButton mediaRouteButton, MyCast.onEvent onEventCast)
    {
        super(mainActivity, mediaRouteButton, onEventCast);
    }
}
