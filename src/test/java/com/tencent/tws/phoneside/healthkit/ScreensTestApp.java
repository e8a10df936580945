package com.tencent.tws.phoneside.healthkit;

import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;

import com.tencent.tws.framework.band.StandInBand;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import qrom.component.wup.server.ServerStandIn;

/**
 * The plug-in's application for screen tests. Singletons that hold the previous test's
 * application (and its database) are dropped, and the band and server stand-ins forget the
 * previous test's data, before the real onCreate builds everything again.
 */
public class ScreensTestApp extends HealthKitApplication {
    /** Those holding a context; the data handlers stay, as long-lived run and ride parts listen to them. */
    private static final String[] SINGLETONS = {
            "com.tencent.tws.devicemanager.healthkit.db.HealthKitDBHelper",
            "com.tencent.tws.devicemanager.healthkit.mgr.HealthKitManager",
            "com.tencent.tws.devicemanager.healthkit.mgr.HealthReceiverManager",
            "com.tencent.tws.devicemanager.healthkit.mgr.HealthSendSvrReceiversManager",
            "com.tencent.tws.devicemanager.healthkit.datahandler.HealthDeviceInfoHandler",
            "com.tencent.tws.phoneside.healthkit.utils.FontManager",
    };

    @Override
    public void onCreate() {
        for (String name : SINGLETONS) {
            try {
                Field f = Class.forName(name).getDeclaredField("instance");
                if (!Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        StandInBand.getInstance().clear();
        ServerStandIn.getInstance().clear();
        super.onCreate();
    }
}
