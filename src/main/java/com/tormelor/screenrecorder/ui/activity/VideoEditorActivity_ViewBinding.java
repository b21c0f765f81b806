/*
 * Binds VideoEditorActivity's time labels, seek bar, play button, menu and video surface to
 * fields, and routes the clicks of play, menu, back, share, delete and container to click. Lookups
 * start at the window's decor view, so the layout must already be set. Each required lookup throws
 * on a missing id or a mismatched type, and every view after the failing one stays unbound. unbind
 * undoes both parts: it nulls the fields, then removes every listener it registered.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansosdk.videoplayer.TextureRenderView;
import com.tormelor.screenrecorder.R;

/**
 * Butter Knife binding for VideoEditorActivity. Back, share, delete and container have no field,
 * only the click; every click goes to click().
 */
public class VideoEditorActivity_ViewBinding implements Unbinder {
  private VideoEditorActivity target;

  private View mStartView;

  private View mMenuLayoutView;

  private View mBackView;

  private View mShareView;

  private View mDeleteView;

  private View mContainerView;

  @UiThread
  public VideoEditorActivity_ViewBinding(VideoEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditorActivity_ViewBinding(final VideoEditorActivity target, View source) {
    this.target = target;

    View view;
    // The two time labels and the seek bar get fields only; this class registers no listener on
    // them.
    target.mCurrTime = Utils.findRequiredViewAsType(source, R.id.currtime, "field 'mCurrTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.totaltime, "field 'mTotalTime'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", SeekBar.class);
    // The view is found once and then cast, so mStart and mStartView point at the same ImageView.
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'click'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", ImageView.class);
    mStartView = view;
    // DebouncingOnClickListener ignores further taps until its re-enable post runs on the main
    // thread, so one quick double tap on play reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "field 'mMenuLayout' and method 'click'");
    target.mMenuLayout = Utils.castView(view, R.id.menu, "field 'mMenuLayout'", FrameLayout.class);
    mMenuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The cast check accepts a TextureRenderView, or a subclass of it, at R.id.videoview.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoView'", TextureRenderView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'click'");
    mShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'click'");
    mDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The container is registered last, so if its id is missing, every view above it is already
    // bound and listening.
    view = Utils.findRequiredView(source, R.id.container, "method 'click'");
    mContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the null check and throws.
    this.target = null;

    target.mCurrTime = null;
    target.mTotalTime = null;
    target.mProgress = null;
    target.mStart = null;
    target.mMenuLayout = null;
    target.mVideoView = null;

    // Listeners are removed through the views kept here, because four of the six clickable views
    // have no activity field.
    mStartView.setOnClickListener(null);
    mStartView = null;
    mMenuLayoutView.setOnClickListener(null);
    mMenuLayoutView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
    mShareView.setOnClickListener(null);
    mShareView = null;
    mDeleteView.setOnClickListener(null);
    mDeleteView = null;
    mContainerView.setOnClickListener(null);
    mContainerView = null;
  }
}
