/*
 * Shows the saved screenshots in a three-column grid whose first entry is an add tile, and lets
 * the user import, view and delete pictures. initView builds the adapter around that add tile,
 * optionally inserts an ad header, then fills the grid through initPhotoList, which reruns on
 * screenshot and delete bus events and after an import copies a new file. A long press switches
 * photo items into edit mode and shows the delete and cancel buttons; a confirmed delete removes
 * checked items from the adapter's list at once and deletes their files on a worker thread. Picked
 * images come back through onActivityResult under request code 1, the code startSelectPhoto uses.
 */
package com.tormelor.screenrecorder.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.advert.AdvertHelper;
import com.tormelor.screenrecorder.advert.AdvertUtils;
import com.tormelor.screenrecorder.application.MyApplication;
import com.tormelor.screenrecorder.bean.PhotoBean;
import com.tormelor.screenrecorder.enums.PhotoType;
import com.tormelor.screenrecorder.itemdecoration.PhotoGridItemDecoration;
import com.tormelor.screenrecorder.rxbusevent.DeleteScreenShotEvent;
import com.tormelor.screenrecorder.rxbusevent.ScreenShotEvent;
import com.tormelor.screenrecorder.ui.activity.BigImageActivity;
import com.tormelor.screenrecorder.ui.activity.ImageGalleryActivity;
import com.tormelor.screenrecorder.ui.activity.SettingActivity;
import com.tormelor.screenrecorder.ui.adapter.PhotoAdapter;
import com.tormelor.screenrecorder.ui.dialog.MaterialDialog;
import com.tormelor.screenrecorder.utils.DensityUtil;
import com.tormelor.screenrecorder.utils.FileUtils;
import com.tormelor.screenrecorder.utils.HandlerUtils;
import com.tormelor.screenrecorder.utils.LoggerUtils;
import com.tormelor.screenrecorder.utils.SDCardUtils;
import com.tormelor.screenrecorder.utils.ScreenUtils;
import com.tormelor.screenrecorder.utils.ThreadUtils;
import com.tormelor.screenrecorder.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.kareluo.imaging.gallery.model.IMGChooseMode;
import me.kareluo.imaging.gallery.model.IMGImageInfo;

public class PictureFragment extends BaseFragment {

    @BindView(R.id.back)
    ImageView mSetting;
    @BindView(R.id.titleName)
    TextView mTitleName;
    @BindView(R.id.recycleview)
    RecyclerView mRecycleView;
    @BindView(R.id.btn)
    ImageView mDeleteBtn;
    @BindView(R.id.cancle)
    ImageView mCancleBtn;
    private PhotoAdapter mAdapter;
    /**
     * Assigned by getHeaderView and handed to the ad loader; it stays null when ads are off.
     */
    private ViewGroup mAdLayout;

    /**
     * Set true by a long press on a non-empty list and false after a confirmed delete; the cancel
     * button does not reset it.
     */
    private boolean isEditor = false;

    public static PictureFragment newInstance() {
        return new PictureFragment();
    }

