/*
 * Main container with three tabs. onCreate sets activity_main, and initNavigationBar fills a pager
 * that cannot be swiped with the video, recorder and picture fragments. The RadioGroup drives the
 * pager through TabOnCheckedChangeListener, which maps each button id to page 0, 1 or 2, and the
 * large recorder button checks the recorder tab. The page-change callbacks are empty hooks a
 * subclass may override.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.application.ActivitiesManager;
import com.tormelor.screenrecorder.ui.adapter.NavigationViewPageAdapter;
import com.tormelor.screenrecorder.ui.fragment.PictureFragment;
import com.tormelor.screenrecorder.ui.fragment.RecorderScreenFragment;
import com.tormelor.screenrecorder.ui.fragment.VideoFragment;
import com.tormelor.screenrecorder.ui.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航 容器
 */

public abstract class BottomBarActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    public RadioGroup mBottomBar;
    public ImageView mBigButton;

    public NoScrollViewPager mViewPager;
    public NavigationViewPageAdapter mViewPagerAdapter;
    /**
     * The list order must match the indices in TabOnCheckedChangeListener: video is 0, recorder is
     * 1 and picture is 2.
     */
    public List<Fragment> mFragmentList = new ArrayList<>(3);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitiesManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        initNavigationBar();
    }

    public void initNavigationBar() {
        mBigButton = findViewById(R.id.tab_recorder);
        mViewPager = findViewById(R.id.viewpager);
        mFragmentList.add(VideoFragment.newInstance());
        mFragmentList.add(RecorderScreenFragment.newInstance());
        mFragmentList.add(PictureFragment.newInstance());

        mBottomBar = findViewById(R.id.navigation);
        mBottomBar.setOnCheckedChangeListener(new TabOnCheckedChangeListener());

        mViewPager.addOnPageChangeListener(this);
        mViewPagerAdapter = new NavigationViewPageAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mViewPagerAdapter);
        // With three pages, a limit of 3 keeps every fragment alive while tabs switch.
        mViewPager.setOffscreenPageLimit(3);
        // Swiping is turned off, so pages change only through the bottom bar.
        mViewPager.setScroll(false);

        // The big button goes through the RadioGroup rather than the pager, so the tab state and
        // the page stay in step.
        mBigButton.setOnClickListener(v -> mBottomBar.check(R.id.recorder));

        // Checking recorder after the listener is attached fires it, so the screen opens on page
        // 1.
        mBottomBar.check(R.id.recorder);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class TabOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Passing false switches pages without the scroll animation; any other id leaves the
            // page as it is.
            switch (checkedId) {
                case R.id.video:
                    mViewPager.setCurrentItem(0, false);
                    break;
                case R.id.recorder:
                    mViewPager.setCurrentItem(1, false);
                    break;
                case R.id.picture:
                    mViewPager.setCurrentItem(2, false);
                    break;
                default:

                    break;
            }
        }
    }

}
