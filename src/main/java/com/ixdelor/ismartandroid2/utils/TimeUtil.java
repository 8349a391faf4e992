/*
 * Formats values for timer display with independent static helpers. They format a date with a
 * given pattern, turn a weekday bitmask into localized text read from the passed context's
 * resources, and turn an hour and minute into "HH:MM". They also give the next occurrence of a
 * time of day as epoch seconds.
 */
package com.ixdelor.ismartandroid2.utils;

import android.content.Context;

import com.on.ismartandroid2.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtil {
	/**
	 *description:根据时间和时间格式确定时间
	 */
	public static String formatDate(Date date, String format) {
		DateFormat format1 = new SimpleDateFormat(format, Locale.getDefault());
		return format1.format(date);
	}
	public static String getWeeklyInfo(Context context,byte repeat,byte weekly) {
		String str="";
		int[] arrTemp = { R.string.sunday_temp, R.string.monday_temp,
				R.string.tuesday_temp, R.string.wednesday_temp,
				R.string.thursday_temp, R.string.friday_temp,
				R.string.saturday_temp };
		// A repeat value of 1 or an empty mask means a one-time timer, whatever the other field
		// holds.
		if (repeat == 0x01 || weekly == 0x00) {
			str = context.getResources().getString(R.string.once_timming);
		} else if (weekly != 0x00) {
			// Bit i stands for day i starting from Sunday at bit 0; all seven low bits set means
			// every day, with the top bit ignored.
			if ((weekly&0x7F) == 0x7F||(weekly&0xFF) == 0xFF) {
				str = context.getResources().getString(R.string.everyday);
			}else if(weekly==(byte)0xbe||weekly==(byte)0x3e){
				str = context.getResources().getString(R.string.working_day);
			} else {
				// Otherwise each set low bit appends that day's name and a space; for example,
				// 0x41 yields the Sunday and Saturday names with a trailing space.
				for (int i = 0; i < 7; i++) {
					if (((weekly >> i) & 0x01) == 0x01) {
						str += context.getResources().getString(arrTemp[i])
								+ " ";
					}
				}
			}
		}
		return str;
	}
	/**
	 * 计算下一次到达给定时分的时间戳（秒）；今天已过则取明天
	 */
	public static long getZeroZoneTime(int hour, int minus) {
		GLog.v("LZP", "hour:" + hour + " minus:" + minus);
		long currentTimeUTC = System.currentTimeMillis();
		GLog.v("LZP", "currentTimeUTC" + currentTimeUTC);
		Date data = new Date(currentTimeUTC);
		GregorianCalendar cl = new GregorianCalendar();
		cl.setTime(data);
		// Builds today's date in the default time zone at the requested hour and minute, with
		// seconds set to zero.
		GregorianCalendar clTemp = new GregorianCalendar(cl.get(cl.YEAR), cl.get(cl.MONTH), cl.get(cl.DAY_OF_MONTH),
					hour, minus, 0);
		GLog.v("LZP", "cl " + cl.get(cl.YEAR) + " " + cl.get(cl.MONTH) + " " + cl.get(cl.DAY_OF_MONTH)
				+ " " + cl.get(cl.HOUR_OF_DAY) + " " + cl.get(cl.MINUTE) + " " + cl.get(cl.SECOND));
		GLog.v("LZP", "clTemp " + clTemp.get(clTemp.YEAR) + " " + clTemp.get(clTemp.MONTH)
				+ " " + clTemp.get(clTemp.DAY_OF_MONTH) + " " + clTemp.get(clTemp.HOUR_OF_DAY)
				+ " " + clTemp.get(clTemp.MINUTE) + " " + clTemp.get(clTemp.SECOND));

		@SuppressWarnings("deprecation")
		Date dateTemp = new Date();
		dateTemp.setDate(clTemp.getTime().getDate());
		dateTemp.setHours(hour);
		dateTemp.setMinutes(minus);

		GLog.v("LZP", "data " + data.getYear() + " " + data.getMonth() 
				+ " " + data.getDay() + " " + data.getHours() + " "
				+ data.getMinutes() + " " + 0);
		GLog.v("LZP", "dateTemp " + dateTemp.getYear() + " " + dateTemp.getMonth() + " "
				+ dateTemp.getDay() + " " + dateTemp.getHours() + " " + dateTemp.getMinutes() + " " + 0);
		long answerGMT = clTemp.getTime().getTime();
		GLog.v("LZP", "currentTimeGMT:" + currentTimeUTC + " answer:" + answerGMT);
		// If that moment has already passed today, 24 hours are added; for example, 08:00
		// requested at 09:30 gives tomorrow at 08:00.
		if (answerGMT < currentTimeUTC) {
			answerGMT = answerGMT + 24 * 3600 * 1000;
		}
		GLog.v("LZP", "answerGMT/1000" + answerGMT / 1000);
		// Integer division drops the milliseconds, returning whole seconds.
		return answerGMT / 1000;
	}
	/**
	 * int h和int m 转为String (00:00)
	 * @param h
	 * @param m
	 */
	public static String timeConversion(int h, int m) {
		String timeStr;
		// h / 10 == 0 holds for 0 to 9, so single digits get a leading zero; for example, (7, 5)
		// gives "07:05".
		if (h / 10 == 0) {
			if (m / 10 == 0) {
				timeStr = "0" + Integer.toString(h) + ":0" + Integer.toString(m);
			} else {
				timeStr = "0" + Integer.toString(h) + ":" + Integer.toString(m);
			}
		} else {
			if (m / 10 == 0) {
				timeStr = Integer.toString(h) + ":0" + Integer.toString(m);
			} else {
				timeStr = Integer.toString(h) + ":" + Integer.toString(m);
			}
		}
		return timeStr;
	}

}
