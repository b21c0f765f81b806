/*
 * Finds the picture page's required views in the inflated layout and stores them in the fragment's
 * fields. Clicks on the settings, delete and cancel views all go to the fragment's single onClick
 * handler. The constructor runs once per created view. unbind later clears every field and
 * listener, and a second unbind throws.
 */
package com.tormelor.screenrecorder.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormelor.screenrecorder.R;

/**
 * Binds the picture page's views; settings, delete and cancel clicks go to onClick().
 */
public class PictureFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, where it also marks the bindings as released so a repeated unbind
   * fails.
   */
  private PictureFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's own field has been cleared.
   */
  private View mSettingView;

  private View mDeleteBtnView;

  private View mCancleBtnView;

  @UiThread
  public PictureFragment_ViewBinding(final PictureFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and this text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'mSetting' and method 'onClick'");
    target.mSetting = Utils.castView(view, R.id.back, "field 'mSetting'", ImageView.class);
    mSettingView = view;
    // DebouncingOnClickListener ignores taps that come before the previous click has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'mTitleName'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'mDeleteBtn' and method 'onClick'");
    target.mDeleteBtn = Utils.castView(view, R.id.btn, "field 'mDeleteBtn'", ImageView.class);
    mDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle, "field 'mCancleBtn' and method 'onClick'");
    target.mCancleBtn = Utils.castView(view, R.id.cancle, "field 'mCancleBtn'", ImageView.class);
    mCancleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of touching
    // the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetting = null;
    target.mTitleName = null;
    target.mRecycleView = null;
    target.mDeleteBtn = null;
    target.mCancleBtn = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into a
    // fragment whose bindings are gone.
    mSettingView.setOnClickListener(null);
    mSettingView = null;
    mDeleteBtnView.setOnClickListener(null);
    mDeleteBtnView = null;
    mCancleBtnView.setOnClickListener(null);
    mCancleBtnView = null;
  }
}
