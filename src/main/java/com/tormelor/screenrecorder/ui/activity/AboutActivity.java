/*
 * Shows the about screen: BaseActivity inflates activity_about and binds the views, then initView
 * sets the back icon, the title and the app name followed by "V" and the version name from
 * AppUtils. Tapping the back view finishes the activity.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.utils.AppUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.titleName)
    TextView mTitle;
    @BindView(R.id.appname)
    TextView mAppName;

    /**
     * Adds no task flags, so the new screen joins the caller's task.
     */
    public static void startAboutActivit(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        mBack.setImageResource(R.drawable.btn_back);
        mTitle.setText(R.string.about);
        // For example, an app name "Recorder" and version name "1.2" give "RecorderV1.2", with no
        // space before the V.
        mAppName.setText(getString(R.string.app_name)+"V"+AppUtils.getVersionName(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
