/*
 * Measures storage volumes with StatFs and formats their available and total sizes as a display
 * string. getSizeInfo does the measuring for any directory; getInternalInfo and getSDCardInfo
 * apply it to the data and external storage directories and tag the result's type. A failed
 * measurement gives null, which getSdcardSpaceInfo shows as zero figures.
 */
package com.tormelor.screenrecorder.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.application.MyApplication;
import com.tormelor.screenrecorder.bean.SDCardInfo;

import java.io.File;

public class RomUtils {

    public static String getSdcardSpaceInfo(SDCardInfo info) {
        String value;

        if (info != null) {
            String total = FileUtils.formatFileSize(MyApplication.getApplication(), info.totalSize);
            String available = FileUtils.formatFileSize(MyApplication.getApplication(), info.availableSize);
            // Available space is the first format argument and total space the second.
            value = MyApplication.getApplication().getString(R.string.sdcard_space_info, available, total);
        } else {
            value = MyApplication.getApplication().getString(R.string.sdcard_space_info, "0", "0");
        }

        return value;
    }


    /**
     * 获得SD卡总大小
     *
     * @return
     */
    public static SDCardInfo getSDCardInfo() {
        SDCardInfo sd = getSizeInfo(Environment.getExternalStorageDirectory());
        if (sd != null) {
            // getSizeInfo tags every result as internal, so the external type is set here
            // afterwards.
            sd.type = SDCardInfo.SDCADE_TYPE_OUTSIDE;
            return sd;
        }
        return null;
    }

    /**
     * 获得系统内部存储
     *
     * @return
     */
    public static SDCardInfo getInternalInfo() {
        SDCardInfo value = getSizeInfo(Environment.getDataDirectory());
        if (value != null) {
            value.type = SDCardInfo.SDCADE_TYPE_INTERNAL;
        }
        return value;
    }

    /**
     * 通过目录获得存储空间
     *
     * @param file
     * @return
     */
    public static SDCardInfo getSizeInfo(File file) {
        try {
            StatFs statFs = new StatFs(file.getPath());
            // The long getters exist from JELLY_BEAN_MR2; older releases use the int getters,
            // widened to long before multiplying, so 4096 bytes times 1,000,000 blocks gives
            // 4,096,000,000 without overflow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = statFs.getBlockSizeLong();
                long blockCount = statFs.getBlockCountLong();
                long availableBlocks = statFs.getAvailableBlocksLong();
                return new SDCardInfo(SDCardInfo.SDCADE_TYPE_INTERNAL, blockSize * blockCount, blockSize * availableBlocks);
            } else {
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getBlockCount();

                long availableBlocks = statFs.getAvailableBlocks();
                return new SDCardInfo(SDCardInfo.SDCADE_TYPE_INTERNAL, blockSize * blockCount, blockSize * availableBlocks);
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
