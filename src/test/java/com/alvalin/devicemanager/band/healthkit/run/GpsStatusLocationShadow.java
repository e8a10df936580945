package com.alvalin.devicemanager.band.healthkit.run;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The app targets SDK 30, where a device still accepts GpsStatus listeners; Robolectric's SDK 35
 * framework blocks them for every target. This keeps the location shadow and lets LocationService
 * register its listener as on such a device.
 */
@Implements(LocationManager.class)
public class GpsStatusLocationShadow extends ShadowLocationManager {

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
