/*
 * Converts riding data between band protocol items, cloud RideTrack structures and the local
 * RidingRecord model, and adds time and list helpers for those records. Band items carry seconds,
 * which fromRecordDataItem scales to milliseconds before estimateCalories fills in calories from
 * the stored user profile. fromRideTrack and fromRecordDataItem take user and device ids from the
 * current login and device manager rather than from the source object, so those singletons must be
 * ready first. buildHeartratePoints lays band heart-rate samples onto a per-minute grid and
 * consumes the list it is given.
 */
package com.alvalin.devicemanager.band.healthkit.riding.util;

import TRom.RomAccountInfo;
import TRom.paceprofile.UserProfile;
import TRom.privivo.RideHeartrate;
import TRom.privivo.RideTrack;
import TRom.privivo.RideWayPoint;

import com.alvalin.devicemanager.band.healthkit.riding.controller.BaseRidingController;
import com.alvalin.devicemanager.band.healthkit.riding.model.HeartRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecord;
import com.alvalin.devicemanager.band.healthkit.riding.model.RidingRecordItem;
import com.alvalin.devicemanager.band.protocol.riding.RidingRecordDataItem;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.phoneside.account.AccountManager;
import com.tencent.tws.phoneside.controller.BDeviceManager;
import com.tencent.tws.util.UserInfoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norvaria.SportsHistoryItem;

import tws.component.log.TwsLog;

public class RidingDataConverter {

	private static final String TAG = RidingDataConverter.class.getSimpleName();

