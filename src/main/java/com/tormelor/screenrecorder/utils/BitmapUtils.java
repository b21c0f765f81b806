/*
 * Reads image files into bitmaps or their dimensions, and writes bitmaps to disk as JPEG,
 * optionally notifying the media scanner. Decode and write failures are printed and reported as
 * null or false.
 */
package com.tormelor.screenrecorder.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	public static Point getBitmapSize(String path) {
		try {
			// decodeFile returns null for an unreadable file, so the size calls throw and the
			// catch returns null; Error is caught too, so an out-of-memory decode also ends in
			// null.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			int h = bitmap.getHeight();
			int w = bitmap.getWidth();
			return new Point(w, h);
		} catch (Error error) {
			error.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Bitmap getBitmap(String path) {
		try {
			File mFile = new File(path);
			if (mFile.exists()) {
				return BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveBitmap(Context mContext, Bitmap bmp, String path) throws IOException {
		// The scan broadcast is sent only when compress reported success.
		if (saveBitmapNoUpdata(bmp, path)) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(path)));
			mContext.sendBroadcast(intent);
		}
	}

	public static boolean saveBitmapNoUpdata(Bitmap bmp, String path) {
		return saveBitmapNoUpdata(bmp, 100, path);
	}

	public static boolean saveBitmapNoUpdata(Bitmap bmp, int quality, String path) {
		boolean isSaved = false;
		if (bmp != null) {
			FileOutputStream fileOutputStream = null;
			try {
				File mFile = new File(path);
				if (mFile.exists())
					mFile.delete();
				fileOutputStream = new FileOutputStream(mFile);
				// The format is always JPEG, whatever the path's extension; the two-argument
				// overload uses quality 100.
				isSaved = bmp.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSaved;
	}
}
