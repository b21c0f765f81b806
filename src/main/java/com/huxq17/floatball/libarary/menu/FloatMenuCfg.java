/*
 * Menu sizes read directly by FloatMenu: the diameter sets the arc radius, and the item size sets
 * each icon's size.
 */
package com.huxq17.floatball.libarary.menu;

public class FloatMenuCfg {
    // 菜单直径与每个图标的边长，单位 px
    int mSize;
    int mItemSize;

    public FloatMenuCfg(int size, int itemSize) {
        mSize = size;
        mItemSize = itemSize;
    }
}
