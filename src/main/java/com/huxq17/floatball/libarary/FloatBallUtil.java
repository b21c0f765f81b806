/*
 * Builds the WindowManager.LayoutParams shared by every overlay window, choosing the window type
 * by API level and optionally letting the window extend past the screen edges.
 */
package com.huxq17.floatball.libarary;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

public class FloatBallUtil {

    /**
     * 悬浮窗参数：API 26+ 用 TYPE_APPLICATION_OVERLAY，以下用 TYPE_PHONE，不抢焦点，左上角为原点，
     * 宽高 WRAP_CONTENT，由调用方再改。
     *
     * @param coverScreen true 时窗口可以盖住状态栏、超出屏幕边缘（截图大图、桌面快捷窗口用）
     */
    public static WindowManager.LayoutParams getLayoutParams(Context context, boolean coverScreen) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // FLAG_NOT_FOCUSABLE leaves key input and the back button with the app underneath, while
        // the overlay still receives touches.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (coverScreen) {
            lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        // A translucent 32-bit format, so transparent parts of the icons and of the full-screen
        // menu show what lies beneath.
        lp.format = PixelFormat.RGBA_8888;
        // With TOP|LEFT, lp.x and lp.y are plain offsets from the top-left corner, which the
        // ball's dragging and edge snapping rely on.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return lp;
    }
}
