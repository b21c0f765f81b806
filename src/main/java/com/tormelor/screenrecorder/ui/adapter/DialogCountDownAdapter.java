package com.tormelor.screenrecorder.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormelor.screenrecorder.R;

import java.util.List;

/**
 * Rows of the countdown dialog in the settings; each item is a length in seconds.
 */
public class DialogCountDownAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public DialogCountDownAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Same form as the settings label, for example "3s".
        helper.setText(R.id.time, item + "s");
    }
}
