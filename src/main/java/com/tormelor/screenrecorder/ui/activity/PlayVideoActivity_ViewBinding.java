/*
 * Binds PlayVideoActivity's video surface, play button, seek bar, time labels and menu to its
 * fields. It routes the clicks of play, menu, back, container, share and delete to its click
 * method. The constructor works through the views in a fixed order and stops at the first missing
 * or wrongly typed one, which leaves the later fields unset. It needs the content view already in
 * place, since lookups start from the window's decor view. unbind clears the activity's fields and
 * then removes each listener.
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
 * Butter Knife binding for PlayVideoActivity. The activity names its click ids by number; these
 * are R.id.back, container, start, share, menu and delete. Back, container, share and delete have
 * no field, only the click.
 */
public class PlayVideoActivity_ViewBinding implements Unbinder {
  private PlayVideoActivity target;

  private View mStartView;

  private View mMenuLayoutView;

  private View mBackView;

  private View mContainerView;

  private View mShareView;

  private View mDeleteView;

  @UiThread
  public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
    this.target = target;

    View view;
    // The cast check requires the view at R.id.videoview to be a TextureRenderView or a subclass
    // of it.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoView'", TextureRenderView.class);
    view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'click'");
    target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", ImageView.class);
    mStartView = view;
    // A repeated tap is dropped until the listener's re-enable post runs on the main thread, so
    // one double tap cannot toggle play twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The seek bar and both time labels are bound here without any listener.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", SeekBar.class);
    target.mCurrTime = Utils.findRequiredViewAsType(source, R.id.currtime, "field 'mCurrTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.totaltime, "field 'mTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu, "field 'mMenuLayout' and method 'click'");
    target.mMenuLayout = Utils.castView(view, R.id.menu, "field 'mMenuLayout'", FrameLayout.class);
    mMenuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container, "method 'click'");
    mContainerView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a second call throw rather than act on a cleared
    // binding.
    this.target = null;

    // After this, activity code that reads these fields gets null.
    target.mVideoView = null;
    target.mStart = null;
    target.mProgress = null;
    target.mCurrTime = null;
    target.mTotalTime = null;
    target.mMenuLayout = null;

    // Detaching the listeners removes the link from each view back to the activity through the
    // captured target.
    mStartView.setOnClickListener(null);
    mStartView = null;
    mMenuLayoutView.setOnClickListener(null);
    mMenuLayoutView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
    mContainerView.setOnClickListener(null);
    mContainerView = null;
    mShareView.setOnClickListener(null);
    mShareView = null;
    mDeleteView.setOnClickListener(null);
    mDeleteView = null;
  }
}
