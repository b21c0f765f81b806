/*
 * Builds a share intent for one or more photo files and opens the system chooser.
 */
package com.tormelor.screenrecorder.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.bean.PhotoBean;
import com.tormelor.screenrecorder.provider.ShareFileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareFileUtils {

	/**
	 * 分享图片
	 * @param context
	 * @param fileInfos
	 */
	public static void  senePhoto(Context context, List<PhotoBean> fileInfos) {
		if (fileInfos == null || fileInfos.isEmpty())
			return;
		ArrayList<Uri> uriList = new ArrayList<Uri>();
		
		for (PhotoBean info : fileInfos) {
			// From Android N, file URIs cannot be passed to other apps, so a content URI from the
			// provider with authority packageName + ".mFileprovider" is used instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uriList.add(ShareFileProvider.getUriForFile(context, context.getPackageName() + ".mFileprovider", new File(info.filePath)));
			}else{
				uriList.add(Uri.fromFile(new File(info.filePath)));
			}
		}

		Intent intent = null;
		// Two or more files use ACTION_SEND_MULTIPLE with the whole list; exactly one uses
		// ACTION_SEND, and get(0) exists because the empty case returned earlier.
		if (uriList.size() > 1) {
			intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("image/*");
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_to));
		// NEW_TASK lets the chooser start from a context that is not an Activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
