package com.alvalin.devicemanager.band.healthkit.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvalin.devicemanager.band.healthkit.run.data.RunTrackSummary;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunRecordDb;
import com.alvalin.devicemanager.band.healthkit.run.sync.RunSyncPrefs;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.phoneside.account.AccountManager;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Run data wiped when the signed-in account changes, and again when it changes back; each
 * account's runs come back with a new first sync.
 */
@RunWith(RobolectricTestRunner.class)
public class RunAccountSwitchTest {

    @AfterClass
    public static void restoreAccount() {
        System.clearProperty("healthkit.account");
    }

    @Test
    public void switchWipesRunsAndPullsTheNewAccounts() throws Exception {
        RunTestSupport.startedAndLinked();
        // the app start remembered the first account
        assertEquals("demo_account", HealthDeviceInfoPreference.getString(RuntimeEnvironment.getApplication(),
                "health_sp_last_login_account"));
        RunTrackSummary otherType = RunTestSupport.summary("1690200000000", 1690200000000L, 5000f, 1800000L);
        otherType.setDevType(2); // kept by the wipe (dev_type 1 only), so the run list must not show it
        RunRecordDb.getInstance().insertRecords(Arrays.asList(
                RunTestSupport.summary("1690000000000", 1690000000000L, 3000f, 1200000L),
                RunTestSupport.summary("1690100000000", 1690100000000L, 4000f, 1500000L), otherType), true);
        RunSyncPrefs.getInstance().setTotalDistance(7000f);
        RunSyncPrefs.getInstance().setLastDbTimestamp(1690100000000L);

        String a1 = RunTestSupport.serverRun(1670000000000L, 1500f, 600000L, 130);
        System.setProperty("healthkit.account", "runner_b");
        String b1 = RunTestSupport.serverRun(1680000000000L, 2000f, 900000L, 140);
        AccountManager.getInstance().accountChanged();

        RunTestSupport.await("new account's runs", () -> {
            List<RunTrackSummary> l = RunTestSupport.localRecords();
            return l.size() == 1 && l.get(0).getTrackId().equals(b1);
        });
        assertTrue(RunSyncPrefs.getInstance().isFirstSynced());
        assertEquals(0f, RunSyncPrefs.getInstance().getTotalDistance(), 0f);
        assertEquals(1680000000000L, RunSyncPrefs.getInstance().getLastSyncedTimestamp());

        // back to the account the app started with: wiped again and synced from its own runs
        System.setProperty("healthkit.account", "demo_account");
        AccountManager.getInstance().accountChanged();

        RunTestSupport.await("first account's runs", () -> {
            List<RunTrackSummary> l = RunTestSupport.localRecords();
            return l.size() == 1 && l.get(0).getTrackId().equals(a1);
        });
        assertTrue(RunSyncPrefs.getInstance().isFirstSynced());
        assertEquals(1670000000000L, RunSyncPrefs.getInstance().getLastSyncedTimestamp());
    }
}
