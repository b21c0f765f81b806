/*
 * Full-screen viewer for one image file. start puts the path, and optionally whether to show the
 * bottom bar, in the intent; initView loads the file with Glide into a zoomable PhotoView and uses
 * the file name as the title. Tapping the image toggles the menu overlay, and the bottom buttons
 * delete, share, show info or open EditorPhotoActivity for the same path. The base status bar
 * setup is switched off and replaced by a black one, so this class destroys its own ImmersionBar.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.ImmersionBar;
import com.threshold.rxbus2.RxBus;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.bean.PhotoBean;
import com.tormelor.screenrecorder.rxbusevent.DeleteScreenShotEvent;
import com.tormelor.screenrecorder.ui.dialog.MaterialDialog;
import com.tormelor.screenrecorder.utils.BitmapUtils;
import com.tormelor.screenrecorder.utils.FileSizeUtils;
import com.tormelor.screenrecorder.utils.FileUtils;
import com.tormelor.screenrecorder.utils.ShareFileUtils;
import com.tormelor.screenrecorder.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看
 */
public class BigImageActivity extends BaseActivity {

    @BindView(R.id.name)
    TextView mTitle;

    @BindView(R.id.delete)
    TextView mDeleteBtn;

    @BindView(R.id.editor)
    TextView mEditorBtn;

    @BindView(R.id.share)
    TextView mShareBtn;

    @BindView(R.id.info)
    ImageView mImageInfo;

    @BindView(R.id.imageView)
    PhotoView mShotImage;

    @BindView(R.id.menu)
    FrameLayout mMenuView;

    @BindView(R.id.bottombar)
    View mBottomBar;

    /**
     * Read from the intent in initView and used by every click action; it is null until then.
     */
    private String imagePath = null;

    /**
     * Stays true when the intent has no showbottommenu extra, which is the case for the
     * two-argument start.
     */
    private boolean showBottomMenu = true;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as the application or
     * a service.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, BigImageActivity.class);
        intent.putExtra("imagepath", path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, String path,boolean showBottomMenu) {
        // This overload reaches the screen through an implicit action string rather than the
        // class, so the manifest must map that action to an activity.
        Intent intent =new Intent("com.screenrecorder.action.bigimage.activity");
        intent.putExtra("imagepath", path);
        intent.putExtra("showbottommenu", showBottomMenu);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Called from initView instead of the base onCreate, because isImmersionBarEnabled returns
     * false here; it fits system windows with black.
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.black)
                .init();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        initImmersionBar();
        imagePath = getIntent().getStringExtra("imagepath");
        showBottomMenu = getIntent().getBooleanExtra("showbottommenu", true);
        // A missing or empty path ends the screen at once with a toast; the return keeps the rest
        // of initView from using it.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showShort(this,R.string.open_big_image_fial);
            finish();
            return;
        }
        // The title is the file name without its directory or extension; for example,
        // "/sdcard/shots/Screen_01.png" gives "Screen_01".
        mTitle.setText(imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.lastIndexOf(".")));
        Glide.with(this).load(imagePath).into(mShotImage);
        // With the two-argument start the bar is always shown, since the flag defaults to true.
        mBottomBar.setVisibility(showBottomMenu?View.VISIBLE:View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base class skips this, since its own bar is off here.
        ImmersionBar.with(this).destroy();
    }


    @Override
    protected int getLayoutView() {
        return R.layout.activity_big_image;
    }

    @OnClick({R.id.back, R.id.delete, R.id.share, R.id.info, R.id.imageView,R.id.editor})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.delete://删除
                showDeletePhotoDialog(imagePath);
                break;
            case R.id.share://分享
                // ShareFileUtils takes a list, so the single path is wrapped in a one-item list.
                List<PhotoBean> list = new ArrayList<>();
                list.add(new PhotoBean(imagePath, 1));
                ShareFileUtils.senePhoto(this, list);
                break;
            case R.id.info://图片信息
                showPhotoInfoDialog(imagePath);
                break;
            case R.id.editor://编辑图片
                // Passes the same path to the editor and closes this viewer; the editor opens a
                // new viewer for the saved copy when editing is done.
                EditorPhotoActivity.start(this,imagePath);
                finish();
                break;
            case R.id.imageView:
                // Each tap on the image flips the overlay menu between shown and hidden.
                if(mMenuView.getVisibility() == View.VISIBLE){
                    mMenuView.setVisibility(View.GONE);
                }else{
                    mMenuView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 显示图片信息
     */
    public void showPhotoInfoDialog(String path) {
        File file = new File(path);
        // Shows nothing when the file no longer exists, for example after it was deleted
        // elsewhere.
        if (file.exists()) {
            Point point = BitmapUtils.getBitmapSize(path);
            // resolution stays null when the bitmap size cannot be read. Otherwise it is width x
            // height, for example "1080x1920".
            String resolution = null;
            // Both dialog buttons below only dismiss it, whatever their labels.
            if (point != null) {
                resolution = point.x + "x" + point.y;
            }
            MaterialDialog infoDialog = new MaterialDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_image_info, null);
            infoDialog.setContentView(view);
            TextView location = view.findViewById(R.id.location);
            TextView anme = view.findViewById(R.id.anme);
            TextView imageSize = view.findViewById(R.id.size);
            TextView imageResolution = view.findViewById(R.id.imagedpi);

            location.setText(getString(R.string.photo_location, path));
            anme.setText(getString(R.string.photo_name, file.getName()));
            imageSize.setText(getString(R.string.photo_size, FileSizeUtils.getAutoFileOrFilesSize(path)));
            imageResolution.setText(getString(R.string.photo_dpi, resolution));
            infoDialog.setTitle(R.string.photo_info);
            infoDialog.setCanceledOnTouchOutside(true);
            infoDialog.setPositiveButton(getString(R.string.cancle), v -> infoDialog.dismiss());
            infoDialog.setNegativeButton(getString(R.string.ensure), v -> infoDialog.dismiss());
            infoDialog.show();
        }
    }

    /**
     * 显示删除图片框
     */
    public void showDeletePhotoDialog(String path) {
        MaterialDialog deleteDialog = new MaterialDialog(this);
        deleteDialog.setTitle(R.string.tips);
        deleteDialog.setMessage(R.string.delete_photo_notice);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setPositiveButton(getString(R.string.cancle), v -> deleteDialog.dismiss());
        // The confirm button closes the dialog and this screen, hands the path to
        // FileUtils.deleteFileForBackground, and posts DeleteScreenShotEvent(true) so that RxBus
        // subscribers to that event are told.
        deleteDialog.setNegativeButton(getString(R.string.ensure), v -> {
                    deleteDialog.dismiss();
                    finish();
                    FileUtils.deleteFileForBackground(path);
                    RxBus.getDefault().post(new DeleteScreenShotEvent(true));
                }
        );
        deleteDialog.show();
    }

}
