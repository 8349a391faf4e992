/*
 * Helpers that look up resources by name and show toasts from any thread.
 */
package com.ixdelor.ismartandroid2.utils;

import java.lang.reflect.Field;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evsabex.ismartandroid2.R;

public class SystemUtil {

	/**
	 * Returns the name itself when no string resource has it, as getIdentifier gives 0 then.
	 */
	public static String getStringByName(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? name : context.getString(id);
	}

	/** The id of a drawable in R.drawable by name, 0 when there is none. */
	public static int getDrawableId(String name) {
		if (name == null) {
			return 0;
		}
		try {
			// Looks up the public static field of that name in R.drawable by reflection. An
			// unknown name or any other failure gives 0, the same value as "no resource".
			Field field = R.drawable.class.getField(name);
			return field.getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Shows a toast from any thread. */
	public static void toast(final Context context, final int resId, final int duration) {
		// Posts to the main looper, so callers on worker threads, such as HTTP callbacks, can show
		// a toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, resId, duration).show();
			}
		});
	}
}
