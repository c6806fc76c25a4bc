package com.garrorix.dongyang.util;

import android.os.Environment;

import java.io.File;

/**
 * 缓存工具类 负责缓存文件的路径及清除
 */
public final class CacheUtil {

	// 缓存目录
	static final String imageCacheDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/ZheQ4/ImageCache";

	/**
	 * 获取缓存目录容量
	 */
	public static String getCacheSize() {
		String size = "";
		// Returns "" when external storage is not mounted.
		if (!isExternalStorageMounted()) {
			return size;
		}
		long lcache = 0L;
		File filecache = new File(imageCacheDir);
		if (filecache.exists() && filecache.isDirectory()) {
			File[] files = filecache.listFiles();
			// Only entries directly in the directory are counted. A subdirectory contributes its
			// own length, not its contents. A listing that fails (null) counts as empty.
			for (File file : files == null ? new File[0] : files) {
				lcache += file.length();
			}
		}
		double d = lcache * 1.0d / 1024;
		String tag = "KB";
		// Example: 1 572 864 bytes is 1536 KB, which is above 1024, so the result is "1.5MB". An
		// empty or missing directory gives "0.0KB".
		if (d > 1024) {
			d = d / 1024;
			tag = "MB";
		}
		// Formats with the default locale, so the decimal separator may be a comma.
		size = String.format("%.1f%s", d, tag);
		return size;
	}

	/**
	 * 清除缓存文件
	 */
	public static boolean clearCache() {
		boolean isClear = false;
		boolean b = isExternalStorageMounted();
		try {
			// Returns true whenever storage is mounted, even if some deletes fail. Non-empty
			// subdirectories stay in place. Any exception leaves the result false.
			if (b) {
				File file = new File(imageCacheDir);
				if (file.exists() && file.isDirectory()) {
					File[] files = file.listFiles();
					for (File temp : files) {
						temp.delete();
					}
				}
				isClear = true;
			}
		} catch (Exception e) {
		}
		return isClear;
	}

	/**
	 * 判断sdcard是否安装
	 */
	private static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
