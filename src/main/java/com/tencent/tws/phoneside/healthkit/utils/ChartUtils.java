/*
 * Turns a list of daily health records into chart series with one entry per calendar day, walking
 * backward from today. It inserts zero entries for days that have no record and pads the result up
 * to a requested length. The conversions assume the list is ordered newest day first, because each
 * placed record moves the expected day to the day before it. The max and min helpers then scan
 * these series for axis bounds and ignore the zero entries that stand for missing days.
 */
package com.tencent.tws.phoneside.healthkit.utils;

import com.tencent.tws.devicemanager.healthkit.entity.DayHealth;
import com.tencent.tws.devicemanager.healthkit.utils.HealthDeviceInfoPreference;
import com.tencent.tws.phoneside.healthkit.model.DrawPedometerData;
import com.tencent.tws.phoneside.healthkit.model.DrawStaticHeartData;
import com.tencent.tws.phoneside.healthkit.model.HeartRateRangeData;
import com.tencent.tws.phoneside.healthkit.mgr.HealthKitApplication;
import com.tencent.tws.util.TimeUtils;

import java.util.ArrayList;

import tws.component.log.TwsLog;

public class ChartUtils {
    /**
     * Daily step goal from the health preferences. A missing value defaults to 10000, and a stored
     * value of zero or less is also replaced by 10000, so the result is always positive.
     */
    public static int getStepGoal() {
        int goal=HealthDeviceInfoPreference.getInt(HealthKitApplication.appContext, "health_sp_goal_value",10000);
        if(goal<=0)
            goal=10000;
        return goal;
    }

    public static int max(int a,int b){
        return (a>b)?a:b;
    }
    /**
     * Largest positive static heart rate in the series. Returns 0 for a null or empty list, or for
     * one whose entries are all zero or negative.
     */
    public static  int getMaxHeartRate(ArrayList<DrawStaticHeartData> drawStaticHeartDatas){
        int max=0;
        if(drawStaticHeartDatas!=null&&drawStaticHeartDatas.size()!=0){
            for(int i=0;i<drawStaticHeartDatas.size();i++){
                int heartRate=drawStaticHeartDatas.get(i).getStaticHeart();
                if(heartRate>0){
                    if(max==0)
                        max=heartRate;
                    else if(max<heartRate)
                        max=heartRate;
                }
            }
        }
        return max;
    }

    /**
     * Smallest positive static heart rate. Entries of zero or less, such as the filler entries for
     * missing days, are skipped so they never become the minimum. For entries 0, 72, 65 the result
     * is 65; with no positive entry it is 0.
     */
    public static int getMinHeartRate(ArrayList<DrawStaticHeartData> drawStaticHeartDatas){
        int min=0;
        if(drawStaticHeartDatas!=null&&drawStaticHeartDatas.size()!=0){
            for(int i=0;i<drawStaticHeartDatas.size();i++){
                int heartRate=drawStaticHeartDatas.get(i).getStaticHeart();
                if(heartRate>0){
                    if(min==0)
                        min=heartRate;
                    else if(min>heartRate)
                        min=heartRate;
                }
            }
        }
        return min;
    }

    /**
     * Largest step value, starting from 0. A null or empty list, or one with only non-positive
     * values, gives 0.
     */
    public static  int getMaxStep(ArrayList<DrawPedometerData> pedometerDatas){
        int max=0;
        if(pedometerDatas!=null&&pedometerDatas.size()!=0){
            for(int i=0;i<pedometerDatas.size();i++){
                int steps=pedometerDatas.get(i).getStepValue();
                if(steps>max)
                    max=steps;
            }
        }
        return max;
    }

