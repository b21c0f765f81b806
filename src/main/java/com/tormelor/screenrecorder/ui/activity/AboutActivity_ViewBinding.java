/*
 * Wires AboutActivity's views to its fields and its back button to onClick, and undoes both in
 * unbind. The one-argument constructor searches the window's decor view, so it must run after the
 * layout is set. A missing id or a wrong view type fails at once with an IllegalStateException
 * that names the field.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormelor.screenrecorder.R;

/**
 * Butter Knife binding for AboutActivity: the title bar views and the back button's click.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View mBackView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    mBackView = view;
    // The debouncing listener ignores a repeat tap until its re-enable post has run on the main
    // thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'mTitle'", TextView.class);
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.appname, "field 'mAppName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mAppName = null;

    mBackView.setOnClickListener(null);
    mBackView = null;
  }
}
