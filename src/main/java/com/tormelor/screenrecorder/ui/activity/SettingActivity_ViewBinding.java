/*
 * Fills SettingActivity's view fields from a view tree and wires the settings screen's listeners.
 * Clicks on back, settime, score, joinqqgroup, about and update all go to the activity's click
 * method, and check changes on the three checkboxes go to its checkChange method. Each view that
 * gets a listener is also kept in a private field so that unbind can detach the listener later.
 * The constructors must run after the activity's layout is in place, and unbind may run only once.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormelor.screenrecorder.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private SettingActivity target;

  /**
   * These view fields exist only so unbind can remove listeners; titleName and adlayout get no
   * listener, so they have no such field.
   */
  private View mBackView;

  private View mScreenShotTipView;

  private View mEndToastView;

  private View mShakeToEndView;

  private View mSetTimeView;

  private View mScoreView;

  private View mJoinqqgroupView;

  private View mAboutView;

  private View mUpdateView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the window's root, so ids anywhere in the activity's layout are found; the
    // layout must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error when the id is absent, and the description string
    // names the field for that error.
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'mTitleName'", TextView.class);
    // The view is looked up once, then used both for the typed field and for the listener, which
    // is why the cast is a separate step.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'click'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    mBackView = view;
    // The debouncing listener forwards a click to click with the pressed view, so one method can
    // serve all six clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // All three checkboxes share checkChange, which receives the button and its new checked state.
    view = Utils.findRequiredView(source, R.id.screenshottip, "field 'mScreenShotTip' and method 'checkChange'");
    target.mScreenShotTip = Utils.castView(view, R.id.screenshottip, "field 'mScreenShotTip'", CheckBox.class);
    mScreenShotTipView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.endtoast, "field 'mEndToast' and method 'checkChange'");
    target.mEndToast = Utils.castView(view, R.id.endtoast, "field 'mEndToast'", CheckBox.class);
    mEndToastView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.shaketoend, "field 'mShakeToEnd' and method 'checkChange'");
    target.mShakeToEnd = Utils.castView(view, R.id.shaketoend, "field 'mShakeToEnd'", CheckBox.class);
    mShakeToEndView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.settime, "field 'mSetTime' and method 'click'");
    target.mSetTime = Utils.castView(view, R.id.settime, "field 'mSetTime'", TextView.class);
    mSetTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.score, "field 'mScore' and method 'click'");
    target.mScore = Utils.castView(view, R.id.score, "field 'mScore'", TextView.class);
    mScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.joinqqgroup, "field 'mJoinqqgroup' and method 'click'");
    target.mJoinqqgroup = Utils.castView(view, R.id.joinqqgroup, "field 'mJoinqqgroup'", TextView.class);
    mJoinqqgroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'mAbout' and method 'click'");
    target.mAbout = Utils.castView(view, R.id.about, "field 'mAbout'", TextView.class);
    mAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "field 'mUpdate' and method 'click'");
    target.mUpdate = Utils.castView(view, R.id.update, "field 'mUpdate'", TextView.class);
    mUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The ad container is only stored as a ViewGroup with no listener, so unbind just nulls its
    // field.
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.adlayout, "field 'mAdLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local so it can still be used after the field is cleared.
    SettingActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the rest means any later unbind call hits the check above.
    this.target = null;

    target.mTitleName = null;
    target.mBack = null;
    target.mScreenShotTip = null;
    target.mEndToast = null;
    target.mShakeToEnd = null;
    target.mSetTime = null;
    target.mScore = null;
    target.mJoinqqgroup = null;
    target.mAbout = null;
    target.mUpdate = null;
    target.mAdLayout = null;

    // The anonymous listeners capture the activity, so removing them stops the views from calling
    // into it after unbinding.
    mBackView.setOnClickListener(null);
    mBackView = null;
    ((CompoundButton) mScreenShotTipView).setOnCheckedChangeListener(null);
    mScreenShotTipView = null;
    ((CompoundButton) mEndToastView).setOnCheckedChangeListener(null);
    mEndToastView = null;
    ((CompoundButton) mShakeToEndView).setOnCheckedChangeListener(null);
    mShakeToEndView = null;
    mSetTimeView.setOnClickListener(null);
    mSetTimeView = null;
    mScoreView.setOnClickListener(null);
    mScoreView = null;
    mJoinqqgroupView.setOnClickListener(null);
    mJoinqqgroupView = null;
    mAboutView.setOnClickListener(null);
    mAboutView = null;
    mUpdateView.setOnClickListener(null);
    mUpdateView = null;
  }
}
