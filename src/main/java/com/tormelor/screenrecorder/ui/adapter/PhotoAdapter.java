/*
 * Shows photos in a grid of square cells three to a row, with a checkbox and a dimming overlay for
 * selection while in edit mode. The selection lives in each bean's isCheck and isEditor flags:
 * binding reads them, the checkbox writes isCheck, selectCount tallies it and cancleEditor clears
 * both. New data is merged so the last item of the current list stays at the end, while added
 * items go to the front.
 */
package com.tormelor.screenrecorder.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.application.MyApplication;
import com.tormelor.screenrecorder.bean.PhotoBean;
import com.tormelor.screenrecorder.enums.PhotoType;
import com.tormelor.screenrecorder.utils.DensityUtil;
import com.tormelor.screenrecorder.utils.ScreenUtils;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<PhotoBean, BaseViewHolder> {


    private int itemWidth = 0;

    public PhotoAdapter(int layoutResId, @Nullable List<PhotoBean> data) {
        super(layoutResId, data);
        int screenWidth = ScreenUtils.getScreenWidth(MyApplication.getApplication());
        // 20 dp of horizontal space is taken off before splitting into three: on a 1080 px screen
        // where 20 dp is 60 px, each cell is (1080 - 60) / 3 = 340 px.
        itemWidth = (screenWidth - DensityUtil.dip2px(MyApplication.getApplication(), 20)) / 3;
    }


    /**
     * The current list must hold at least one item, since its last element is read before the
     * swap; the given list itself gains that element.
     */
    @Override
    public void setNewData(@Nullable List<PhotoBean> data) {
        // A null list is ignored, so the current contents stay.
        if (data == null) {
            return;
        }

        // 将原来列表的最后一个对象追加到新list末尾
        data.add(mData.get(mData.size() - 1));

        super.setNewData(data);
    }

    public void addData(@NonNull List<PhotoBean> data) {
        // Inserting at index 0 puts new photos ahead of all current ones, so the trailing item
        // stays last.
        super.addData(0, data);
    }

    public int findPosition(PhotoBean photoBean) {
        return photoBean != null ? mData.indexOf(photoBean) : -1;
    }

    /**
     * Linear scan that returns the first index whose path matches; a null or empty path returns -1
     * without scanning.
     */
    public int findPosition(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(mData.get(i).filePath, filePath)) {
                    return i;
                }
            }

            return -1;
        }

        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        ImageView cover = helper.itemView.findViewById(R.id.cover);
        CheckBox mCbButton = helper.itemView.findViewById(R.id.check);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemWidth);
        helper.itemView.setLayoutParams(layoutParams);
        if (item.isEditor) {
            mCbButton.setVisibility(View.VISIBLE);
        } else {
            mCbButton.setVisibility(View.GONE);
        }
        cover.setLayoutParams(layoutParams);
        // Photos load from the file path and the add tile loads its drawable resource; any other
        // type loads nothing.
        switch (item.itmeType) {
            case PhotoType.TYPE_PHOTO:
                Glide.with(cover.getContext()).load(item.filePath).into(cover);
                break;
            case PhotoType.TYPE_ADD:
                Glide.with(cover.getContext()).load(item.drawable).into(cover);
                break;
        }
        View view = helper.itemView.findViewById(R.id.view);

        if (item.isCheck) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(0.0f);
        }
        // The listener is replaced on every bind, so the box writes to the bean now bound to this
        // row; then the box shows that bean's state.
        mCbButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.isCheck = isChecked;
            if (isChecked) {
                view.setAlpha(0.5f);
            } else {
                view.setAlpha(0.0f);
            }
        });
        mCbButton.setChecked(item.isCheck);
    }


    /**
     * Counts checked beans across the whole list, returning 0 for an empty list.
     */
    public int selectCount() {

        int count = 0;
        List<PhotoBean> list = getData();
        if (list == null || list.isEmpty()) {
            return count;
        }
        for (PhotoBean bean : list) {
            if (bean.isCheck) {
                count++;
            }
        }

        return count;
    }

    /**
     * Beans are matched with indexOf, so by equals, and a bean not in the list is ignored.
     */
    public void notifItem(PhotoBean bean) {
        if (bean != null) {
            int index = mData.indexOf(bean);

            if (index != -1) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Leaves edit mode for every item and clears every selection, then rebinds all rows so
     * checkboxes hide and overlays turn clear.
     */
    public void cancleEditor() {
        List<PhotoBean> list = getData();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (PhotoBean bean : list) {
            bean.isEditor = false;
            bean.isCheck = false;
        }

        notifyDataSetChanged();
    }
}
