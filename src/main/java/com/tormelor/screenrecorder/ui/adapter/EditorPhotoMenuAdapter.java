/*
 * Sizes each row of a photo-editing menu to one sixth of the screen width by 50 dp, and shows the
 * item's drawable in a square icon inside it. Both sizes are computed once in the constructor from
 * the application context and reused for every bind.
 */
package com.tormelor.screenrecorder.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.application.MyApplication;
import com.tormelor.screenrecorder.bean.MenuBean;
import com.tormelor.screenrecorder.utils.DensityUtil;
import com.tormelor.screenrecorder.utils.ScreenUtils;

import java.util.List;

public class EditorPhotoMenuAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {

    private int itemW = 0;
    private int meunH = 0;

    public EditorPhotoMenuAdapter(int layoutResId, @Nullable List<MenuBean> data) {
        super(layoutResId, data);
        int windowWidth = ScreenUtils.getScreenWidth(MyApplication.getApplication());
        // Integer division: on a 1080 px wide screen each item is 180 px wide, so six items fill
        // the width.
        itemW = (windowWidth / 6);
        meunH = DensityUtil.dip2px(MyApplication.getApplication(), 50);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuBean item) {
        ImageView imageView = helper.getView(R.id.menuicon);
        FrameLayout rootView = helper.getView(R.id.rootView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemW, meunH);
        rootView.setLayoutParams(params);

        // The icon side is the smaller of item width and menu height, so the icon stays square and
        // fits the row; with 180 px by 150 px the icon is 150 px.
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(itemW > meunH ? meunH : itemW, itemW > meunH ? meunH : itemW);
        imageView.setLayoutParams(menuParams);

        imageView.setImageDrawable(mContext.getDrawable(item.drawable));

    }
}
