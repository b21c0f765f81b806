/*
 * Binds TransparentActivity's root LinearLayout to mRootView and sends its clicks to click. unbind
 * nulls the field and detaches the listener. The activity field and this class's mRootView hold
 * the same view, which is found once and then cast.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormelor.screenrecorder.R;

/**
 * Butter Knife binding for TransparentActivity: the root layout and its click.
 */
public class TransparentActivity_ViewBinding implements Unbinder {
  private TransparentActivity target;

  private View mRootView;

  @UiThread
  public TransparentActivity_ViewBinding(TransparentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransparentActivity_ViewBinding(final TransparentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView' and method 'click'");
    target.mRootView = Utils.castView(view, R.id.rootView, "field 'mRootView'", LinearLayout.class);
    mRootView = view;
    // Because the whole root takes the click, a tap anywhere on the layout that no child consumes
    // reaches click.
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
    TransparentActivity target = this.target;
    // A second unbind throws, since target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;

    mRootView.setOnClickListener(null);
    mRootView = null;
  }
}
