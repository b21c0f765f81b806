/*
 * Lists recorded videos with their name, size, creation time, duration and a cover frame, and
 * gives each row a popup menu to rename, share or delete that video. A tap on the row's menu icon
 * builds a new popup; picking an action dismisses it and routes the bean to the share helper, the
 * rename dialog or the delete dialog. Renaming changes the file on disk through FileUtils and then
 * updates the bean and its row in place, while deleting only confirms and posts an event for a
 * subscriber to carry out.
 */
package com.tormelor.screenrecorder.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.threshold.rxbus2.RxBus;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.bean.ItemActionBean;
import com.tormelor.screenrecorder.bean.VideoBean;
import com.tormelor.screenrecorder.rxbusevent.DeleteVideoEvent;
import com.tormelor.screenrecorder.ui.activity.VideoEditorActivity;
import com.tormelor.screenrecorder.ui.dialog.MaterialDialog;
import com.tormelor.screenrecorder.utils.DensityUtil;
import com.tormelor.screenrecorder.utils.FileUtils;
import com.tormelor.screenrecorder.utils.ToastUtils;
import com.tormelor.screenrecorder.video.VideoHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    /**
     * Action codes carried by each popup entry and matched in the popup's click handler.
     */
    public static final int ACTION_EDIT_NAME = 1;
    public static final int ACTION_SHARE = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_EDITOR = 4;

    public VideoAdapter(int layoutResId, @Nullable List<VideoBean> data) {
        super(layoutResId, data);
    }

    public int findPosition(VideoBean videoBean) {
        return videoBean != null ? mData.indexOf(videoBean) : -1;
    }

    /**
     * Returns the first index whose file path matches, or -1 for a null or empty path or when
     * nothing matches.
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
    protected void convert(BaseViewHolder helper, VideoBean item) {
        helper.setText(R.id.videoName, item.fileName);
        helper.setText(R.id.videoSize, item.fileSize);
        helper.setText(R.id.time, item.creatTime);
        helper.setText(R.id.videoTime, item.duration);

        ImageView cover = helper.itemView.findViewById(R.id.cover);
        // asBitmap makes Glide decode a still frame from the video file for the cover.
        Glide.with(cover.getContext()).asBitmap().load(item.filePath).into(cover);
        ImageView showMenu = helper.itemView.findViewById(R.id.showmenu);
        // The listener is set again on each bind so the menu opens for the bean now bound to this
        // recycled row.
        showMenu.setOnClickListener(v -> {
            showMenu(showMenu, item);
        });
    }

    public void showMenu(View anchor, VideoBean bean) {
        // A new popup and entry list are built on each tap, so nothing is shared between menus.
        PopupWindow window = new PopupWindow(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_popup, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        List<ItemActionBean> list = new ArrayList<>();
        list.add(new ItemActionBean(ACTION_EDIT_NAME, mContext.getResources().getString(R.string.change_name), R.drawable.icon_edit));
        list.add(new ItemActionBean(ACTION_SHARE, mContext.getResources().getString(R.string.share_video), R.drawable.icon_share));
        list.add(new ItemActionBean(ACTION_DELETE, mContext.getResources().getString(R.string.delete_video_popup), R.drawable.icon_delete));
        PoupuWindowAdapter adapter = new PoupuWindowAdapter(list);
        recyclerView.setAdapter(adapter);
        window.setContentView(view);
        int w = DensityUtil.dip2px(mContext, 130);
        window.setWidth(w);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(null);
        // The offsets place the popup's right edge at the anchor's horizontal center and its top
        // at the anchor's vertical middle: with a 390 px popup and a 90 px anchor, x is -390 + 45
        // = -345.
        window.showAsDropDown(anchor, -w + anchor.getWidth() / 2, -anchor.getHeight() / 2, Gravity.START);
        adapter.setOnItemClickListener((baseAdapter, itemView, position) -> {
            window.dismiss();
            // position indexes the local list built above, so the chosen entry's action code picks
            // the branch.
            switch (list.get(position).action) {
                case ACTION_SHARE:
                    List<VideoBean> videoBeans = new ArrayList<>();
                    videoBeans.add(bean);
                    VideoHelper.seneVideo(mContext, videoBeans);
                    break;
                case ACTION_EDIT_NAME:
                    showEditVideoDialog(bean);
                    break;
                case ACTION_DELETE:
                    showDeleteVideoDialog(bean);
                    break;
                case ACTION_EDITOR:
                    VideoEditorActivity.start(mContext, bean);
                    break;
            }
        });

    }

    public void showEditVideoDialog(VideoBean bean) {
        MaterialDialog editDialog = new MaterialDialog(mContext);
        editDialog.setTitle(R.string.edit_video_name);
        View view = View.inflate(mContext, R.layout.dialog_show_input, null);
        EditText editText = view.findViewById(R.id.input);
        // The field starts with the name minus its extension, cut at the last dot, so the name
        // must contain one: rec_01.mp4 shows rec_01.
        editText.setText(bean.fileName.substring(0, bean.fileName.lastIndexOf(".")));
        editText.requestFocus();
        editText.setShowSoftInputOnFocus(true);
        editDialog.setContentView(view);
        editDialog.setCanceledOnTouchOutside(true);
        // Empty input after trimming and names that FileUtils.correctName rejects both end with a
        // toast and no change; the bean is updated only when renameFile reports success.
        editDialog.setPositiveButton(mContext.getString(R.string.ensure), v -> {
            editDialog.dismiss();
            String inputName = editText.getText().toString().trim();
            if (TextUtils.isEmpty(inputName)) {
                ToastUtils.showShort(mContext, R.string.file_name_not_null);
            } else {
                if (!FileUtils.correctName(inputName)) {
                    ToastUtils.showShort(mContext, R.string.file_name_not_right);
                    return;
                }
                if (FileUtils.renameFile(inputName, bean.filePath)) {
                    // Keeps the old extension and directory: for dir/rec_01.mp4 and input demo,
                    // fileName becomes demo.mp4 and filePath becomes dir/demo.mp4.
                    String newName = inputName + bean.fileName.substring(bean.fileName.lastIndexOf("."));
                    String path = bean.filePath;
                    bean.filePath = path.substring(0, path.lastIndexOf("/") + 1) + newName;
                    bean.fileName = newName;
                    notifItem(bean);
                }
            }
        });

        editDialog.setNegativeButton(mContext.getString(R.string.cancle), v -> editDialog.dismiss());
        editDialog.show();

        // The keyboard is requested 300 ms after show(), once the dialog's window is up.
        editText.postDelayed(() -> {
            ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        }, 300);
    }


    public void showDeleteVideoDialog(VideoBean bean) {
        MaterialDialog deleteDialog = new MaterialDialog(mContext);
        deleteDialog.setTitle(R.string.tips);
        deleteDialog.setMessage(R.string.delete_sure);
        deleteDialog.setCanceledOnTouchOutside(true);
        // The labels are swapped against the button roles: the positive button cancels and the
        // negative button confirms the delete.
        deleteDialog.setPositiveButton(mContext.getString(R.string.cancle), v -> deleteDialog.dismiss());
        deleteDialog.setNegativeButton(mContext.getString(R.string.ensure), v -> {
            deleteDialog.dismiss();
            // The video tab deletes the file, removes the row and shows the empty view.
            RxBus.getDefault().post(new DeleteVideoEvent(true, bean));
        });

        deleteDialog.show();
    }


    /**
     * Matches the bean with indexOf, so by equals; a bean no longer in the list triggers no
     * update.
     */
    public void notifItem(VideoBean bean) {
        if (bean != null) {
            int index = mData.indexOf(bean);

            if (index != -1) {
                // The row's adapter position comes after the header.
                notifyItemChanged(index + getHeaderLayoutCount());
            }
        }
    }
}
