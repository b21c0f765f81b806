/*
 * Shows videos as a check-list for batch editing, keeping each bean's isChecked flag in step with
 * the activity's mSelectList. Single taps report to the activity, which owns the selection;
 * select-all updates both the flag and the list itself.
 */
package com.tormelor.screenrecorder.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.bean.VideoBean;
import com.tormelor.screenrecorder.ui.activity.VideoListEditorActivity;

import java.util.List;

public class VideoEditorAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    private VideoListEditorActivity activity;

    public VideoEditorAdapter(VideoListEditorActivity activity, int layoutResId, @Nullable List<VideoBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /**
     * Sets every item's flag and either adds beans not already in mSelectList or removes them,
     * then rebinds all rows; an empty list does nothing.
     */
    public void selectorAll(boolean selector) {
        if (mData == null || mData.isEmpty()) {
            return;
        }

        for (VideoBean bean : mData) {
            bean.isChecked = selector;
            if (selector) {
                if (!activity.mSelectList.contains(bean)) {
                    activity.mSelectList.add(bean);
                }
            } else {
                activity.mSelectList.remove(bean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the bean from the backing list only; the caller must notify the adapter for the rows
     * to redraw.
     */
    public void removeItem(VideoBean bean) {
        mData.remove(bean);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {
        helper.setText(R.id.videoName, item.fileName);
        helper.setText(R.id.videoSize, item.fileSize);
        helper.setText(R.id.time, item.creatTime);
        helper.setText(R.id.videoTime, item.duration);

        ImageView cover = helper.itemView.findViewById(R.id.cover);
        Glide.with(cover.getContext()).asBitmap().load(item.filePath).into(cover);

        AppCompatCheckBox checkBox = helper.itemView.findViewById(R.id.checkbox);
        checkBox.setChecked(item.isChecked);
        // This is a click listener rather than a checked-change one, so setChecked during binding
        // doesn't report; on a tap the new state is copied to the bean before the activity is
        // told.
        checkBox.setOnClickListener(v -> {
            item.isChecked = checkBox.isChecked();
            activity.itemCheckListener(item);
        });
    }
}
