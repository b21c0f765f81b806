/*
 * Turns recorded mp4 files into VideoBeans for display and shares chosen videos. getVideoFile
 * walks a folder tree and hands each mp4 to createVideoBean. That method formats the size,
 * modification time and probed duration as text. seneVideo builds a URI for each bean's path and
 * opens the system share chooser.
 */
package com.tormelor.screenrecorder.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.lansosdk.videoeditor.MediaInfo;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.application.MyApplication;
import com.tormelor.screenrecorder.bean.VideoBean;
import com.tormelor.screenrecorder.provider.ShareFileProvider;
import com.tormelor.screenrecorder.utils.DateUtils;
import com.tormelor.screenrecorder.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoHelper {

    /**
     * 把目录（含子目录）下的 mp4 视频加入 list，按修改时间从旧到新
     */
    public static List<VideoBean> getVideoFile(List<VideoBean> list, File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return list;
        }
        // Sorting happens per folder, so a subfolder's files come as one block at that folder's
        // position rather than merged by time with the parent's files.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (f.isDirectory()) {
                // The same list is filled and returned, so a caller can pass an existing list and
                // get it back with entries appended.
                getVideoFile(list, f);
            } else if (f.getName().toLowerCase(Locale.US).endsWith(".mp4")) {
                list.add(createVideoBean(f));
            }
        }
        return list;
    }

    /**
     * 名称、大小、时间、时长都转成显示用的文字；探测不到时长时为 00:00
     */
    public static VideoBean createVideoBean(File file) {
        String size = FileUtils.formatFileSize(MyApplication.getApplication(), file.length());
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified()));
        MediaInfo info = new MediaInfo(file.getAbsolutePath());
        // If prepare fails the duration is 0, shown as 00:00; otherwise the cast drops any
        // fraction, so 65.9 becomes 65, which the formatter shows as 01:05.
        int duration = info.prepare() ? (int) info.vDuration : 0;
        return new VideoBean(file.getAbsolutePath(), file.getName(), size, time, DateUtils.second2TimeForAuto(duration));
    }

    /**
     * 分享视频
     */
    public static void seneVideo(Context context, List<VideoBean> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        ArrayList<Uri> uriList = new ArrayList<>();
        for (VideoBean bean : videos) {
            File file = new File(bean.filePath);
            // From Android N on, file URIs passed to other apps throw, so a content URI from the
            // app's provider is used, and the authority must match that provider's declared one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriList.add(ShareFileProvider.getUriForFile(context, context.getPackageName() + ".mFileprovider", file));
            } else {
                uriList.add(Uri.fromFile(file));
            }
        }
        Intent intent;
        // Several videos need ACTION_SEND_MULTIPLE with a URI list, and one video uses
        // ACTION_SEND; the empty case returned earlier, so get(0) always has an element.
        if (uriList.size() > 1) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
        }
        intent.setType("video/*");
        // Lets the receiving app read the content URIs being shared.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_to));
        // The context may be a service or the application.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
