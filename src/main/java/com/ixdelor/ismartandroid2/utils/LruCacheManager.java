/*
 * Caches decoded bitmaps in a process-wide LruCache keyed by a file path (starting with "/") or a
 * numeric resource ID, optionally followed by ",width" to request downsampling. getInstance builds
 * the single instance lazily. get asks the cache, which decodes missing entries through create and
 * getBitmap. Entries are sized by their byte count against a budget of half the runtime's total
 * heap at construction. Evicted bitmaps are recycled, so get re-decodes any entry it finds already
 * recycled.
 */
package com.ixdelor.ismartandroid2.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.LruCache;

/**
* 图片缓存：以路径或资源ID(可附加",宽度")为key，
* 被淘汰的bitmap会在entryRemoved中被回收
* */
public class LruCacheManager {
	private static final String TAG = "LruCacheManager";
	private static volatile LruCacheManager mInatance;
	private LruCache<String, Bitmap> mLruCache;
	private int mTotalSize;
	private Context mContext;
	
	private LruCacheManager(Context ctx) {
		mContext = ctx;
		// totalMemory is the heap the VM currently holds, not its maximum, so the cache budget
		// depends on heap size at the first getInstance call.
		mTotalSize = (int) Runtime.getRuntime().totalMemory();
		GLog.i(TAG, "totalMemory:" + mTotalSize + "b");
		mLruCache = new LruCache<String, Bitmap>(mTotalSize / 2) {
			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
				if (evicted && oldValue != null) {
					GLog.i(TAG, "recycle img, resid:" + key + " oldValueModel:" + oldValue.toString());
					oldValue.recycle();
					mLruCache.remove(key);
				}
			}

			@Override
			protected Bitmap create(String key) {
				// Example: key "/sdcard/a.png,100" gives path "/sdcard/a.png" and width 100; a key
				// without a comma decodes at full size.
				String[] kes = key.split(",");
				String path = kes[0];
				GLog.i(TAG, "create img, resid:" + path);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				if (kes.length == 2) {
					int width = Integer.parseInt(kes[1]);
					opts.inJustDecodeBounds = true;
					// The bounds-only pass fills outWidth without allocating pixels; for example,
					// outWidth 800 and width 100 give inSampleSize 8, and a width of 0 throws
					// ArithmeticException.
					getBitmap(path, opts);
					int outWidth = opts.outWidth;
					opts.inSampleSize = outWidth / width;
					GLog.i(TAG, "outWidth:" + outWidth + " width:" + width + "sample size:" + (outWidth / width));
				}

				opts.inDither = false;
				opts.inPreferredConfig = null;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				opts.inJustDecodeBounds = false;
				Bitmap bitmap = getBitmap(path, opts);
				// When create returns null, LruCache stores nothing and get returns null to the
				// caller.
				if (bitmap == null) {
					GLog.i(TAG, "create bitmap failed");
				} else {
					GLog.i(TAG, "create img, bitmapID:" + bitmap.toString());
				}
				return bitmap;
			}

			@Override
			@SuppressLint("NewApi")
			protected int sizeOf(String key, Bitmap value) {
				// Before API 12 getByteCount is unavailable, so row bytes times height gives the
				// same pixel byte count.
				int byteCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? value.getByteCount() : value.getRowBytes() * value.getHeight();
				return byteCount;
			}
		};
	}

	public static LruCacheManager getInstance(Context ctx) {
		// Double-checked locking on the volatile field; the first caller's context is kept for all
		// later resource decodes.
		if (mInatance == null) {
			synchronized (LruCacheManager.class) {
				if (mInatance == null) {
					mInatance = new LruCacheManager(ctx);
				}
			}
		}
		return mInatance;
	}

	public Bitmap get(String key) {
		Bitmap bm = mLruCache.get(key);
		// A bitmap recycled while still cached is removed first, so the second get misses and
		// create decodes a fresh one.
		if (bm != null && bm.isRecycled()) {
			GLog.v(TAG, "删除对该bitmap的引用，重新生成bitmap");
			mLruCache.remove(key);
			bm = mLruCache.get(key);
		}
		return bm;
	}

	public void remove(String keyString) {
		mLruCache.remove(keyString);
	}

	private Bitmap getBitmap(String path, BitmapFactory.Options opts) {
		Bitmap bt;
		// Paths beginning with "/" are decoded as files; anything else must parse as an int
		// resource ID, or NumberFormatException is thrown.
		if (path.startsWith("/")) {
			bt = BitmapFactory.decodeFile(path, opts);
		} else {
			int resId = Integer.parseInt(path);
			bt = BitmapFactory.decodeResource(mContext.getResources(), resId, opts);
		}
		return bt;
	}
}
