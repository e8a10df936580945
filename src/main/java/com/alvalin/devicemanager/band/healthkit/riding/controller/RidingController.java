/*
 * Coordinates riding data between the band, the local RidingDatabase and the home screen. Band
 * callbacks post to one work thread (what 0 pull, 1 record list, 2 way points, 3 heart loaded), so
 * the handlers for them run one at a time, in order. A pull stores new band rides and queues them
 * in mHistoryRides. Each queued ride is then asked for its heart rate and then its way points, and
 * the answers update the stored ride. Once the queue is empty, RidingSyncManager pushes unsynced
 * records. Home records from RidingRecordLoader go to registered listeners, and a change of
 * account or a regained network asks for the first sync again.
 */
package com.alvalin.devicemanager.band.healthkit.riding.controller;

import TRom.paceprofile.UserProfile;
import TRom.privivo.RideWayPoint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alvalin.devicemanager.band.healthkit.riding.model.HeartRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecordSync;
import com.alvalin.devicemanager.band.healthkit.riding.util.RidingDataConverter;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.phoneside.account.wechat.WeChatUserInfo;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.util.NetworkUitls;
import com.tencent.tws.util.TimeUtils;
import com.tencent.tws.util.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import tws.component.log.TwsLog;

/**
 * @brief 业务逻辑纽带，主要管理以下事务：
 * (1) UI显示数据请求
 * (2) 与手环交互同步数据
 * (3) 轨迹数据推送
 */
