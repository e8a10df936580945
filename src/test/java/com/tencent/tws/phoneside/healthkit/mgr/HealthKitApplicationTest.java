/*
 * Checks HealthKitApplication's start under Robolectric: that each band command it registers
 * reaches its handler, and that a launch whose recorded last account differs from the current one
 * wipes local history while a first launch keeps it. setUp settles the app, empties the
 * StandInBand and ServerStandIn singletons, and sets the healthkit.account property to
 * new_account, the account every launch sees. The account tests seed one row per local table with
 * putLocalData, relaunch through restart with chosen preferences, and read the counts back through
 * localData.
 */
package com.tencent.tws.phoneside.healthkit.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import TRom.RomAccountInfo;
import TRom.StepDayState;
import TRom.pacesportstep.HeartRateStateByDay;
import TRom.pacesportstep.SleepStateByDay;
import TRom.pacesportstep.StepPerDay;
import TRom.pacesportstep.UploadStepReq;
import TRom.privivo.RideWayPoint;
import TRom.run.RunTrackDeviceType;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvalin.devicemanager.band.healthkit.riding.controller.BandRidingHistoryManager;
import com.alvalin.devicemanager.band.healthkit.riding.controller.RidingDatabase;
import com.alvalin.devicemanager.band.healthkit.run.sync.HistoryRunDataFetcher;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunParamHandler;
import com.alvalin.devicemanager.band.protocol.riding.BandRidingRecordDataResp;
import com.alvalin.devicemanager.band.protocol.riding.RidingRecordDataItem;
import com.alvalin.devicemanager.band.protocol.run.BandHistoryRunDataRsp;
import com.alvalin.devicemanager.band.protocol.run.RunDataItem;
import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.tws.devicemanager.healthkit.AppStart;
import com.tencent.tws.devicemanager.healthkit.datahandler.BandS8SportHandler;
import com.tencent.tws.devicemanager.healthkit.datahandler.HistoryDataHandler;
import com.tencent.tws.devicemanager.healthkit.db.DBConstant;
import com.tencent.tws.devicemanager.healthkit.db.HealthKitDBHelper;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthIncrementDbManager;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HealthKitDBManager;
import com.tencent.tws.devicemanager.healthkit.dbmgr.HeartrateDBManager;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.framework.band.StandInBand;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;

import norvaria.BandStepData;
import norvaria.BatchSettingsInfo;
import norvaria.HistoryStepDiff;
import norvaria.RunStateArg;
import norvaria.SportsHistory;
import norvaria.SportsHistoryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import qrom.component.wup.server.ServerStandIn;

/** The app's start: the band commands it registers, and the account check. */
@RunWith(RobolectricTestRunner.class)
public class HealthKitApplicationTest {
    /**
     * The Robolectric application object; restart drives its lifecycle methods directly.
     */
    private HealthKitApplication app;

    @Before
    public void setUp() throws Exception {
        app = (HealthKitApplication) RuntimeEnvironment.getApplication();
        AppStart.settle(app);
        StandInBand.getInstance().clear();
        ServerStandIn.getInstance().clear();
        // Every launch here runs as new_account; restart only changes which account the
        // preferences say ran last.
        System.setProperty("healthkit.account", "new_account");
    }

    @After
    public void tearDown() {
        System.clearProperty("healthkit.account");
    }

