/*
 * Finds each of the fragment's bound views in the source view, stores them in the fragment's
 * fields, and sends clicks on the back and btn icons to the fragment's onClick. Every lookup is
 * required, so a layout missing one of these ids fails during construction, with the quoted field
 * description in the message. unbind clears every field and both listeners, and works only once.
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

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  private View mSettingView;
  private View mEditorView;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'mTitleName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSdcardInfo = Utils.findRequiredViewAsType(source, R.id.sdcardspaceinfo, "field 'mSdcardInfo'", TextView.class);
    View view;
    // The two clickable views are also kept here so unbind can still detach their listeners after
    // the fragment's fields are nulled.
    view = Utils.findRequiredView(source, R.id.back, "field 'mSetting' and method 'onClick'");
    target.mSetting = Utils.castView(view, R.id.back, "field 'mSetting'", ImageView.class);
    mSettingView = view;
    // DebouncingOnClickListener ignores clicks that come too close together, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "field 'mEditor' and method 'onClick'");
    target.mEditor = Utils.castView(view, R.id.btn, "field 'mEditor'", ImageView.class);
    mEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleName = null;
    target.mRecyclerView = null;
    target.mSdcardInfo = null;
    target.mSetting = null;
    target.mEditor = null;
    target.mEmptyView = null;

    mSettingView.setOnClickListener(null);
    mSettingView = null;
    mEditorView.setOnClickListener(null);
    mEditorView = null;
  }
}
