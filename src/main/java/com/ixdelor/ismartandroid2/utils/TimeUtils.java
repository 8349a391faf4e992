/*
 * Converts timestamps between longs and big-endian byte arrays. It also shifts an "HH:MM" time of
 * day from a saved time zone into the device's current zone, using each zone's present offset from
 * UTC.
 */
package com.ixdelor.ismartandroid2.utils;

import android.text.format.Time;

import java.util.TimeZone;

public class TimeUtils {

	/**
	 * 将高位在前的字节数组转化为时间戳
	 * @param arr
	 */
	public static long byteToTimeUTC(byte[] arr) {
		long time = 0L;
		// Each byte is read unsigned (-1 becomes 255) and shifted in most significant first, so
		// {0x01, 0x00} gives 256 and an empty array gives 0.
		for(int i=0;i<arr.length;i++){
			int temp;
			if(arr[i]<0){
				temp = arr[i] + 256;
			}else{
				temp = arr[i];
			}
			time  = time*256 + temp;
		}
		return time;
	}

	/**
	 * 将时间戳转化为高位在前的字节数组
	 * @param time
	 */
	public static byte[] UTCTimeToByteArr(long time) {
		int location = 0;
		byte[] timeArrTemp = new byte[4];
		// Low bytes are collected first and then reversed, so the result has no leading zero
		// bytes: 256 gives {1, 0} and 0 gives {0}. time must stay below 2^32 because the buffer
		// holds four bytes.
		while(time / 256 > 0 ){
			timeArrTemp[location++] = (byte) (time % 256);
			time = time / 256;
		}
		timeArrTemp[location++] = (byte) (time % 256);
		GLog.v("LZP"," "+timeArrTemp[location-1]);
		byte[] timeArr = new byte[location];
		for (int i = 0; i < location; i++) {
			timeArr[i] = timeArrTemp[location-i-1];
		}
		return timeArr;
	}
	
	/**
	 * 获取手机时区
	 */
	public static String getCurTimeZone(){
		TimeZone tz = TimeZone.getDefault();
		return tz.getID();
	}
	
	/**
	 * 根据保存的时区的时间 ，转换出跟当前反正时区的时间
	 * @param timeZone 保存的时区
	 * @param time 要转换的时间
	 */
	public static String getLocalTime(String timeZone, String time) {
		String curTime ="";
		String localTimeZone = getCurTimeZone();
		//时区合法且与当前时区不同时才转换，否则原样返回
		if(timeZone != null && !timeZone.isEmpty()&& timeZone.length()>=2 && !localTimeZone.equals(timeZone)){
			long diffTime;	
			// gmtoff is each zone's UTC offset in seconds at this moment, so the shift reflects
			// the current daylight-saving state of both zones.
			Time saveTime = new Time(timeZone);
			saveTime.setToNow();
			long saveTimeZoomOffSet = saveTime.gmtoff;
			Time localTime = new Time(localTimeZone);
			localTime.setToNow();
			long localTimeZoomffSet = localTime.gmtoff;
			String[] times = time.split(":");
			// A time without ":" leaves the empty string as the result instead of the input.
			if (times.length > 1) {
				int mHour=Integer.parseInt(times[0]);
				int mMinute=Integer.parseInt(times[1]);
				diffTime = saveTimeZoomOffSet - localTimeZoomffSet;
				long saveTimeSize = mHour * 60 * 60 + mMinute * 60;
				// Example: saved UTC+8, local UTC+0, "02:30" gives 9000 − 28800 = −19800, which
				// wraps to 66600 and formats as "18:30".
				long localTimeSize = saveTimeSize - diffTime;
				if (localTimeSize < 0) {
					localTimeSize += 24 * 60 * 60;
				} else if (localTimeSize >= 24 * 60 * 60) {
					localTimeSize -= 24 * 60 * 60;
				}
				int localHour = (int) (localTimeSize / 3600);
				int localMin = (int) ((localTimeSize % 3600) / 60);
				curTime = String.format("%02d", localHour) + ":"+ String.format("%02d", localMin);
			}
		} else {
			curTime = time;
		}
		return curTime;
	}
}