    /**
     * Returns null when the list is null or empty, or when no day has a positive static heart
     * rate; otherwise it returns the zero-filled day series.
     */
    public static ArrayList<DrawStaticHeartData> toStaticHeartRateList(ArrayList<DayHealth> listData, int maxCount) {
        if (listData == null || listData.size() == 0)
            return null;

        boolean hasHeart = false;
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getStaticHeartRate() > 0) {
                hasHeart = true;
                break;
            }
        }
        if (!hasHeart)
            return null;


        ArrayList<DrawStaticHeartData> drawStaticHeartDatas = new ArrayList<DrawStaticHeartData>();
        int count = 0;
        // The first slot expects today's day value from TimeUtils, and this expected day moves
        // back one day per placed record.
        long startTime = TimeUtils.getInstance().getYYMMDDMillis(System.currentTimeMillis(), true);
        TwsLog.d("ChartUtils", "day startTime :" + startTime);
        for (int i = 0; i < listData.size(); i++) {
            DayHealth dayHealth = listData.get(i);
            TwsLog.d("ChartUtils", "listDayHealth2DrawHeart :" + dayHealth);
            // number of whole days between the expected day and this record's day
            count = (int) ((startTime - dayHealth.getDayTime()) / 86400000L);
            // A record dated after the expected slot gives a negative count and is dropped. For
            // example, a second record for a day already placed has a dayTime one day past
            // startTime, so count is -1.
            if (count < 0) {
                TwsLog.e("ChartUtils", "static data time error :" + startTime + " dayHealth.getDayTime():" + dayHealth.getDayTime());
                continue;
            }
            // Emits one zero entry per skipped day. If today is expected and the record is from
            // two days ago, count is 2, so today and yesterday get zeros and the record lands in
            // the third slot.
            for (; count > 0; count--) {
                drawStaticHeartDatas.add(new DrawStaticHeartData(0));
            }
            drawStaticHeartDatas.add(new DrawStaticHeartData(listData.get(i).getStaticHeartRate()));
            // The next record is expected on the day before this one, which lets the next count
            // measure any gap.
            startTime = dayHealth.getDayTime() - 86400000L;
        }


        // Pads with zeros up to maxCount. A list already longer than maxCount is left as is and is
        // not cut.
        for (int i = drawStaticHeartDatas.size(); i < maxCount; i++) {
            drawStaticHeartDatas.add(new DrawStaticHeartData(0));
        }
        return drawStaticHeartDatas;
    }

    /**
     * Uses the same day-slot walk as the static series, but each slot holds a min and max pair,
     * with (0, 0) for missing days. Unlike the static list there is no check for real data, so an
     * all-zero result is still returned as a list.
     */
    public static ArrayList<HeartRateRangeData> toHeartRateRange(ArrayList<DayHealth> listData, int maxCount ){
        if (listData == null || listData.size() == 0)
            return null;

        ArrayList<HeartRateRangeData> drawHeartRateRangeDatas = new ArrayList();
        int count = 0;
        long startTime = TimeUtils.getInstance().getYYMMDDMillis(System.currentTimeMillis(), true);
        TwsLog.d("ChartUtils", "day startTime :" + startTime);
        for (int i = 0; i < listData.size(); i++) {
            DayHealth dayHealth = listData.get(i);
            TwsLog.d("ChartUtils", "listDayHealth2DrawHeart :" + dayHealth);
            count = (int) ((startTime - dayHealth.getDayTime()) / 86400000L);
            if (count < 0) {
                TwsLog.e("ChartUtils", "heart data time error :" + startTime + " dayHealth.getDayTime():" + dayHealth.getDayTime());
                continue;
            }
            for (; count > 0; count--) {
                drawHeartRateRangeDatas.add(new HeartRateRangeData(0, 0));
            }
            drawHeartRateRangeDatas.add(new HeartRateRangeData(dayHealth.getHeartRateMin(), dayHealth.getHeartRateMax()));
            startTime = dayHealth.getDayTime() - 86400000L;
        }


        for (int i = drawHeartRateRangeDatas.size(); i < maxCount; i++) {
            drawHeartRateRangeDatas.add(new HeartRateRangeData(0, 0));
        }

        return drawHeartRateRangeDatas;

    }

    /**
     * Returns null for a null or empty list. Otherwise it builds day slots like the heart
     * conversions, and the filler entries carry the current step goal as their target.
     */
    public static ArrayList<DrawPedometerData> toStepList(ArrayList<DayHealth> listData, int maxCount) {
        ArrayList<DrawPedometerData> drawPedometerDatas = null;
        if (listData != null && listData.size() != 0) {
            int count = 0;
            long startTime = TimeUtils.getInstance().getYYMMDDMillis(System.currentTimeMillis(), true);
            TwsLog.d("ChartUtils", " day startTime :" + startTime);
            int defalutStepGoal = getStepGoal();
            drawPedometerDatas = new ArrayList<DrawPedometerData>();
            for (int i = 0; i < listData.size(); i++) {
                DayHealth dayHealth = listData.get(i);
                TwsLog.d("ChartUtils", "listDayHealth2DrawPedometerData :" + dayHealth);
                count = (int) ((startTime - dayHealth.getDayTime()) / 86400000L);
                if (count < 0) {
                    TwsLog.e("ChartUtils", "pedometer data time error :" + startTime + " dayHealth.getDayTime():" + dayHealth.getDayTime());
                    continue;
                }
                for (; count > 0; count--) {
                    drawPedometerDatas.add(new DrawPedometerData(0, defalutStepGoal));
                }

                // Negative step counts are clamped to 0, and targets of zero or less are replaced
                // by the goal. These changes are written back into the DayHealth objects passed
                // in, not only into the chart data.
                if (dayHealth.getCurStep() < 0)
                    dayHealth.setCurStep(0);
                if (dayHealth.getStepTarget() <= 0)
                    dayHealth.setStepTarget(defalutStepGoal);
                drawPedometerDatas.add(new DrawPedometerData(dayHealth.getCurStep(), dayHealth.getStepTarget()));
                startTime = dayHealth.getDayTime() - 86400000L;
            }
            for (int i = drawPedometerDatas.size(); i < maxCount; i++) {
                drawPedometerDatas.add(new DrawPedometerData(0, defalutStepGoal));
            }

        }
        return drawPedometerDatas;
    }

    /**
     * Appends one day's hourly heart rates and steps to the given lists. Each hourly list is
     * walked from its last element to its first, so the output is in reverse order of the stored
     * hours. Nothing is added for a null day. Both target lists must be non-null and are not
     * cleared first. Every hourly step entry uses the day's step target.
     */
    public static void fillHourlyData(DayHealth dayHealth, ArrayList<DrawPedometerData> pedometerDatas, ArrayList<DrawStaticHeartData> drawStaticHeartDatas) {
        if (dayHealth != null) {
            ArrayList<Integer> hourList = dayHealth.getmHourStepData();
            ArrayList<Integer> hourHRList = dayHealth.getmHourHRData();
            for (int i = hourHRList.size() -1 ; i >= 0; --i) {
                drawStaticHeartDatas.add(new DrawStaticHeartData(hourHRList.get(i)));
            }
            for (int i = hourList.size() -1 ; i >= 0; --i) {
                pedometerDatas.add(new DrawPedometerData(hourList.get(i), dayHealth.getStepTarget()));
            }

        }
    }
}
