/**
 * Stand-in for Meituan Walle's WalleChannelReader: reads the channel Walle writes into the APK
 * Signing Block (the ID-value pair 0x71777777, whose value is the JSON {"channel":"..."}).
 * Null when the APK cannot be read or has no block or no such pair.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of central directory record: 22 bytes plus a comment of at most 65535 bytes.
            int tail = (int) Math.min(apk.length(), 22 + 0xFFFF);
            ByteBuffer end = read(apk, apk.length() - tail, tail);
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == 0x06054b50) {
                    return readChannel(apk, end.getInt(i + 16) & 0xFFFFFFFFL);
                }
            }
        } catch (Exception e) {
            // 读不到APK或渠道信息
        }
        return null;
    }

    /**
     * The signing block ends right before the central directory: [size][ID-value pairs][size]["APK Sig Block 42"],
     * where size counts everything after the first size field.
     */
    private static String readChannel(RandomAccessFile apk, long centralDir) throws Exception {
        if (centralDir < 32) {
            return null;
        }
        ByteBuffer footer = read(apk, centralDir - 24, 24);
        if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
            return null;
        }
        long size = footer.getLong(0);
        if (size < 24 || size > centralDir - 8) {
            return null;
        }
        ByteBuffer pairs = read(apk, centralDir - size, (int) (size - 24));
        while (pairs.remaining() >= 12) {
            int length = (int) pairs.getLong();
            int id = pairs.getInt();
            byte[] value = new byte[length - 4];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
            }
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long position, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(position);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
