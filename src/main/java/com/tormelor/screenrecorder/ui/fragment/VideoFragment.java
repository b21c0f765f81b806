/*
 * Shows the recorded videos as a list, with a title, a storage summary and, when ads are enabled,
 * an advert header. initView sets up the adapter and calls getVideo, which scans the video
 * directory on a background thread and posts the result to the main thread. Bus events either
 * rescan the directory or remove one row, and mEmptyView is shown whenever the resulting data is
 * empty. The two title bar icons open settings and the list editor.
 */
package com.tormelor.screenrecorder.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.tormelor.screenrecorder.bean.SDCardInfo;
import com.tormelor.screenrecorder.bean.VideoBean;
import com.tormelor.screenrecorder.rxbusevent.DeleteVideoEvent;
import com.tormelor.screenrecorder.rxbusevent.StopRecorderEvent;
import com.tormelor.screenrecorder.rxbusevent.UpdataVideoListEvent;
import com.tormelor.screenrecorder.ui.activity.PlayVideoActivity;
import com.tormelor.screenrecorder.ui.activity.SettingActivity;
import com.tormelor.screenrecorder.ui.activity.VideoListEditorActivity;
import com.tormelor.screenrecorder.ui.adapter.VideoAdapter;
import com.tormelor.screenrecorder.utils.DensityUtil;
import com.tormelor.screenrecorder.utils.FileUtils;
import com.tormelor.screenrecorder.utils.HandlerUtils;
import com.tormelor.screenrecorder.utils.LoggerUtils;
import com.tormelor.screenrecorder.utils.RomUtils;
import com.tormelor.screenrecorder.utils.SDCardUtils;
import com.tormelor.screenrecorder.utils.ScreenUtils;
import com.tormelor.screenrecorder.utils.ThreadUtils;
import com.tormelor.screenrecorder.utils.ToastUtils;
import com.tormelor.screenrecorder.video.VideoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoFragment extends BaseFragment {

	@BindView(R.id.titleName)
	TextView mTitleName;

	@BindView(R.id.recycleview)
	RecyclerView mRecyclerView;

	@BindView(R.id.sdcardspaceinfo)
	TextView mSdcardInfo;

	@BindView(R.id.back)
	ImageView mSetting;

	@BindView(R.id.btn)
	ImageView mEditor;

	@BindView(R.id.emptyView)
	View mEmptyView;

	private VideoAdapter mVideoAdapter;

	private ViewGroup mAdLayout;

	public static VideoFragment newInstance() {
		return new VideoFragment();
	}

	@Override
	public void initView(View view) {
		mTitleName.setText(R.string.video);
		mSetting.setImageResource(R.drawable.setting);
		mEditor.setImageResource(R.drawable.ic_editer);
		mVideoAdapter = new VideoAdapter(R.layout.item_layout_video, null);
		mRecyclerView.setAdapter(mVideoAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mVideoAdapter.setOnItemClickListener(new OnItemClickListener());
		getVideo();
		loadAd();
	}

	/**
	 * Only when AdvertHelper allows ads is a header added and a feed advert requested; otherwise
	 * the list has no header and mAdLayout stays null.
	 */
	private void loadAd() {
		if (AdvertHelper.getInstance().isShowAd()) {
			mVideoAdapter.addHeaderView(getHeaderView());
			// getHeaderView, called on the line above, is what assigns mAdLayout, so this call
			// must come after it. The width is the screen width in dp: 1080 px at density 3.0
			// gives (int)(360 + 0.5) = 360.
			AdvertUtils.loadFeederAd(mContext, mAdLayout, DensityUtil.px2dip(mContext, ScreenUtils.getScreenWidth(mContext)), 0);
		}
	}

	/**
	 * 获取头布局
	 * 
	 * @return
	 */
	private ViewGroup getHeaderView() {
		ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_ad, null);
		mAdLayout = view.findViewById(R.id.adlayout);
		return view;
	}

	/**
	 * Gives the adapter its own full-size empty view, separate from the mEmptyView bound from the
	 * layout that getVideo and onDeleteVideo show and hide.
	 */
	public void setEmptyView() {
		View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, null);
		emptyView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mVideoAdapter.setEmptyView(emptyView);
	}

	@OnClick({ R.id.back, R.id.btn })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			SettingActivity.start(mContext);
			break;
		case R.id.btn:
			VideoListEditorActivity.start(getActivity(), mVideoAdapter.getData());
			break;
		}
	}

	class OnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

		@Override
		public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			PlayVideoActivity.start(view.getContext(), mVideoAdapter.getItem(position));
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_video;
	}

	@Override
	protected boolean getRegisterRxBus() {
		return true;
	}

	@RxSubscribe(observeOnThread = EventThread.MAIN)
	public void onStopRecorder(StopRecorderEvent event) {
		// A finished recording triggers a full rescan instead of inserting one row, so the new
		// file lands in the same reversed order as the rest.
		if (event != null && event.isStop) {
			getVideo();
		}
	}

	@RxSubscribe(observeOnThread = EventThread.MAIN)
	public void onDeleteVideo(DeleteVideoEvent event) {
		if (event != null && event.isDelete && event.videoBean != null) {
			// Rows are matched by filePath; an index of -1 means the list does not hold that file,
			// so no toast is shown and the empty view is left as it was.
			FileUtils.deleteFileForBackground(event.videoBean.filePath);
			if (mVideoAdapter != null) {
				int index = mVideoAdapter.findPosition(event.videoBean.filePath);
				if (index != -1) {
					mVideoAdapter.remove(index);
					ToastUtils.showShort(mContext, mContext.getString(R.string.delete_file, event.videoBean.fileName));
					// Only the removal that empties the list shows the empty view; it is never
					// hidden here, since a removal cannot add rows.
					if (mVideoAdapter.getData().isEmpty()) {
						mEmptyView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@RxSubscribe(observeOnThread = EventThread.MAIN)
	public void updataVideoList(UpdataVideoListEvent event) {
		if (event != null) {
			getVideo();
		}
	}

	public void getVideo() {
		SDCardInfo info = RomUtils.getInternalInfo();
		// The storage text is set on the calling thread before the scan starts; a null info shows
		// zero figures.
		mSdcardInfo.setText(RomUtils.getSdcardSpaceInfo(info));
		File file = new File(SDCardUtils.getVideoPath());

		// If the path is missing or is a plain file, nothing is scanned and the list and empty
		// view keep their previous state.
		if (file.exists() && !file.isFile()) {
			ThreadUtils.startThread(() -> {
				List<VideoBean> videoList = VideoHelper.getVideoFile(new ArrayList<VideoBean>(), file);
				if (videoList != null && !videoList.isEmpty()) {
					// The last file VideoHelper returned moves to the top: [a, b, c] becomes [c,
					// b, a].
					Collections.reverse(videoList); // 倒序排列文件
				}
				// Views and the adapter are updated on the main thread via HandlerUtils; a null
				// list still reaches setNewData and shows the empty view.
				HandlerUtils.post(() -> {
					mEmptyView.setVisibility(videoList == null || videoList.isEmpty() ? View.VISIBLE : View.GONE);
					LoggerUtils.d("videosize==========================" + (videoList == null ? 0 : videoList.size()));
					mVideoAdapter.setNewData(videoList);
				});
			});
		}
	}
}