public class RidingController implements BandRidingHistoryManager.RidingHistoryCallback,
        BandRidingHistoryManager.HeartHistoryCallback,
        RidingRecordLoader.HomeRecordsCallback,
        RidingSyncManager.SyncResultListener{

    private final List<RidingRecordLoader.HomeRecordsCallback> mListeners = new ArrayList<>();

    private HandlerThread mWorkThread;
    private Handler mWorkHandler;

    private AccountManager.IAccountObserver mAccountObserver;

    private NetworkReceiver mNetworkReceiver;

    /**
     * New band rides still to be asked for their way points and heart rate, first one being asked.
     * One ride at a time, as the band manager keeps one heart request open. Work thread only.
     */
    private final List<RidingRecord> mHistoryRides = new ArrayList<>();

    /**
     * The work thread is started before the callbacks are registered, because every band callback
     * posts to mWorkHandler and would otherwise find it null.
     */
    private RidingController(){
        //init thread
        initWorkThread();

        //register base callback
        registerCallbacks();

        //register accountObserver
        registerAccountObserver();

        registerNetworkReceiver();

        // Read once at construction; nothing in this class refreshes it afterwards.
        userProfile = UserInfoUtils.getUserProfile(GlobalObj.g_appContext);
    }

    private void initWorkThread(){
        mWorkThread = new HandlerThread("RidingController");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper(), mWorkCallback);
    }

    private void registerCallbacks(){
        BandRidingHistoryManager.getInstance().setRidingCallback(this);
        BandRidingHistoryManager.getInstance().setHeartHistoryCallback(this);
        RidingRecordLoader.getInstance().setHomeCallback(this);
        RidingSyncManager.getInstance().setListener(this);
    }

    private void registerAccountObserver()
    {
        mAccountObserver = new AccountObserver();
        AccountManager.getInstance().addAccountObserver(mAccountObserver);
    }
    public UserProfile userProfile;

    private static final class SingletonHolder{
        private static final RidingController INSTANCE = new RidingController();
    }

    //////////////////////////////////////////////////
    //////////////////外部接口////////////////////////
    //////////////////////////////////////////////////

    public static RidingController getInstance(){

        return SingletonHolder.INSTANCE;
    }

    /**
     * @brief 获取主页骑行轨迹
     */
    public void requestHomeRecords(){
        TwsLog.d("RidingController", "[getHomeRidingRecords]");
        // Asks the loader for the three newest stored rides; the answer comes back asynchronously
        // through onHomeRidingRecordsLoaded.
        RidingRecordLoader.getInstance().requestHomeRecords(3);
    }

    /**
     * @brief 向手环同步骑行轨迹数据
     */
    public void requestRidingRecordsFromBand(){
        TwsLog.d("RidingController", "[getRidingRecordsFromBand]");
        // Posted rather than called, so the pull runs on the work thread; a pull still waiting in
        // the queue is replaced, so repeated calls before it runs send one request.
        sendWorkMessage(0, 0, 0, null);
    }

    public void clearRidingRecordInfo(){
        TwsLog.d("RidingController", "[clearRidingRecordInfo]");
        // Runs on the caller's thread: the stored sync state and both tables are dropped before
        // startFirstSyncIfNeeded is asked to sync again.
        RidingSyncState.getInstance().clearState();
        RidingDatabase.getInstance().deleteTables();
        RidingSyncManager.getInstance().startFirstSyncIfNeeded();
    }

    @Override
    public void onHomeRidingRecordsLoaded(List<RidingRecord> records) {
        TwsLog.d("RidingController", "[onHomeRidingRecordsLoaded]");
        // The newest start time among the loaded records becomes the mark that
        // updateLocalRidingData compares band rides with, so only band rides newer than it are
        // taken as new; listeners then see only today's rides.
        long lastStartTime = RidingDataConverter.maxStartTime(records);
        RidingSyncState.getInstance().setLastDbRidingDataTimestamp(lastStartTime);
        notifyHomeRecordsLoaded(RidingDataConverter.filterToday(records));
    }

    @Override
    public void onHomeRidingRecordsError(int ret) {
        notifyHomeRecordsError(ret);
    }

    @Override
    public void onRidingRecordLoadFromBand(int ret, List<RidingRecord> ridingRecords) {
        TwsLog.d("RidingController", "[onRidingRecordLoadFromBand] ret="+ret);
        // The band list travels to the work thread in msg.obj and the result in arg1, for example
        // -10001 when the band was not connected.
        sendWorkMessage(1, ret, 0, ridingRecords);
    }

    @Override
    public void onRidingHistoryLoadFromBand(int ret, List<RideWayPoint> ridingWayPoints) {
        TwsLog.d("RidingController", "[onRidingHistoryLoadFromBand] ret = " + ret);
        sendWorkMessage(2, ret, 0, ridingWayPoints);
    }

    @Override
    public void onHeartHistoryLoaded(int nResult, ArrayList<HeartRecord> heartRecords) {
        TwsLog.d("RidingController", "[onHeartHistoryLoaded] ret = " + nResult);
        // The samples are read back from the heart table the reply was stored in.
        sendWorkMessage(3, nResult, 0, null);
    }

    @Override
    public void onRecordsLoaded(List<RidingRecord> ridingRecords) {
        TwsLog.d("RidingController", "[onRidingFirstSyncSuc]");
        // A finished first sync is handled like a home load: the mark and the listeners are
        // refreshed from those records.
        onHomeRidingRecordsLoaded(ridingRecords);
    }

    @Override
    public void onSyncError(int ret) {
        //nop
    }

    /**
     * Null listeners are ignored and a listener already present is not added twice; the list's
     * lock is shared with the notify methods.
     */
    public void addListener(RidingRecordLoader.HomeRecordsCallback listener){
        if (listener != null) {
            synchronized (mListeners) {
                if(!mListeners.contains(listener)) {
                    mListeners.add(listener);
                }
            }
        }
    }

    public void removeListener(RidingRecordLoader.HomeRecordsCallback listener){
        if (listener != null) {
            synchronized (mListeners) {
                mListeners.remove(listener);
            }
        }
    }

    public void registerNetworkReceiver()
    {
        // One receiver object is kept and reused across calls.
        if(null == mNetworkReceiver) {
            mNetworkReceiver = new NetworkReceiver();
        }
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        HealthKitApplication.appContext.registerReceiver(mNetworkReceiver,
                netFilter);
    }


    /**
     * 网络状态的广播接收器
     */
    private class NetworkReceiver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {
            // Every connectivity broadcast that finds the network connected calls
            // startFirstSyncIfNeeded.
            if (NetworkUitls.isNetConnected())
            {
                TwsLog.d(
                        "RidingController",
                        String.format(
                                "RidingNetworkBroadcastReceiver : net is connected and start to push at time=%s",
                                TimeUtils.getInstance().formatTime(
                                        System.currentTimeMillis())));
                // 开始同步逻辑
                RidingSyncManager.getInstance().startFirstSyncIfNeeded();
            }

        }
    }

    private class AccountObserver implements AccountManager.IAccountObserver {
        @Override
        public void onFirstLoginSuccess(int result)
        {
        }

        @Override
        public void onAccountUpdate(String strAccount) {
            // The stored account is compared with the new one: stored A and new B clears the
            // riding data, while no stored value or the same account keeps it.
            String strLastAccount = HealthDeviceInfoPreference.getString(HealthKitApplication.appContext, "health_sp_last_login_account");
            TwsLog.d("RidingController", "HealthAccountObserver [onAccountUpdate] lastAccountId:" + strLastAccount + " uin:" + strAccount);
            if (strLastAccount != null && !strLastAccount.equals(strAccount)) {
                //切换过账号，清除相关信息
                clearRidingRecordInfo();
            }
            // This observer is added after the run stack's (HealthKitApplication.onCreate), so both
            // have compared by now, and the next change is compared with this account.
            if (strAccount != null) {
                // Only a non-null account is stored; after a null update the previous account
                // stays for the next comparison.
                HealthDeviceInfoPreference.putString(HealthKitApplication.appContext, "health_sp_last_login_account", strAccount);
            }
        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onNeedRelogin(int reason)
        {
        }

        @Override
        public void onQQLoginFail(String value)
        {
        }

        @Override
        public void onQQRefreshToken()
        {
        }

        @Override
        public void onWXAccountChanged()
        {
        }

        @Override
        public void onWXCanGetATokenWithNewAccount(String value)
        {
        }

        @Override
        public void onWXGetAccessTokenResult(long ret, boolean canUseTokenFromLocal)
        {
        }

        @Override
        public void onWXGetUserInfoSuc(WeChatUserInfo info)
        {
        }

        @Override
        public void onWXRTokenExpireOfMsg()
        {
        }

        @Override
        public void onWXRevMsgNotSupport()
        {
        }
    }

    //////////////////////////////////////////////////
    //////////////////private method//////////////////
    //////////////////////////////////////////////////

    private Handler.Callback mWorkCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handlers below run one at a time on mWorkThread, in the order their messages
            // were posted.
            switch (msg.what){
                case 0:
                    pullRidingRecordsFromBand();
                    break;
                case 1:
                    // Unchecked cast: msg.obj holds the list that the matching callback passed to
                    // sendWorkMessage.
                    handleRidingRecordLoadFromBand(msg.arg1, (List<RidingRecord>)msg.obj);
                    break;
                case 2:
                    handleRidingHistoryLoadFromBand(msg.arg1, (List<RideWayPoint>)msg.obj);
                    // The way points are a ride's last reply, so the next ride is asked.
                    requestRideHistory(true);
                    break;
                case 3:
                    handleHeartHistoryLoaded();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private void sendWorkMessage(int what, int arg1, int arg2, Object obj){
        // arg2 is carried along, but no case in mWorkCallback reads it.
        Message msg = mWorkHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        // A pending pull or heart reload is replaced by this one. Band record and way point
        // lists (what 1 and 2) are never dropped: each one is queued and handled in order.
        if (what != 1 && what != 2) {
            mWorkHandler.removeMessages(what);
        }
        msg.sendToTarget();
    }

    private void handleRidingRecordLoadFromBand(int ret, List<RidingRecord> ridingRecords){
        // A failed pull, for example -10001 from a disconnected band, is only logged; the queue
        // and the stored rides stay as they were.
        if(ret == 0){
            // New rides are stored and queued first, so the history request and the sync check
            // that follow both see them.
            updateLocalRidingData(ridingRecords);
            // The first waiting ride is asked for its history: a new one, or one whose reply was lost
            // with the link.
            requestRideHistory(false);
            syncLocalRecordsIfNeeded();
        }
        else{
            TwsLog.d("RidingController", "[handleRidingRecordLoadFromBand] pull riding data from band failed ret="+ret);
        }
    }

    private void handleRidingHistoryLoadFromBand(int ret, List<RideWayPoint> ridingWayPoints){
        // An empty or null way-point reply stores nothing and updates no ride; the case 2 handler
        // still moves the queue on afterwards.
        if(ridingWayPoints == null || ridingWayPoints.size() == 0){
            TwsLog.d("RidingController", "[handleRidingHistoryLoadFromBand] rideWayPoints = null");
        }
        else {
            RidingDatabase.getInstance().insertPoints(ridingWayPoints);
            //每个 state 为 1 的点计一分钟有效时长
            long validDuration = 0;
            for(RideWayPoint rideWayPoint : ridingWayPoints){
                if(rideWayPoint.state == 1){
                    validDuration += 1l;
                }
            }
            // Minutes become milliseconds: 45 points with state 1 give 45 × 60000 = 2,700,000 ms.
            validDuration*=60000l;
            TwsLog.d("RidingController", "[handleRidingHistoryLoadFromBand] validDuration = "+validDuration);
            //query db record
            long timeFirstPoint = ridingWayPoints.get(0).timestamp;
            // The ride is looked up in the window that runs from one minute before the first
            // point's timestamp up to that timestamp.
            RidingRecord dbRecord = RidingDatabase.getInstance().queryRecord(timeFirstPoint - 60*1000, timeFirstPoint);
            if(dbRecord != null){
                // The point count can exceed the ride's own duration; it is then capped at that
                // duration floored to whole minutes, so 2,630,000 ms becomes 43 × 60000 =
                // 2,580,000.
                if(validDuration > dbRecord.getDuration()){
                    validDuration = dbRecord.getDuration()/60000 * 60000;
                }
                long validDurationDb = dbRecord.getValidDuration();
                TwsLog.d("RidingController", "[handleRidingHistoryLoadFromBand] validDurationDb = "+validDurationDb+", validDuration = "+validDuration);
                // The stored valid duration is only ever raised, so a repeated or shorter reply
                // never shrinks it.
                if(validDurationDb < validDuration) {
                    dbRecord.setValidDuration(validDuration);
                    // Calories are estimated from the average heart rate and the valid duration
                    // in whole minutes.
                    dbRecord.setCalories(RidingDataConverter.estimateCalories(dbRecord.getAverageHeartRate(),validDuration/60000));
                    TwsLog.d("RidingController", "[handleRidingHistoryLoadFromBand] record = "+dbRecord.toString());
                    RidingDatabase.getInstance().updateRecord(dbRecord, 0);
                }
                // Home records are refreshed and a sync checked only when a matching ride was
                // found; without one the points stay stored and nothing else happens.
                requestHomeRecords();
                syncLocalRecordsIfNeeded();
            }
        }
    }

    private void updateLocalRidingData(List<RidingRecord> ridingRecords){
        // Example: with mark 1000 and band rides starting at 900, 1100 and 1200, the newest start,
        // 1200, beats the mark. The list is filtered against 1000, and what remains is inserted
        // with conflicts ignored and then queued. The mark becomes 1200. If the newest start is
        // not past the mark, nothing is stored or queued.
        long maxStartTime = RidingDataConverter.maxStartTime(ridingRecords);
        if(maxStartTime > RidingSyncState.getInstance().getLastDbRidingDataTimestamp()){
            TwsLog.d("RidingController", "[updateLocalRidingDatas] has new band Riding records and insert");
            ridingRecords = RidingDataConverter.filterStartedAfter(ridingRecords, RidingSyncState.getInstance().getLastDbRidingDataTimestamp());
            TwsLog.d("RidingController", "[updateLocalRidingDatas] size = "+ridingRecords.size());
            RidingDatabase.getInstance().insertRecords(ridingRecords, true, SQLiteDatabase.CONFLICT_IGNORE, 0);
            // Queued rides wait here until requestRideHistory has asked the band for their heart
            // rate and way points.
            mHistoryRides.addAll(ridingRecords);
            RidingSyncState.getInstance().setLastDbRidingDataTimestamp(maxStartTime);
            requestHomeRecords();
        }
    }

    /**
     * Asks the band for the first waiting ride's heart rate, then its way points; with next, that
     * ride is done first. Once none waits, the rides are pushed with what the band gave.
     */
    private void requestRideHistory(boolean next){
        // Example: with queue [A, B], A's way points drop A and B is asked; B's way points empty
        // the queue and the push sync is checked.
        if(next && !mHistoryRides.isEmpty()){
            mHistoryRides.remove(0);
        }
        if(!mHistoryRides.isEmpty()){
            long startTime = mHistoryRides.get(0).getStartTime();
            // The window runs from the ride's start for its duration: start S and duration
            // 1,800,000 ms ask for S to S + 1,800,000.
            long endTime = startTime + mHistoryRides.get(0).getDuration();
            // The band answers in order, so the heart samples are in before the way points.
            BandRidingHistoryManager.getInstance().requestRidingHistoryFromBand(startTime, endTime, 2);
            BandRidingHistoryManager.getInstance().requestRidingHistoryFromBand(startTime, endTime, 1);
        }else if(next){
            syncLocalRecordsIfNeeded();
        }
    }

    /**
     * The samples the heart reply stored for the ride being asked become its per-minute heart
     * points, max and min.
     */
    private void handleHeartHistoryLoaded(){
        // With no ride waiting, the heart reply has no window to read, so it is ignored.
        if(mHistoryRides.isEmpty()){
            return;
        }
        long startTime = mHistoryRides.get(0).getStartTime();
        long endTime = startTime + mHistoryRides.get(0).getDuration();
        ArrayList<Integer> points = RidingDataConverter.buildHeartratePoints(
                RidingDatabase.getInstance().queryHeartRatePoints(startTime, endTime), startTime, endTime);
        int max = 0;
        int min = 0;
        // Zero points are skipped for both bounds, and min starts from the first non-zero point:
        // [0, 92, 110, 0, 88] gives max 110 and min 88.
        for(int point : points){
            if(point > 0){
                max = Math.max(max, point);
                min = min == 0 ? point : Math.min(min, point);
            }
        }
        // The ride is found by its exact start time; the queue is not advanced here, because that
        // happens on the way-point reply.
        RidingRecord dbRecord = RidingDatabase.getInstance().queryRecord(startTime, startTime);
        TwsLog.d("RidingController", "[handleHeartHistoryLoaded] max = " + max + ", min = " + min + ", record = " + dbRecord);
        // A ride with no non-zero sample keeps the heart data it already had.
        if(dbRecord != null && max > 0){
            dbRecord.setHeartRatePoints(points);
            dbRecord.setMaxHeartRate(max);
            dbRecord.setMinHeartRate(min);
            RidingDatabase.getInstance().updateRecord(dbRecord, 0);
        }
    }

    private void pullRidingRecordsFromBand(){
        BandRidingHistoryManager.getInstance().requestRidingRecordFromBand();
    }

    public void notifyHomeRecordsLoaded(List<RidingRecord> events){
        // Listeners are called on the calling thread while the list lock is held.
        synchronized (mListeners) {
            for (RidingRecordLoader.HomeRecordsCallback callback : mListeners) {
                callback.onHomeRidingRecordsLoaded(events);
            }
        }
    }

    public void notifyHomeRecordsError(int ret) {
        synchronized (mListeners) {
            for (RidingRecordLoader.HomeRecordsCallback callback : mListeners) {
                callback.onHomeRidingRecordsError(ret);
            }
        }
    }

    public void syncLocalRecordsIfNeeded(){
        // Three gates, checked in order: no push before the first sync, none while band rides
        // still wait for their history, and none when nothing is unsynced.
        if(!RidingSyncState.getInstance().isFirstSynced()){
            TwsLog.d("RidingController", "[handleRidingRecordLoadFromBand] has not do first sync");
        }
        else if(!mHistoryRides.isEmpty()){
            // New band rides go up once the band's way points and heart rate for them are in.
            TwsLog.d("RidingController", "[syncLocalRecordsIfNeeded] band rides wait for their history");
        }
        else{
            if(RidingRecordSync.hasUnsyncedRecords()){
                TwsLog.d("RidingController", "[handleRidingRecordLoadFromBand] local has non synced data , now sync");
                RidingSyncManager.getInstance().startPushSync();
            }
        }
    }

}
