/** Stand-in for ImmersionBar's BarHide: which system bars to hide (the app hides both). */
package com.gyf.barlibrary;

public enum BarHide {
    /** 隐藏状态栏和导航栏 */
    FLAG_HIDE_BAR
}