    @Override
    public void initView(View view) {
        mTitleName.setText(R.string.picture);
        mSetting.setImageResource(R.drawable.setting);

        // The adapter starts with only the add tile, so the grid has an entry before the
        // background scan finishes.
        mAdapter = new PhotoAdapter(R.layout.item_layout_photo, initAddItem());
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The layout manager and the decoration both use 3 columns and must agree; the 5 dp gap is
        // converted to pixels for the decoration.
        mRecycleView.addItemDecoration(new PhotoGridItemDecoration(3, DensityUtil.dip2px(mContext, 5f), true));
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener());
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener());

        // The ad header is added before the photo scan is started.
        loadAd();

        initPhotoList();
    }

    private void loadAd() {
        if (AdvertHelper.getInstance().isShowAd()) {
            // The header is inflated first because getHeaderView assigns mAdLayout, which
            // loadFeederAd then receives; the width is the screen width in dp, e.g. 1080 px at
            // density 3 gives 360.
            mAdapter.addHeaderView(getHeaderView());
            AdvertUtils.loadFeederAd(mContext,
                    mAdLayout,
                    DensityUtil.px2dip(mContext, ScreenUtils.getScreenWidth(mContext)),
                    0);
        }
    }

    private ViewGroup getHeaderView() {
        // Inflated with a null parent, so the layout's root parameters are not resolved against
        // any parent.
        ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_ad, null);
        mAdLayout = view.findViewById(R.id.adlayout);
        return view;
    }

    private void initPhotoList() {
        // The directory scan runs off the main thread, and only the adapter update is posted back.
        // A null result leaves the current adapter data as it is; an empty one leaves the add tile.
        ThreadUtils.startThread(() -> {
            List<PhotoBean> list = FileUtils.getPhotoList(SDCardUtils.getPhotoPath());
            // The adapter is checked here because this code runs on a worker thread.
            if (list == null || mAdapter == null) {
                return;
            }
            HandlerUtils.post(() -> mAdapter.setNewData(list));
        });
    }

    //初始化一个添加按钮  这个会一直保留
    private List<PhotoBean> initAddItem() {
        List<PhotoBean> photoList = new ArrayList<>();
        // TYPE_ADD is what makes a click on this tile open the image picker in
        // OnItemClickListener.
        photoList.add(new PhotoBean(R.drawable.item_add_bg, PhotoType.TYPE_ADD));
        return photoList;
    }

    public void setEditorBtnStatus(boolean show) {
        if (show) {
            mDeleteBtn.setVisibility(View.VISIBLE);
            mCancleBtn.setVisibility(View.VISIBLE);
        } else {
            mDeleteBtn.setVisibility(View.GONE);
            mCancleBtn.setVisibility(View.GONE);
        }
    }

    public void showDeleteDialog() {
        // A new dialog is built on each call, and nothing is deleted until the confirm-labelled
        // button is pressed.
        MaterialDialog deleteDialog = new MaterialDialog(mContext);
        deleteDialog.setTitle(R.string.tips);
        deleteDialog.setMessage(R.string.delete_photo_sure);
        deleteDialog.setCanceledOnTouchOutside(true);
        // The positive button carries the cancel label and only closes the dialog; the deletion
        // sits on the negative button, which carries the confirm label.
        deleteDialog.setPositiveButton(mContext.getString(R.string.cancle), v -> {
            deleteDialog.dismiss();
        });
        deleteDialog.setNegativeButton(mContext.getString(R.string.ensure), v -> {//添加选择确定操作
            deleteDialog.dismiss();

            List<PhotoBean> removedList = new ArrayList<>();

            List<PhotoBean> list = mAdapter.getData();
            if (list != null && !list.isEmpty()) {
                // Checked items are removed through the iterator, so the adapter's own list
                // shrinks in place without a concurrent modification error; the removed beans are
                // kept for file deletion.
                for (Iterator<PhotoBean> it = list.iterator(); it.hasNext(); ) {
                    PhotoBean bean = it.next();
                    if (bean.isCheck) {
                        removedList.add(bean);
                        it.remove();
                    }
                }

                // Edit mode ends once the list has been walked, even when nothing was checked: the
                // flag is reset, both buttons hidden and the adapter's edit state cleared.
                isEditor = false;
                setEditorBtnStatus(false);
                mAdapter.cancleEditor();
            } else {
                ToastUtils.showShort(mContext, R.string.delete_photo);
            }

            // Files are deleted only after their items have left the list, off the main thread;
            // the completion toast below does not wait for these deletions.
            if (!removedList.isEmpty()) {
                ThreadUtils.startThread(() -> {
                    for (PhotoBean bean : removedList) {
                        FileUtils.deleteFile(bean.filePath);
                    }
                });
            }

            ToastUtils.showShort(mContext, R.string.delete_complete);
        });

        deleteDialog.show();
    }

    @OnClick({R.id.back, R.id.btn, R.id.cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {//点击设置
                SettingActivity.start(mContext);
            }
            break;
            case R.id.btn: {//编辑
                // Confirmation is asked only when the adapter reports at least one selected item;
                // otherwise a hint toast is shown.
                if (mAdapter.selectCount() > 0) {
                    showDeleteDialog();
                } else {
                    ToastUtils.showShort(mContext, R.string.delete_photo);
                }
            }
            break;
            case R.id.cancle: {//点击取消操作
                // Cancel hides both buttons and clears the adapter's edit state.
                setEditorBtnStatus(false);
                mAdapter.cancleEditor();
            }


            break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_picture;
    }

    @Override
    protected boolean getRegisterRxBus() {
        return true;
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void onShotScreen(ScreenShotEvent event) {
        // Only events with shotScreen set trigger a rescan; the handler runs on the main thread.
        if (event != null && event.shotScreen) {
            initPhotoList();
        }
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void onDeleteShotScreen(DeleteScreenShotEvent event) {
        if (event != null && event.delete) {
            initPhotoList();
        }
    }

    class OnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            PhotoBean bean = mAdapter.getItem(position);
            // Only the add tile and plain photos react to a click; the viewer is started with the
            // application context.
            switch (bean.itmeType) {
                case PhotoType.TYPE_ADD: {//添加图片
                    startSelectPhoto();
                }
                break;

                case PhotoType.TYPE_PHOTO: {//普通的图片
                    BigImageActivity.start(MyApplication.getApplication(), bean.filePath);
                }
                break;
            }
        }
    }


    class OnItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            //添加编辑界面
            List<PhotoBean> photoList = mAdapter.getData();
            // Edit mode needs a non-empty list, and only TYPE_PHOTO items get the isEditor flag,
            // so the add tile is left as it is.
            if (photoList != null && !photoList.isEmpty()) {
                isEditor = true;
                mDeleteBtn.setVisibility(View.VISIBLE);
                for (PhotoBean photoBean : photoList) {
                    if (photoBean.itmeType == PhotoType.TYPE_PHOTO) {
                        photoBean.isEditor = true;
                    }
                }
                setEditorBtnStatus(true);
            }
            // The redraw runs in both cases, and returning true consumes the long press so a
            // normal click does not also fire.
            mAdapter.notifyDataSetChanged();
            return true;
        }
    }

    private void startSelectPhoto() {
        IMGChooseMode.Builder builder = new IMGChooseMode.Builder();
        // The picker allows several images, at most 9; the request code 1 must match the check in
        // onActivityResult.
        builder.setSingleChoose(false);
        builder.setMaxChooseCount(9);
        Intent intent = ImageGalleryActivity.newIntent(mContext, builder.build());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A result without data is ignored; resultCode itself is not checked.
        if (1 == requestCode && null != data) {
            List<IMGImageInfo> infoList = ImageGalleryActivity.getImageInfos(data);
            if (infoList != null && !infoList.isEmpty()) {
                LoggerUtils.d("size=========================" + infoList.size());

                //图片拷贝到photo文件夹当中
                ThreadUtils.startThread(() -> {
                    List<String> existsFile = new ArrayList<>();

                    String photoDirectory = SDCardUtils.getPhotoPath();
                    for (IMGImageInfo info : infoList) {
                        String oldPath = info.getUri().getPath();
                        // The source name is kept: the part from the last slash, e.g. "/x.png" for
                        // "/a/b/x.png", is appended to the photo directory.
                        String newPath = photoDirectory + "/" + oldPath.substring(oldPath.lastIndexOf("/"));
                        File file = new File(newPath);
                        // Files whose name already exists in the directory are never overwritten;
                        // their names are gathered for one combined toast.
                        if (!file.exists()) {
                            FileUtils.copyFile(oldPath, newPath);
                        } else {
                            existsFile.add(file.getName());
                        }
                    }

                    if (!existsFile.isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String existingName : existsFile) {
                            stringBuilder.append(existingName + ",\n");
                        }
                        // The toast is posted to the main thread because this loop runs on a
                        // worker thread; each name is followed by a comma and a line break.
                        HandlerUtils.post(() -> ToastUtils.showLong(mContext,
                                getString(R.string.file_aleary_exist, stringBuilder.toString())));
                    }

                    // A rescan happens only if at least one pick was new, e.g. 3 picks with 1
                    // existing triggers it, while 2 picks with 2 existing do not.
                    if (existsFile.size() < infoList.size()) {
                        initPhotoList();
                    }
                });
            }
        }
    }
}