    private static boolean handled(Class<?> handler, int cmd) {
        // A command counts as handled once a log line under the handler's simple class name
        // contains both doCommand and the command's decimal number as substrings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(handler.getSimpleName())) {
            if (item.msg.contains("doCommand") && item.msg.contains(String.valueOf(cmd))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyRegisteredCommandReachesItsHandler() throws Exception {
        // Each row holds a command number, the class expected to log it, and a default or empty
        // payload of the struct that command carries.
        Object[][] table = {
                {10033, BandS8SportHandler.class, new StepDayState()},
                {10035, BandS8SportHandler.class, new HeartRateStateByDay()},
                {10053, BandS8SportHandler.class, new StepDayState()},
                {10037, HistoryDataHandler.class, new BandStepData(0, new ArrayList<HistoryStepDiff>())},
                {10039, HistoryDataHandler.class, new SportsHistory(new ArrayList<SportsHistoryItem>())},
                {10041, HistoryDataHandler.class, new SleepStateByDay()},
                {10071, HistoryRunDataFetcher.class, new BandHistoryRunDataRsp(0, 0, new ArrayList<RunDataItem>())},
                {10074, BandRidingHistoryManager.class, new BandRidingRecordDataResp(0, new ArrayList<RidingRecordDataItem>())},
                {10076, BandRidingHistoryManager.class, new SportsHistory(new ArrayList<SportsHistoryItem>())},
                {10077, RunParamHandler.class, new RunStateArg()},
                {10084, RunParamHandler.class, new BatchSettingsInfo()},
        };
        BDeviceManager.getInstance().connect();
        // Every command is pushed before any waiting starts, so the handlers can work at the same
        // time and the waits below overlap.
        for (Object[] row : table) {
            StandInBand.getInstance().push((Integer) row[0], (JceStruct) row[2]);
        }
        for (Object[] row : table) {
            // Each command is polled up to 250 times at 20 ms, about 5 s, before the assertion
            // names the command and the handler that never logged it.
            for (int i = 0; i < 250 && !handled((Class<?>) row[1], (Integer) row[0]); i++) {
                Thread.sleep(20);
            }
            assertTrue(row[0] + " -> " + row[1], handled((Class<?>) row[1], (Integer) row[0]));
        }
    }

    /** One row in each table the account check may clear; returns the row counts. */
    private int[] putLocalData() {
        // The step and heart-rate rows are stored under the connected device's id.
        String device = BDeviceManager.getInstance().getDeviceId();
        HealthIncrementDbManager.getInstance().insertStepDiffs(
                new ArrayList<HistoryStepDiff>(Arrays.asList(new HistoryStepDiff(1000L, 10))), device);
        HeartrateDBManager.getInstance().insertHeartRates(
                new ArrayList<SportsHistoryItem>(Arrays.asList(new SportsHistoryItem(1000L, 70))), device);
        ContentValues run = new ContentValues();
        run.put("startTime", 1000L);
        // The run row is marked with the band device type.
        run.put("dev_type", RunTrackDeviceType._RunTrackDeviceType_Band);
        app.getContentResolver().insert(DBConstant.CONTENT_RUN_RECORD_URI, run);
        RidingDatabase.getInstance().insertPoints(new ArrayList<RideWayPoint>(Arrays.asList(new RideWayPoint(1000L, 1))));
        // Starting from empty tables, this returns [1, 1, 1, 1].
        return localData();
    }

    private int[] localData() {
        // The order is step increments, heart-rate increments, run records, then ride points; the
        // ride query spans every time from 0 to Long.MAX_VALUE.
        return new int[]{count(DBConstant.TABLE_HEALTH_INCREMENT), count(DBConstant.TABLE_HEARTRATE_INCREMENT),
                count(DBConstant.TABLE_RUN_RECORD), RidingDatabase.getInstance().queryPoints(0, Long.MAX_VALUE).size()};
    }

    private int count(String table) {
        // Queries every row only to count them, and closes the cursor before returning.
        Cursor c = HealthKitDBHelper.getInstance(app).getReadableDatabase().query(table, null, null, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * A new launch of the app with what the last one left in the preferences: the account it ran
     * with, whose history it had restored (none on a first launch).
     */
    private void restart(String lastAccount) {
        // The app is terminated before the preferences are written and onCreate runs again, so the
        // new start reads exactly what is written here.
        app.onTerminate();
        HealthDeviceInfoPreference.putString(app, "health_sp_last_login_account", lastAccount);
        // commit() writes synchronously so onCreate sees the flag, which is true exactly when a
        // last account is given.
        SharedPreferencesUtils.putBoolean(app, "health_history", "already_pull_health_data_from_server", lastAccount != null).commit();
        app.onCreate();
    }

    /** A day of new_account's steps, as the server holds it from the account's use elsewhere. */
    private static void serverDay(long day, int steps) throws Exception {
        RomAccountInfo account = new RomAccountInfo();
        account.sAccount = "new_account";
        // The packet mirrors an uploadStep call to servant pace_sport_step carrying one StepPerDay
        // for new_account, and handling its encoded bytes makes ServerStandIn hold that day.
        UniPacket p = new UniPacket();
        p.setServantName("pace_sport_step");
        p.setFuncName("uploadStep");
        p.put("req", new UploadStepReq(null, account, new ArrayList<StepPerDay>(Arrays.asList(new StepPerDay(day, steps, steps, new ArrayList())))));
        ServerStandIn.getInstance().handle(p.encode());
    }

    @Test
    public void anotherAccountClearsTheLocalData() throws Exception {
        // dayStart with -1 gives yesterday's start, the same day key passed to the server and
        // later to dayHealthQuery.
        long yesterday = HealthKitDBManager.dayStart(System.currentTimeMillis(), -1);
        serverDay(yesterday, 6100);
        assertEquals("[1, 1, 1, 1]", Arrays.toString(putLocalData()));

        // old_account differs from new_account, so this launch takes the clearing path.
        restart("old_account");

        assertEquals("[0, 0, 0, 0]", Arrays.toString(localData()));
        // The default given is true, so reading false means the launch stored false, not merely
        // that the key is missing.
        assertFalse(SharedPreferencesUtils.getBoolean(app, "health_history", "already_pull_health_data_from_server", true));
        assertEquals("new_account", HealthDeviceInfoPreference.getString(app, "health_sp_last_login_account"));
        // the same launch brings the new account's history in
        AppStart.settle(app);
        // The 6100 can only come from the server day set up above, now stored locally under
        // new_account.
        assertEquals(6100, HealthKitDBManager.getInstance().dayHealthQuery("new_account", yesterday).getCurStep());
    }

    @Test
    public void firstLoginClearsNothing() throws Exception {
        assertEquals("[1, 1, 1, 1]", Arrays.toString(putLocalData()));

        // With no last account and the flag false, the launch clears nothing but still records
        // new_account.
        restart(null);

        assertEquals("[1, 1, 1, 1]", Arrays.toString(localData()));
        assertEquals("new_account", HealthDeviceInfoPreference.getString(app, "health_sp_last_login_account"));
        // the launch's restore finds nothing on the server and stores nothing
        AppStart.settle(app);
        // setUp emptied ServerStandIn, so the restore adds no row to either the day-health or the
        // day-sleep table.
        assertEquals(0, count(DBConstant.TABLE_DAY_HEALTH) + count(DBConstant.TABLE_DAY_SLEEP));
    }
}
