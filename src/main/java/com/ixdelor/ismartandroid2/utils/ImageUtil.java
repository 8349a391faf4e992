package com.ixdelor.ismartandroid2.utils;

import com.evsabex.ismartandroid2.R;

public class ImageUtil {

	/** The icon of a device type flag such as "SMART_LOCK". */
	public static int getDeviceIconByType(String type) {
		if ("SMART_LOCK".equals(type)) {
			return R.drawable.zq_device_icon_smart_lock;
		}
		return R.drawable.zq_device_icon_default;
	}
}
