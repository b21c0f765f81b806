/*
 * Writes one Java-serialized object per key into the app's files directory and reads it back. Both
 * methods are synchronized on the class, so within this process a read never overlaps a write.
 */
package com.tormelor.screenrecorder.utils;

import com.tormelor.screenrecorder.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化保存到应用私有目录，文件名即 key
 */
public class ObjectUtils {

    /**
     * The key is used as a file name, so it must not contain path separators.
     */
    private static File getFile(String key) {
        return new File(MyApplication.getApplication().getFilesDir(), key);
    }

    public static synchronized void saveObject(String key, Object object) {
        // A failed write is only printed; an object that is not Serializable also fails here.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有保存过或读取失败时返回 null
     */
    public static synchronized Object getObject(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Callers must cast the result, and a class that changed since saving can make
            // readObject fail, which returns null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
