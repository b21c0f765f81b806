/*
 * Looks up SplashActivity's skip label, placeholder image and ad container, stores them in its
 * fields, and unbind sets them back to null. There are no listeners to detach, so unbind only has
 * to guard against a second call.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormelor.screenrecorder.R;

/**
 * Butter Knife binding for SplashActivity: the skip text, the placeholder image and the ad
 * container. No listeners.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.skiploading = Utils.findRequiredViewAsType(source, R.id.skiploading, "field 'skiploading'", TextView.class);
    // The field name and the id differ here: splashHolder is the view with the id loading.
    target.splashHolder = Utils.findRequiredViewAsType(source, R.id.loading, "field 'splashHolder'", ImageView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skiploading = null;
    target.splashHolder = null;
    target.mLoadingLayout = null;
  }
}