	/**
	 * 把秒和毫秒从时间截掉. timeMillis，毫秒时间戳.
	 */
	public static long truncateToMinute(long timeMillis, boolean roundUp) {
		// Uses the default calendar and time zone; for 10:15:30.250 with roundUp it moves to
		// 10:16:30.250, then strips 30 s and 250 ms to give 10:16:00.000, while without roundUp
		// the result is 10:15:00.000.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(timeMillis));
		// 取出秒
		final int seconds = cal.get(Calendar.SECOND);

		// 是否要补齐当前的分钟
		if (roundUp && seconds > 0) {
			// Only whole seconds trigger rounding up: 10:15:00.400 has zero seconds, so it is cut
			// back to 10:15:00.000 even when roundUp is true.
			cal.add(Calendar.MINUTE, 1);
		}

		// 去掉秒和毫秒
		cal.add(Calendar.SECOND, -seconds);
		// Subtracting seconds leaves the millisecond field unchanged, so reading it here removes
		// exactly the leftover fraction.
		cal.add(Calendar.MILLISECOND, -cal.get(Calendar.MILLISECOND));
		long truncated = cal.getTimeInMillis();
		// 打印一下时间
		String sTruncated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(truncated));
		TwsLog.d(TAG, "dropSecondTime millis = " + truncated + " "
				+ sTruncated);
		return truncated;
	}

	/**
	 * 估算卡路里.
	 */
	public static int estimateCalories(int avgHeartRate, long validMinutes) {
		// Sex, weight and birthday come from the stored user profile, so the estimate follows
		// whatever the profile holds at call time.
		UserProfile profile = UserInfoUtils.getUserProfile(GlobalObj.g_appContext);
		int gender = profile.getSex();
		int weight = profile.getWeight();
		long birthday = UserInfoUtils.timeStrToLong(profile.getBirthday());

		int age = 0;
		Calendar currDate = Calendar.getInstance();
		long currTimeMillis = currDate.getTimeInMillis();
		// A birthday at or after the current time yields an age of 0 instead of a negative value.
		if (currTimeMillis <= birthday) {
			age = 0;
		} else {

			int curYear = currDate.get(Calendar.YEAR);
			int curMonth = currDate.get(Calendar.MONTH);
			int curDay = currDate.get(Calendar.DAY_OF_MONTH);
			currDate.setTimeInMillis(birthday);
			int birthYear = currDate.get(Calendar.YEAR);
			int birthMonth = currDate.get(Calendar.MONTH);
			int birthDay = currDate.get(Calendar.DAY_OF_MONTH);

			// The year difference drops by one when this year's birthday has not arrived yet,
			// meaning an earlier month, or the same month with an earlier day.
			age = curYear - birthYear;
			if (curMonth <= birthMonth) {
				if (curMonth == birthMonth) {
					if (curDay < birthDay) {
						age -= 1;
					}
				} else {
					age -= 1;
				}
			}
		}
		TwsLog.d(TAG, "[getCalories] age = " + age + ", weight = " + weight
				+ ", avgHeartRate = " + avgHeartRate + ", validDuration = "
				+ validMinutes + ", gender = " + gender);

		if (avgHeartRate <= 0) {
			// 获取不到当前心率，那么就给一个100.
			avgHeartRate = 100;
		}

		double calories;
		// Gender 0 picks the first coefficient set and any other value the second; the bracket is
		// multiplied by validMinutes and divided by 4.184, so zero minutes yields 0.
		if (gender == 0) {
			calories = ((0.2017 * age + 0.1988 * weight + 0.6309 * avgHeartRate - 55.0969)
					* validMinutes / 4.184);
		} else {
			calories = ((0.074 * age + 0.1263 * weight + 0.4472 * avgHeartRate - 20.4022)
					* validMinutes / 4.184);
		}
		// The cast truncates the fraction toward zero.
		return (int) calories;
	}

	/**
	 * Copies the average, max and min rates and the point list returned by the record; a null
	 * record yields a RideHeartrate left at its defaults.
	 */
	private static RideHeartrate toHeartrate(RidingRecord record) {
		RideHeartrate hrate = new RideHeartrate();
		if (record != null) {
			hrate.avg_rate = record.getAverageHeartRate();
			hrate.max_rate = record.getMaxHeartRate();
			hrate.min_rate = record.getMinHeartRate();
			hrate.point_list = record.getHeartRatePoints();
		}
		return hrate;
	}

	/**
	 * RidingRecord->RideTrack.
	 */
	public static RideTrack toRideTrack(RidingRecord record,
			ArrayList<RideWayPoint> point_list) {
		// Scalar fields pass across with no unit change, and the waypoint list is the one the
		// caller supplies.
		RideTrack track = new RideTrack();
		track.track_id = record.getTrackId();
		track.device_type = record.getDeviceType();
		track.device_id = record.getDeviceId();
		track.start_time = record.getStartTime();
		track.duration = record.getDuration();
		track.valid_duration = record.getValidDuration();
		track.calories = record.getCalories();
		track.heartrate = toHeartrate(record);
		track.way_point_list = point_list;
		return track;
	}

	/**
	 * RideTrack->RidingRecord.
	 */
	public static RidingRecord fromRideTrack(RideTrack track) {
		RidingRecord record = new RidingRecord();

		// User and device ids come from the currently signed-in account and current device, not
		// from the track.
		RomAccountInfo loginInfo = AccountManager.getInstance()
		.getLoginAccountIdInfo();
		String userStrAccount = loginInfo != null ? loginInfo.getSAccount() : null;
		String deviceId = BDeviceManager.getInstance().getDeviceId();
		if (track != null) {
			record.setTrackId(track.getTrack_id());
			record.setDeviceType(track.getDevice_type());
			record.setUserId(userStrAccount);
			record.setDeviceId(deviceId);
			record.setStartTime(track.getStart_time());
			record.setDuration(track.getDuration());
			record.setValidDuration(track.getValid_duration());
			record.setCalories(track.getCalories());
			// A missing heartrate block is replaced by a fresh RideHeartrate so the average, max
			// and min setters still receive its default values.
			RideHeartrate hrate = track.getHeartrate() != null ? track.getHeartrate() : new RideHeartrate();
			record.setAverageHeartRate(hrate.avg_rate);
			record.setMaxHeartRate(hrate.max_rate);
			record.setMinHeartRate(hrate.min_rate);
			// 可能存在为空的情况，不判断
			record.setHeartRatePoints(hrate.getPoint_list());
			return record;
		}
		// A null track still returns a non-null but unfilled record.
		return record;
	}

	/**
	 * RidingRecordDataItem->RidingRecord.
	 */
    public static RidingRecord fromRecordDataItem(RidingRecordDataItem item) {
        RidingRecord record = new RidingRecord();

        String userStrAccount = null;
        RomAccountInfo loginInfo = AccountManager.getInstance()
                .getLoginAccountIdInfo();
        if (loginInfo != null) {
            userStrAccount = loginInfo.getSAccount();
        }
        String device_id = BDeviceManager.getInstance().getDeviceId();
        if (item != null) {
            // Band times are in seconds and are multiplied by 1000 below, so the record holds
            // milliseconds.
            final long startTime = item.getStartTime();
            final long duration = item.getTotalTime();
            long validDuration = item.getValidTime();
            TwsLog.d(TAG, "[transformBandDataItem], validDuration = "
                    + validDuration + ", totalTime = " + duration);

            if (validDuration > duration) {
                // 有效时长不应该大于持续时长.
                validDuration = duration;
            }

            // The start time in milliseconds doubles as the track id, so two band items with the
            // same start produce the same id.
            record.setTrackId(startTime * 1000);
            record.setDeviceType(1);
            record.setUserId(userStrAccount);
            record.setDeviceId(device_id);
            record.setStartTime(startTime * 1000);
            record.setDuration(duration * 1000);

            record.setAverageHeartRate(item.getAvgHeartRate());
            // Average heart rate and valid duration must be set before estimateCalories reads them
            // back; a validTime of 150 s becomes 150000 ms and integer-divides to 2 minutes.
            record.setValidDuration(validDuration * 1000);

            // 按平均心率和有效时长（分钟）估算卡路里.
            int cal = estimateCalories(record.getAverageHeartRate(),
                    record.getValidDuration() / (1000 * 60));
            record.setCalories(cal);

            TwsLog.d(TAG, "[transformBandDataItem], startTime = " + record.getStartTime()
                    + ", duration = " + record.getDuration() + ", validDuration = "
                    + record.getValidDuration());
        }

        return record;
    }

	/**
	 * SportsHistoryItem->WayPoint.
	 */
	public static ArrayList<RideWayPoint> toWayPoints(
			ArrayList<SportsHistoryItem> items) {
		// Null input gives an empty list and null entries are skipped, so the result can be
		// shorter than items.
		ArrayList<RideWayPoint> point_list = new ArrayList<RideWayPoint>();
		if (items != null) {
			for (SportsHistoryItem item : items) {
				if (item != null) {
					point_list.add(new RideWayPoint(item.timestamp, item.value));
				}
			}
		}
		return point_list;
	}

	/**
	 * SportsHistoryItem->HeartRecord.
	 */
	public static ArrayList<HeartRecord> toBandHeartratePoints(
			ArrayList<SportsHistoryItem> items) {
		// Same null handling as toWayPoints, keeping each sample's timestamp and value.
		ArrayList<HeartRecord> heartratePoints = new ArrayList<HeartRecord>();
		if (items != null) {
			for (SportsHistoryItem item : items) {
				if (item != null) {
					heartratePoints
							.add(new HeartRecord(item.timestamp, item.value));
				}
			}
		}
		return heartratePoints;
	}

	/**
	 * 在startTime到endTime之间每分钟取1个点，
	 * 遍历HeartRecord数据集，来确定该时间点上是否存在心率
	 * 
	 * HeartRecord->Integer.
	 */
	public static ArrayList<Integer> buildHeartratePoints(
			ArrayList<HeartRecord> bandHeartratePoints, long startTime,
			long endTime) {
		ArrayList<Integer> wsHeartratePoints = new ArrayList<Integer>();
		// Example: startTime 90000 rounds up to 120000 and endTime 250000 down to 240000, giving
		// minutes 120000, 180000 and 240000 and three output values; if rounding puts start past
		// end, the result is empty.
		final long INTERVAL = 60 * 1000;
		// 对起始时间取整分钟
		if (startTime % INTERVAL > 0) {
			startTime = (startTime / INTERVAL + 1) * INTERVAL;
		}
		// 对结束时间取整分钟
		endTime = (endTime / INTERVAL) * INTERVAL;
		TwsLog.d(TAG, "[transformHRPointData] startTime = " + startTime
				+ ", endTime = " + endTime);

		// A minute gets a value only when a sample's timestamp equals it exactly; samples falling
		// between grid minutes never match, and those minutes get 0.
		for (long minute = startTime; minute <= endTime; minute += INTERVAL) {
			final int size = bandHeartratePoints.size();
			int index = -1;
			for (int i = 0; i < size; i++) {
				final long timestamp = bandHeartratePoints.get(i).getTimestamp();
				if (minute == timestamp) {
					index = i;
					break;
				}
			}

			if (index >= 0) {
				// 有对应该时间点的心率
				final HeartRecord bandHeartratePoint = bandHeartratePoints
						.get(index);
				wsHeartratePoints.add(bandHeartratePoint.getValue());
				// The matched sample is removed from the caller's list, so it cannot fill a later
				// minute and each later scan is shorter; the input list is changed on return.
				bandHeartratePoints.remove(bandHeartratePoint);
			} else {
				// 暂时填充0吧
				wsHeartratePoints.add(0);
			}
        }

        return wsHeartratePoints;
    }

	/**
	 * RideTrack->RidingRecord.
	 */
	public static List<RidingRecord> fromRideTracks(List<RideTrack> tracks) {
		// Null tracks are skipped; each conversion reads the current account and device id again.
		List<RidingRecord> records = new ArrayList<RidingRecord>();
		if (tracks != null) {
			for (RideTrack track : tracks) {
				if (track != null) {
					records.add(fromRideTrack(track));
				}
			}
		}
		return records;
	}

	public static List<RidingRecord> filterStartedAfter(
			List<RidingRecord> records, long timestamp) {
		List<RidingRecord> filters = new ArrayList<RidingRecord>();
		if (records != null) {
			for (RidingRecord record : records) {
				// Strictly after: a record starting exactly at timestamp is left out.
				if (record.getStartTime() > timestamp) {
					filters.add(record);
				}
			}
		}
		return filters;
	}

	public static boolean isRealRidingRecord(int index) {
		boolean result = false;
		// Looks up the item at index in the shared controller cache; the result is false for an
		// empty cache, an out-of-range index or a placeholder item.
		BaseRidingController ridingController = BaseRidingController
		.getInstance();
		List<RidingRecordItem> data = ridingController.getDataCache()
		.getRecordItems();
		if (data == null || data.size() == 0) {
			TwsLog.d(TAG, "[isRealRidingRecord] data is empty");
		} else {
			int recordNum = data.size();
			if (index >= 0 && index <= recordNum - 1) {
				result = !data.get(index).isPlaceholder();
			} else {
				TwsLog.d(TAG, "[isRealRidingRecord] index=" + index
						+ "recordNum" + recordNum + " index is out of bounds");
			}
		}
		return result;
	}

	public static boolean isSameMonth(long current, long other) {
		boolean result = false;

		// Both timestamps are read in the default time zone, and the year must match too, so the
		// same month in different years is not equal.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(current);
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);
		calendar.setTimeInMillis(other);
		int othYear = calendar.get(Calendar.YEAR);
		int othMonth = calendar.get(Calendar.MONTH);

		if (curYear == othYear && curMonth == othMonth) {
			result = true;
		}
		return result;
	}

	public static boolean isSameDay(long current, long other) {
		boolean result = false;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(current);
		final int curYear = calendar.get(Calendar.YEAR);
		// DAY_OF_YEAR identifies a day only together with YEAR, hence both are compared.
		final int curDay = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis(other);
		final int othYear = calendar.get(Calendar.YEAR);
		final int othDay = calendar.get(Calendar.DAY_OF_YEAR);

		if (curYear == othYear && curDay == othDay) {
			result = true;
		}
		return result;
	}

	/**
	 * 返回记录中最大的开始时间.
	 */
	public static long maxStartTime(List<RidingRecord> records) {
		// Starting from 0 means a null or empty list, or one with no positive start time, returns
		// 0.
		long maxStartTime = 0;
		if (records != null) {
			for (RidingRecord record : records) {
				if (record.getStartTime() > maxStartTime) {
					maxStartTime = record.getStartTime();
				}
			}
		}
		return maxStartTime;
	}

	public static List<RidingRecord> filterToday(List<RidingRecord> records) {
		List<RidingRecord> today = new ArrayList<RidingRecord>();
		// The clock is read once, so every record is compared against the same day even if the
		// loop runs across midnight.
		long current = System.currentTimeMillis();
		if (records != null) {
			for (RidingRecord record : records) {
				if (isSameDay(current, record.getStartTime())) {
					today.add(record);
				}
			}
		}
		return today;
	}

	/**
	 * HeartRecord->心率值.
	 */
	public static ArrayList<Integer> toHeartrateValues(
			ArrayList<HeartRecord> records) {
		ArrayList<Integer> values = new ArrayList<Integer>();
		// Order is preserved, and records must be non-null because its size is read without a
		// check.
		final int size = records.size();
		for (int i = 0; i < size; i++) {
			values.add(records.get(i).getValue());
		}
		return values;
	}

	/**
	 * 判断记录列表是否为空.
	 */
	public static boolean isEmptyList(List<RidingRecord> records) {
		return (records == null || records.isEmpty());
	}

	public static List<RidingRecord> fromRecordDataItems(
			List<RidingRecordDataItem> items) {
		// Null items are skipped; each item runs a full fromRecordDataItem, including the profile
		// lookup for the calorie estimate.
		List<RidingRecord> records = new ArrayList<RidingRecord>();
		if (items != null) {
			for (RidingRecordDataItem item : items) {
				if (item != null) {
					records.add(fromRecordDataItem(item));
				}
			}
		}
		return records;
	}
}
