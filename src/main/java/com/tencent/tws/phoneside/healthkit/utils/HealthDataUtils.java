/*
 * Summarizes daily health records into a min/max heart-rate range and an average resting heart
 * rate. It also builds query parameters covering the last 7 or 30 days for the logged-in account.
 * The summary methods skip zero values so days without measurements do not skew the result.
 */
package com.tencent.tws.phoneside.healthkit.utils;

import TRom.RomAccountInfo;

import android.util.Pair;

import com.tencent.tws.devicemanager.healthkit.entity.DayHealth;
import com.tencent.tws.devicemanager.healthkit.entity.HealthDataQueryParms;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.util.TimeUtils;

import java.util.ArrayList;

import tws.component.log.TwsLog;

public class HealthDataUtils {
    private static final String TAG = HealthDataUtils.class.getSimpleName();
    /**
     * 获取最大、最小心率数据
     */
    public static Pair<Integer, Integer> getHeartRateRange(ArrayList<DayHealth> dayList) {
        Pair<Integer, Integer> range = null;

        if (dayList != null && !dayList.isEmpty()) {
            int minHR = 0;
            int maxHR = 0;
            for (DayHealth dayHealth : dayList) {
                int hrMin = dayHealth.getHeartRateMin();
                if (hrMin != 0) {
                    if (minHR == 0 || hrMin < minHR) {
                        minHR = hrMin;
                    }
                }
                int hrMax = dayHealth.getHeartRateMax();
                if (hrMax > maxHR) {
                    maxHR = hrMax;
                }
            }
            range = new Pair<>(minHR, maxHR);
        }

        return range;
    }

    /**
     * 获取平均心率数据
     */
    public static int getAverageStaticHeartRate(ArrayList<DayHealth> dayList) {
        int averageHR = -1;

        if (dayList != null && !dayList.isEmpty()) {
            int hrTotal = 0;
            int numDataHR = 0;
            for (DayHealth dayHealth : dayList) {
                int hr = dayHealth.getStaticHeartRate();
                if (hr > 0) {
                    ++numDataHR;
                    hrTotal += hr;
                }
            }

            if (numDataHR != 0) {
                averageHR = hrTotal/ numDataHR;
            }
        }

        return averageHR;
    }

    /**
     * 生成查询请求参数
     * <p>type 0 查询最近7天, 1 查询最近30天, 其他值返回 null。</p>
     */
    public static HealthDataQueryParms createQueryParms(int type) {
        HealthDataQueryParms queryParms = null;
        // With no logged-in account, the account stays null and is passed into the parameters as
        // null.
        RomAccountInfo accountInfo = AccountManager.getInstance().getLoginAccountIdInfo();
        String account = null;
        if(accountInfo!=null){
            account = accountInfo.getSAccount();
        }


        long startTime;
        long stopTime;
        // 取当前时间对应的0时0分0秒毫秒数
        long todayTime = TimeUtils.getInstance().getDayStartTime(System.currentTimeMillis());
        switch (type) {
            case 0:
                startTime = TimeUtils.getInstance().get7DaysAgo(todayTime);
                break;
            case 1:
                startTime = TimeUtils.getInstance().get30DaysAgo(todayTime);
                break;
            // Any other type returns null before the end time is computed.
            default:
                return queryParms;
        }

        // The range ends at the end of the current day, so records from today fall inside it.
        stopTime = TimeUtils.getInstance().getDayEndTime(System.currentTimeMillis());
        TwsLog.d(TAG, String.format("health_history : startTime=%s, stopTime=%s", TimeUtils.getInstance().formatTime(startTime), TimeUtils.getInstance().formatTime(stopTime)));
        TwsLog.d(TAG, "health_history : startTime=" + startTime + "  stopTime=" + stopTime);
        queryParms = new HealthDataQueryParms(account, startTime, stopTime);
        return queryParms;
    }
}
