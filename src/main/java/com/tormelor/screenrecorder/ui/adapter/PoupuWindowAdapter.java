/*
 * Fills each row of a popup menu list from an ItemActionBean, setting the row's icon view from the
 * bean's icon resource and its name view from the bean's name.
 */
package com.tormelor.screenrecorder.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.bean.ItemActionBean;

import java.util.List;

/**
 * Rows of a video's popup menu: the action's icon and name.
 */
public class PoupuWindowAdapter extends BaseQuickAdapter<ItemActionBean, BaseViewHolder> {

    public PoupuWindowAdapter(List<ItemActionBean> data) {
        // Every row uses the item_popup_action layout, so callers pass only the data.
        super(R.layout.item_popup_action, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemActionBean item) {
        helper.setImageResource(R.id.icon, item.icon);
        helper.setText(R.id.name, item.name);
    }
}
