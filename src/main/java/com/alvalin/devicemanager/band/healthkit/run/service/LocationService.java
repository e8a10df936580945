/*
 * Tracks GPS fixes during a run in a started Android service, adds the distance between counted
 * fixes to the RunStateData from RunSyncPrefs, and ends itself through a single MSG_RUN_STOP
 * message. onStartCommand resets the reference point, registers for GPS updates and satellite
 * status, and takes a wake lock. It also arms the stop five minutes out, which onLocationChanged
 * keeps pushing back while it counts fixes. onLocationChanged drops poor fixes, skips the run's
 * first minute, shortens too-fast jumps with correctLocation, and stops early on time or distance.
 * Location callbacks arrive on the main looper, since no looper is passed when registering. The
 * stop itself runs on a worker HandlerThread, which records the duration, calls
 * RunParamHandler.adjustRunTime and frees the wake lock.
 */
package com.alvalin.devicemanager.band.healthkit.run.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.amap.api.maps2d.model.LatLng;
import com.alvalin.devicemanager.band.healthkit.run.format.RunTrackHelper;
import com.alvalin.devicemanager.band.healthkit.run.data.RunStateData;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunParamHandler;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;
import com.tencent.tws.devicemanager.healthkit.utils.PublicSharedPreferencesUtil;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;

import qrom.component.log.QRomLog;

public class LocationService extends Service implements LocationListener {

    private static final String TAG = "LocationService";
    private static final int MSG_RUN_STOP = 1;
    /**
     * 28 × 60 000 = 1 680 000 ms from onStartCommand. It is checked only when a fix arrives, so
     * the stop is sent on the first fix past the limit.
     */
    private static final long MAX_GPS_DURATION_MS = 28 * 60 * 1000L;
    /**
     * Compared with the total minus the current minute's distance; exceeding it stops tracking at
     * once.
     */
    private static final double RUN_THRESHOLD_METER = 522.0;
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    private boolean wakeLockHeld = false;
    private LocationManager locationManager;
    private Handler handler;
    private HandlerThread workerThread;
    /**
     * 5 × 60 000 = 300 000 ms. Only fixes that set a fresh reference rearm it: the first accepted
     * fix and each segment under the threshold. Filtered fixes and first-minute fixes do not, so
     * five minutes without such a fix ends the service.
     */
    private static final long IDLE_STOP_DELAY_MS = 1000 * 5 * 60;
    private ArrayList<GpsSatellite> satellites = new ArrayList<GpsSatellite>();
    private static final double MAX_SPEED_PER_SEC = 8.0;

    /**
     * Reference point of the next segment. A value under 0.1 counts as unset, so the zeros set by
     * onStartCommand make the next accepted fix the reference.
     */
    private double lastLatitude;
    private double lastLongitude;
    private long startTime;   //gps定位开始时间戳

    GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            if (locationManager == null) {
                QRomLog.d(TAG, "mLocationManager = null statusListener fail");
                return;
            }

