/*
 * Connects the recorder page's layout to its fragment. Seven views go into fragment fields. The
 * settings, microphone and record views send clicks to click(), and the float ball switch and the
 * sd, hd and fhd buttons send checked changes to onCheckedChanged(). Those four checkable views
 * are cast to CompoundButton, so each must be one in the layout. unbind reverses all of this once
 * and throws if it is called again.
 */
package com.tormelor.screenrecorder.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormelor.screenrecorder.R;

/**
 * Binds the recorder page's views. The float ball switch (R.id.floatbtn, named by number in the
 * fragment) and the three quality buttons have no field, only the checked-change listener.
 */
public class RecorderScreenFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private RecorderScreenFragment target;

  /**
   * These view references exist only so unbind can detach each listener.
   */
  private View mSettingView;

  private View mMicBtnView;

  private View mRecorderBtnView;

  /**
   * This view and the three quality views are held only here, because the fragment has no field
   * for them.
   */
  private View mFloatbtnView;

  private View mSdvideoView;

  private View mHdvideoView;

  private View mFhdvideoView;

  @UiThread
  public RecorderScreenFragment_ViewBinding(final RecorderScreenFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time, with this description in the message.
    view = Utils.findRequiredView(source, R.id.back, "field 'mSetting' and method 'click'");
    target.mSetting = Utils.castView(view, R.id.back, "field 'mSetting'", ImageView.class);
    mSettingView = view;
    // Settings, microphone and record all share click(), which receives the tapped view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'mTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.micbtn, "field 'mMicBtn' and method 'click'");
    target.mMicBtn = Utils.castView(view, R.id.micbtn, "field 'mMicBtn'", TextView.class);
    mMicBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mDisplayTab = Utils.findRequiredViewAsType(source, R.id.tabdisplay, "field 'mDisplayTab'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.reocrder, "field 'mRecorderBtn' and method 'click'");
    target.mRecorderBtn = Utils.castView(view, R.id.reocrder, "field 'mRecorderBtn'", TextView.class);
    mRecorderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.container, "field 'mRootView'", ConstraintLayout.class);
    target.mRecorderParam = Utils.findRequiredViewAsType(source, R.id.recorderparam, "field 'mRecorderParam'", LinearLayout.class);
    // setFloatBallStates later replaces this listener with its own.
    view = Utils.findRequiredView(source, R.id.floatbtn, "method 'onCheckedChanged'");
    mFloatbtnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The sd, hd and fhd buttons forward to the same onCheckedChanged as the float ball switch,
    // passing the button and its new checked state.
    view = Utils.findRequiredView(source, R.id.sdvideo, "method 'onCheckedChanged'");
    mSdvideoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.hdvideo, "method 'onCheckedChanged'");
    mHdvideoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.fhdvideo, "method 'onCheckedChanged'");
    mFhdvideoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecorderScreenFragment target = this.target;
    // A second unbind throws IllegalStateException rather than failing later on the views this
    // call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetting = null;
    target.mTitleName = null;
    target.mMicBtn = null;
    target.mDisplayTab = null;
    target.mRecorderBtn = null;
    target.mRootView = null;
    target.mRecorderParam = null;

    // Listeners are cleared before the references are dropped, so no view keeps calling into the
    // unbound fragment.
    mSettingView.setOnClickListener(null);
    mSettingView = null;
    mMicBtnView.setOnClickListener(null);
    mMicBtnView = null;
    mRecorderBtnView.setOnClickListener(null);
    mRecorderBtnView = null;
    ((CompoundButton) mFloatbtnView).setOnCheckedChangeListener(null);
    mFloatbtnView = null;
    ((CompoundButton) mSdvideoView).setOnCheckedChangeListener(null);
    mSdvideoView = null;
    ((CompoundButton) mHdvideoView).setOnCheckedChangeListener(null);
    mHdvideoView = null;
    ((CompoundButton) mFhdvideoView).setOnCheckedChangeListener(null);
    mFhdvideoView = null;
  }
}
