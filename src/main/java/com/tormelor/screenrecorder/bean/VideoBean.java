/*
 * Serializable record of one recorded video, with path, name, size, creation time and duration all
 * kept as ready-made strings, plus a checked flag for selection.
 */
package com.tormelor.screenrecorder.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    public VideoBean() {
    }

    public VideoBean(String filePath, String fileName, String fileSize, String creatTime, String duration) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.creatTime = creatTime;
        this.duration = duration;
    }

    public String filePath;

    public String fileName;

    public String fileSize;

    public String creatTime;

    public String duration;

    public boolean isChecked;


}