            GpsStatus gpsStatus = locationManager.getGpsStatus(null);
            if (gpsStatus == null) {
                return;
            }
            switch (event) {
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> satelliteIterator = gpsStatus.getSatellites().iterator();
                    satellites.clear();
                    int count = 0;
                    while (satelliteIterator.hasNext() && count <= maxSatellites) {
                        GpsSatellite gpsSatellite = satelliteIterator.next();
                        satellites.add(gpsSatellite);
                        count++;
                    }
                    QRomLog.d(TAG, "mSatelliteNum=" + satellites.size());
                    break;
            }

        }
    };

    /**
     * Fix time of the reference point; the first accepted fix overwrites this wall-clock start
     * value before any segment is measured.
     */
    private long lastLocationTime = System.currentTimeMillis();

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RUN_STOP:
                    PublicSharedPreferencesUtil.saveBooleanData(GlobalObj.g_appContext, "locationStatus", false);
                    // Stopping the service leads to onDestroy on the main thread, which removes
                    // the listeners and quits this worker thread.
                    Intent intent = new Intent(HealthKitApplication.appContext, LocationService.class);
                    HealthKitApplication.appContext.stopService(intent);
                    RunStateData runStateData = RunSyncPrefs.getInstance().getRunGpsData();
                    runStateData.setLastGpsState(2L);
                    // The stored start time is in seconds: a start 600 s ago gives now − start ×
                    // 1000 = 600 000 ms, divided back to a duration of 600.
                    runStateData.setDuration((System.currentTimeMillis() - runStateData.getStartTime() * 1000) / 1000);
                    RunParamHandler.getInstance().adjustRunTime(runStateData);
                    releaseWakeLock();
                    break;
            }
            return false;
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Creates the thread and Handler once per instance, so repeated start commands reuse them;
     * getLooper waits until the started thread has its looper.
     */
    private void initHandler() {
        if (workerThread == null) {
            workerThread = new HandlerThread("LocationService");
            workerThread.start();

            Looper looper = workerThread.getLooper();
            if (looper != null) {
                handler = new Handler(looper, messageCallback);
            }
        }
    }

    /**
     * Static and public, so they outlive an instance; onStartCommand resets both. They hold the
     * time of the last counted segment and the distance counted within its minute.
     */
    public static long curMinuteTimestamp = 0 ; //记录当前的分钟
    public static double curMinuteDistance = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        QRomLog.d(TAG, "onDestroy");
        // Unregistering first means no further fix can rearm the stop while teardown proceeds.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.removeGpsStatusListener(gpsStatusListener);
            locationManager = null;
        }
        if (handler.hasMessages(MSG_RUN_STOP)) {
            handler.removeMessages(MSG_RUN_STOP);
        }
        releaseWakeLock();
        workerThread.quitSafely();
    }

    //获取本次的最好估计距离
    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        float accuracy = location.getAccuracy();
        QRomLog.d(TAG, "onLocationChanged................latitude = " + latitude + ", longitude = " +
                longitude + ", accuracy = " + accuracy);
        // Checked before the accuracy filter, so even a rejected fix can end an overlong session.
        if (System.currentTimeMillis() - startTime > MAX_GPS_DURATION_MS) {
            if (handler.hasMessages(MSG_RUN_STOP)) {
                handler.removeMessages(MSG_RUN_STOP);
            }
            handler.sendEmptyMessage(MSG_RUN_STOP); //跑满二十八分钟，service自动关闭
            return;
        }
        // Drops fixes with latitude or longitude under 0.1, or with an accuracy radius of 15 m or
        // more; they neither move the reference point nor delay the stop.
        if (latitude < 0.1 || longitude < 0.1 || accuracy >= 15) {
            return;
        }
        //保存每次GPS记录下的经纬GPS途径点最后一个点
        PublicSharedPreferencesUtil.saveStringData(GlobalObj.g_appContext,
                "latitude", "" + latitude);
        PublicSharedPreferencesUtil.saveStringData(GlobalObj.g_appContext,
                "longitude", "" + longitude);

        // The first accepted fix after a start only becomes the reference and arms the idle stop;
        // it adds no distance.
        if (lastLatitude < 0.1 || lastLongitude < 0.1) {
            //初始化上一个经纬度
            lastLatitude = latitude;
            lastLongitude = longitude;
            lastLocationTime = location.getTime();
            //开始关闭GPS定位service时间记录
            if (handler.hasMessages(MSG_RUN_STOP)) {
                handler.removeMessages(MSG_RUN_STOP);
            }
            handler.sendEmptyMessageDelayed(MSG_RUN_STOP, IDLE_STOP_DELAY_MS);
            return;
        }

        LatLng lastLatLng = new LatLng(lastLatitude, lastLongitude);
        LatLng latLng = new LatLng(latitude, longitude);

        RunStateData data = RunSyncPrefs.getInstance().getRunGpsData();
        long runStartTime = data.getStartTime() * 1000;
        boolean isFirstMins = TimeUtils.isSameMinute(runStartTime, System.currentTimeMillis());
        QRomLog.d(TAG, "onLocationChanged................isFirstMins = " + isFirstMins +
                ", runStartTime = " + runStartTime + ", currentTimeMillis = " + System.currentTimeMillis());
        // During the run's first minute only the reference point and its time move, and no
        // distance is counted.
        if (isFirstMins) {
            //本次实时距离置初始值
            curMinuteTimestamp = runStartTime;
            curMinuteDistance = 0.0;
            //上次的经纬度更新为本次的经纬度，也就是下次的上次
            lastLatitude = latitude;
            lastLongitude = longitude;
            lastLocationTime = location.getTime();
            return;
        }

        //计算上次近本次的距离
        double oneDistance = RunTrackHelper.calculateDistance(lastLatLng, latLng);
        long detTime = location.getTime() - lastLocationTime;
        QRomLog.d(TAG, "onLocationChanged......before correct.........." +
                "oneDistance = " + oneDistance + ", detTime = " + detTime);

        boolean isCorrect = false;
        // detTime / 1000 is integer division, so 2 500 ms counts as 2 s. A distance of 30 then
        // gives 15 per second, above the cap, and triggers correction.
        if (oneDistance != 0 && detTime != 0 && oneDistance / (detTime / 1000) > MAX_SPEED_PER_SEC) {
            correctLocation(location, oneDistance, detTime, lastLatitude, lastLongitude);
            isCorrect = true;
        }

        if (isCorrect) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            LatLng curLatLng = new LatLng(latitude, longitude);
            // Recomputed from the old reference, which lastLatLng still holds, to the coordinates
            // that correctLocation wrote into location.
            oneDistance = RunTrackHelper.calculateDistance(lastLatLng, curLatLng);
            QRomLog.d(TAG, "onLocationChanged......after correct.........." +
                    "oneDistance = " + oneDistance);
        }
        // If the last counted segment fell in the same minute as now, this one adds to the tally;
        // otherwise it restarts it. With 12 so far, a segment of 5 gives 17, but after a minute
        // boundary the tally is just 5.
        boolean isSameMin = TimeUtils.isSameMinute(curMinuteTimestamp, System.currentTimeMillis());
        QRomLog.d(TAG, "onLocationChanged................isSameMin = " + isSameMin +
                ", mCurMinsTimestamp = " + curMinuteTimestamp + ", isCorrect = " + isCorrect);
        if (isSameMin) {
            curMinuteDistance += oneDistance;
        } else {
            curMinuteDistance = oneDistance;
        }
        curMinuteTimestamp = System.currentTimeMillis();
        QRomLog.d(TAG, "onLocationChanged................mCurMinsDistance = " + curMinuteDistance +
                ", mCurMinsTimestamp = " + curMinuteTimestamp);

        //累计的总距离
        double totalDistance = data.getRunGpsDistance() + oneDistance;

        data.setRunGpsDistance(totalDistance);
        // Persists the total without the current minute: 530 with 20 counted this minute is saved
        // as "510.0".
        PublicSharedPreferencesUtil.saveStringData(GlobalObj.g_appContext, "totalDistance",
                "" + (totalDistance - curMinuteDistance));

        QRomLog.d(TAG, "onLocationChanged................totalDistance = " + totalDistance
                + ", oneDistance = " + oneDistance);

        //距离超过阈值，停止定位
        if (totalDistance - curMinuteDistance > RUN_THRESHOLD_METER) {
            if (handler.hasMessages(MSG_RUN_STOP)) {
                handler.removeMessages(MSG_RUN_STOP);
            }
            handler.sendEmptyMessage(MSG_RUN_STOP);
            QRomLog.d(TAG, "onLocationChanged................stop");
            return;
        } else {
            //距离未达阈值，继续定位，本次位置记录置前
            lastLatitude = latitude;
            lastLongitude = longitude;
            lastLocationTime = location.getTime();
        }
        if (handler.hasMessages(MSG_RUN_STOP)) {
            handler.removeMessages(MSG_RUN_STOP);
        }
        handler.sendEmptyMessageDelayed(MSG_RUN_STOP, IDLE_STOP_DELAY_MS);
    }

    /**
     * Shrinks the jump from the previous point by the ratio of measured speed to 8 per second,
     * axis by axis, and writes the result into location. For 40 over 2 000 ms the ratio is 40 / (8
     * × 2) = 2.5, so a latitude move from 30.0000 to 30.0004 becomes 30.00016.
     */
    private void correctLocation(Location location, double detDistance, float detTime,
                                 double lastLatitude, double lastLongitude) {
        QRomLog.d(TAG, "correctLatAndLong......detDistance = " + detDistance
                + ", detTime = " + detTime);
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        double detlatitude = Math.abs(latitude - lastLatitude);
        double detlongitude = Math.abs(longitude - lastLongitude);

        // 实际速度与每秒8米上限之比
        double detRatio = detDistance / (8.0f * detTime / 1000.0f);
        double newLatitude = lastLatitude + detlatitude / detRatio;
        double newLatitude2 = lastLatitude - detlatitude / detRatio;
        double maxLatitude = Math.max(latitude, lastLatitude);
        double minlatitude = Math.min(latitude, lastLatitude);
        // Because the delta is absolute, the candidate lying between the old and new coordinate is
        // the one moving in the fix's direction. If neither candidate lies there, as when the
        // ratio is under 1, the raw value stays.
        if (newLatitude < minlatitude || newLatitude > maxLatitude) {
            if (newLatitude2 < minlatitude || newLatitude2 > maxLatitude) {
                newLatitude = latitude;
            } else {
                newLatitude = newLatitude2;
            }
        }

        double newLongitude = lastLongitude + detlongitude / detRatio;
        double newLongitude2 = lastLongitude - detlongitude / detRatio;
        double maxLongitude = Math.max(longitude, lastLongitude);
        double minlongitude = Math.min(longitude, lastLongitude);
        if (newLongitude < minlongitude || newLongitude > maxLongitude) {
            if (newLongitude2 < minlongitude || newLongitude2 > maxLongitude) {
                newLongitude = longitude;
            } else {
                newLongitude = newLongitude2;
            }
        }
        location.setLatitude(newLatitude);
        location.setLongitude(newLongitude);
    }


    /**
     * Provider and status changes are ignored; if GPS goes off, fixes stop arriving and the idle
     * stop ends the service after 300 000 ms.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {


    }

    /**
     * Each start resets the reference point, session clock and minute tally, and restarts the idle
     * timer. It also re-registers the listener, which replaces any earlier request for it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        QRomLog.d(TAG, "onStartCommand");
        initHandler();
        lastLatitude = 0.0;
        lastLongitude = 0.0;
        startTime = System.currentTimeMillis();
        curMinuteDistance = 0.0;
        curMinuteTimestamp = System.currentTimeMillis();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = createCriteria();
        String providerName = locationManager.getBestProvider(criteria, true);
        if (providerName != null) {
            locationManager.getLastKnownLocation(providerName);
        }
        // Updates come from GPS_PROVIDER whichever provider getBestProvider named, with a 1 000 ms
        // minimum interval and a 1 m minimum distance.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1,
                this);// 绑定定位信息
        locationManager.addGpsStatusListener(gpsStatusListener);
        if (handler.hasMessages(MSG_RUN_STOP)) {
            handler.removeMessages(MSG_RUN_STOP);
        }
        handler.sendEmptyMessageDelayed(MSG_RUN_STOP, IDLE_STOP_DELAY_MS);
        acquireWakeLock();
        return super.onStartCommand(intent, flags, startId);
    }

    private Criteria createCriteria() {
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否要求速度
        criteria.setSpeedRequired(true);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(true);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    /**
     * The held flag stops repeated start commands from taking a second lock; acquire has no
     * timeout, so the lock lasts until releaseWakeLock.
     */
    private void acquireWakeLock() {
        QRomLog.d(TAG, "acquireWakelock................");
        if (null != powerManager && !wakeLockHeld) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "twsRunGps");
            wakeLock.acquire();
            wakeLockHeld = true;
        }
    }

    private synchronized void releaseWakeLock() {
        QRomLog.d(TAG, "releaseWakelock................");
        // The held flag, read and cleared under the lock, makes a second release harmless. That
        // happens when the stop message on the worker thread and onDestroy both call this.
        if (wakeLock != null && wakeLockHeld) {
            wakeLock.release();
            wakeLockHeld = false;
        }
    }
}
