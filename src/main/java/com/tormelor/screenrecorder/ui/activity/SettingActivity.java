/*
 * Settings screen whose three checkboxes and count-down label reflect values kept in
 * SharedPreferences. initView fills in the texts, loads the saved values and, when AdvertHelper
 * allows, loads a banner ad. Each checkbox change is written straight back, and the shake setting
 * is also posted over RxBus. The count-down dialog offers 0 to 5 seconds, and a pick updates the
 * label and saves the choice. The other rows open rating, group joining, the about page and an
 * upgrade check, and onDestroy releases the banner.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.bugly.beta.Beta;
import com.threshold.rxbus2.RxBus;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.advert.AdConstant;
import com.tormelor.screenrecorder.advert.AdvertHelper;
import com.tormelor.screenrecorder.advert.AdvertUtils;
import com.tormelor.screenrecorder.advert.banner.BannerAdManager;
import com.tormelor.screenrecorder.rxbusevent.ShakeStopEvent;
import com.tormelor.screenrecorder.ui.adapter.DialogCountDownAdapter;
import com.tormelor.screenrecorder.ui.dialog.MaterialDialog;
import com.tormelor.screenrecorder.utils.AppUtils;
import com.tormelor.screenrecorder.utils.DensityUtil;
import com.tormelor.screenrecorder.utils.ScreenUtils;
import com.tormelor.screenrecorder.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity {
    @BindView(R.id.titleName)
    TextView mTitleName;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.screenshottip)
    CheckBox mScreenShotTip;
    @BindView(R.id.endtoast)
    CheckBox mEndToast;
    @BindView(R.id.settime)
    TextView mSetTime;
    @BindView(R.id.shaketoend)
    CheckBox mShakeToEnd;
    @BindView(R.id.score)
    TextView mScore;
    @BindView(R.id.joinqqgroup)
    TextView mJoinqqgroup;
    @BindView(R.id.about)
    TextView mAbout;
    @BindView(R.id.update)
    TextView mUpdate;
    @BindView(R.id.adlayout)
    ViewGroup mAdLayout;

    /**
     * Kept as a field so the item click listener can dismiss it; each opening of the dialog
     * replaces it.
     */
    private MaterialDialog mCountDownDialog;

    /**
     * Created on the first ad load and reused afterwards.
     */
    private BannerAdManager adManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void initView() {
        mTitleName.setText(R.string.setting);
        mBack.setImageResource(R.drawable.btn_back);
        mScreenShotTip.setText(R.string.screent_shot_music);
        mEndToast.setText(R.string.shot_end_toast);
        mShakeToEnd.setText(R.string.shake_to_stop);
        mScore.setText((R.string.score_to_us));
        mJoinqqgroup.setText(R.string.jion_qq_group);
        mAbout.setText(R.string.about);
        mUpdate.setText(R.string.update_version);
        // The boxes show the saved values, with the same defaults as their readers.
        mEndToast.setChecked((boolean) SharedPreferencesUtils.get(this, "end_notice", true));
        mShakeToEnd.setChecked((boolean) SharedPreferencesUtils.get(this, "shake_stop", false));
        mScreenShotTip.setChecked((boolean) SharedPreferencesUtils.get(this, "shot_music", false));
        // Stored as an int by the dialog's item listener, so the cast matches what was saved.
        int countDownTime = (int) SharedPreferencesUtils.get(this, "count_down_time", 3);
        setCountDownTime(countDownTime);
        loadAd();
    }

    private void loadAd() {
        if (AdvertHelper.getInstance().isShowAd()) {
            if (adManager == null)
                adManager = new BannerAdManager(this);
            // The banner spans the full screen width and is 100 dp tall, converted to pixels for
            // the layout params.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(this), DensityUtil.dip2px(this, 100));
            adManager.loadBannerAd(AdConstant.ADVERT_TOUTUAO, mAdLayout, params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdvertUtils.releaseBannerAd(mAdLayout);
    }

    private void setCountDownTime(int countDownTime) {
        // Shows the value with a seconds suffix, so 3 becomes "3s".
        if (mSetTime != null)
            mSetTime.setText(countDownTime + "s");
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.back, R.id.settime, R.id.score, R.id.joinqqgroup, R.id.about, R.id.update})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.settime:
                showCountDownDialog();
                break;
            case R.id.score:
                AppUtils.toOpinion(this);
                break;
            case R.id.joinqqgroup:
                AppUtils.joinQQGroup(this, "YOUR_QQ_GROUP_KEY");
                break;
            case R.id.about:
                AboutActivity.startAboutActivit(this);
                break;
            case R.id.update:
                Beta.checkUpgrade();
                break;
        }
    }

    /**
     * Each box writes its own key, so toggling one never changes the others.
     */
    @OnCheckedChanged({R.id.endtoast, R.id.shaketoend, R.id.screenshottip})
    public void checkChange(CompoundButton checkBox, boolean isChecked) {
        switch (checkBox.getId()) {
            case R.id.endtoast:
                SharedPreferencesUtils.put(this, "end_notice", isChecked);
                break;
            case R.id.shaketoend:
                SharedPreferencesUtils.put(this, "shake_stop", isChecked);
                // The new state is saved first and then posted, so other parts of the app can
                // react without reading preferences again.
                RxBus.getDefault().post(new ShakeStopEvent(isChecked));
                break;
            case R.id.screenshottip:
                SharedPreferencesUtils.put(this, "shot_music", isChecked);
                break;
            default:
                break;
        }
    }

    public void showCountDownDialog() {
        mCountDownDialog = new MaterialDialog(this);
        mCountDownDialog.setTitle(R.string.set_count_down_time);
        mCountDownDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_countdown, null);
        mCountDownDialog.setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        DialogCountDownAdapter adapter = new DialogCountDownAdapter(R.layout.item_dialog_time, getDialogData());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCountDownDialog.show();
        adapter.setOnItemClickListener(new OnItemClickListener());
    }

    /**
     * The choices offered are 0 to 5 seconds in order, so list position equals the value.
     */
    private List<Integer> getDialogData() {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        list.add(5);
        return list;
    }

    class OnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The item is the Integer from getDialogData, so position 3 yields 3.
            int countDownTime = (int) adapter.getItem(position);
            // The label, the dismissal and the save all happen only when the label view is bound.
            if (mSetTime != null) {
                mSetTime.setText(countDownTime + "s");
                mCountDownDialog.dismiss();
                // Saved under the same key that initView reads, so the choice shows up the next
                // time the screen opens.
                SharedPreferencesUtils.put(SettingActivity.this, "count_down_time", countDownTime);
            }
        }
    }
}
