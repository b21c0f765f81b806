/*
 * Shows a list of videos passed in through a Bundle, lets the user check items or select all, and
 * deletes the checked videos after a confirmation dialog. itemCheckListener keeps mSelectList in
 * step with each bean's isChecked flag and updates the select-all label. Deletion runs on a worker
 * thread and posts each row removal to the main thread. When it is done, it sends an
 * UpdataVideoListEvent. finish() clears the checked flags on the selected beans.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.threshold.rxbus2.RxBus;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.bean.VideoBean;
import com.tormelor.screenrecorder.rxbusevent.UpdataVideoListEvent;
import com.tormelor.screenrecorder.ui.adapter.VideoEditorAdapter;
import com.tormelor.screenrecorder.ui.dialog.MaterialDialog;
import com.tormelor.screenrecorder.utils.FileUtils;
import com.tormelor.screenrecorder.utils.HandlerUtils;
import com.tormelor.screenrecorder.utils.ThreadUtils;
import com.tormelor.screenrecorder.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListEditorActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener
{

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.selectall)
    TextView mSelectorAllBtn;
    @BindView(R.id.delete)
    TextView mDeleteBtn;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private VideoEditorAdapter mAdapter;
    private List<VideoBean> mVideoList = null;
    /**
     * Holds the checked beans in the order they were checked; it is cleared after a delete.
     */
    public List<VideoBean> mSelectList = new ArrayList<>();
    /**
     * Decides whether the button reads "select all" or "unselect all".
     */
    private boolean selectAll = false;
    public static final String KEY_INTENT_VIDEO_LIST = "video_list";

    /***
     * 跳转到ui
     * @param context
     * @param videoList
     */
    public static void start(Activity context, List<VideoBean> videoList) {
        Bundle bundle = new Bundle();
        // The cast requires the passed list to be Serializable, as ArrayList is; otherwise it
        // throws ClassCastException.
        bundle.putSerializable(KEY_INTENT_VIDEO_LIST, (Serializable) videoList);
        Intent intent = new Intent(context,VideoListEditorActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        // finish() uses the same animation pair when the screen closes.
        context.overridePendingTransition(R.anim.anim_in_editor_list, R.anim.anim_out_editor_list);
    }


    @Override
    public void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // Without the bundle, mVideoList stays null and null is passed to the adapter.
            mVideoList = (List<VideoBean>) bundle.getSerializable(KEY_INTENT_VIDEO_LIST);
        }

        mBack.setVisibility(View.VISIBLE);
        mAdapter = new VideoEditorAdapter(this,R.layout.item_layout_video_edit,mVideoList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(this);
    }


    @OnClick({R.id.back, R.id.selectall, R.id.delete})
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // An empty selection shows a toast instead of the dialog.
                if(!mSelectList.isEmpty()) {
                    showDeleteVideoDialog();
                }else {
                    ToastUtils.showLong(this,R.string.select_video);
                }
                break;
            case R.id.selectall:
                if(mAdapter!=null) {
                    // This toggles the flag and asks the adapter to check or uncheck all rows;
                    // this method does not change mSelectList itself.
                    selectAll = !selectAll;
                    mAdapter.selectorAll(selectAll);
                    updataSelectAllUi();
                }
                break;
        }
    }

    public void showDeleteVideoDialog() {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.tips);
        dialog.setMessage(R.string.delete_notice);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveButton(getString(R.string.cancle), view -> dialog.dismiss());
        dialog.setNegativeButton(getString(R.string.ensure), view ->
        {
            dialog.dismiss();

            // Files are deleted off the main thread. The row removals, the adapter refresh and the
            // toast are posted to the main thread, and the list-update event is sent from the worker.
            ThreadUtils.startThread(()->{
                // The loop runs on a worker thread over the same list that check-box changes
                // modify.
                for (VideoBean videoBean : mSelectList) {
                    FileUtils.deleteFile(videoBean.filePath);
                    // Each removal is posted and runs later on the main thread; the lambda holds
                    // the bean, so clearing the list afterwards does not affect it.
                    HandlerUtils.post(() -> mAdapter.removeItem(videoBean));
                }
                // The list is cleared on the worker before the posted removals have necessarily
                // run.
                mSelectList.clear();
                HandlerUtils.post(()->{
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showLong(this, getString(R.string.delete_video_complete));
                });
                //通知列表更新
                RxBus.getDefault().post(new UpdataVideoListEvent());
            });
        });
        dialog.show();
    }

    /**
     * Row taps do nothing; selection happens only through the check boxes.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    private void updataSelectAllUi() {
        if(mSelectorAllBtn!=null) {
            mSelectorAllBtn.setText(selectAll?R.string.un_selector_all:R.string.selector_all);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_video_editor;
    }

    /***
     * 每个选择框的点击监听
     * @param videoBean
     */
    public void itemCheckListener(VideoBean videoBean) {
        if(videoBean.isChecked) {
            mSelectList.add(videoBean);
            // With 3 rows, checking the third makes the size 3, which equals the count, so
            // selectAll turns true; the zero-count check keeps an empty list from counting as all
            // selected.
            if(mSelectList.size()==mAdapter.getItemCount()&&mAdapter.getItemCount()!=0) {
                selectAll = true;
                updataSelectAllUi();
            }
        }else
        {
            // Unchecking any item clears select-all.
            selectAll = false;
            updataSelectAllUi();
            mSelectList.remove(videoBean);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after super.finish() so that closing uses the list's animation
        // pair.
        overridePendingTransition(R.anim.anim_in_editor_list,R.anim.anim_out_editor_list);
        // Resets isChecked on every selected bean so none stays marked after the screen closes.
        cancelSelect();
    }

    private void cancelSelect() {
        if(!mSelectList.isEmpty()) {
            for (VideoBean videoBean : mSelectList) {
                videoBean.isChecked = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
