/*
 * Connects BigImageActivity's title, buttons, image, menu and bottom bar to its fields. It sends
 * the clicks of delete, editor, share, info, the image and back to a single click method, which
 * tells them apart by view id. Each clickable view is also kept in its own field here, so unbind
 * can detach its listener after the activity's fields are cleared. Binding must happen after the
 * layout is set, because every lookup is required and throws when the id is absent.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.tormelor.screenrecorder.R;

/**
 * Butter Knife binding for BigImageActivity. The back button has no field, only the click;
 * every click goes to click(), which switches on the view id.
 */
public class BigImageActivity_ViewBinding implements Unbinder {
  private BigImageActivity target;

  private View mDeleteBtnView;

  private View mEditorBtnView;

  private View mShareBtnView;

  private View mImageInfoView;

  private View mShotImageView;

  private View mBackView;

  @UiThread
  public BigImageActivity_ViewBinding(BigImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigImageActivity_ViewBinding(final BigImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts. A missing id, or a view that is not a TextView,
    // throws an IllegalStateException whose message includes the quoted description.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTitle'", TextView.class);
    // A view that has both a field and a click is found once and then cast, so the activity field
    // and mDeleteBtnView hold the same instance.
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteBtn' and method 'click'");
    target.mDeleteBtn = Utils.castView(view, R.id.delete, "field 'mDeleteBtn'", TextView.class);
    mDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editor, "field 'mEditorBtn' and method 'click'");
    target.mEditorBtn = Utils.castView(view, R.id.editor, "field 'mEditorBtn'", TextView.class);
    mEditorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'mShareBtn' and method 'click'");
    target.mShareBtn = Utils.castView(view, R.id.share, "field 'mShareBtn'", TextView.class);
    mShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info, "field 'mImageInfo' and method 'click'");
    target.mImageInfo = Utils.castView(view, R.id.info, "field 'mImageInfo'", ImageView.class);
    mImageInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The PhotoView takes clicks too, so a tap on the image also reaches click, with
    // R.id.imageView as the id.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'mShotImage' and method 'click'");
    target.mShotImage = Utils.castView(view, R.id.imageView, "field 'mShotImage'", PhotoView.class);
    mShotImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mMenuView = Utils.findRequiredViewAsType(source, R.id.menu, "field 'mMenuView'", FrameLayout.class);
    // mBottomBar is stored as a plain View, so no cast check is made.
    target.mBottomBar = Utils.findRequiredView(source, R.id.bottombar, "field 'mBottomBar'");
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    mBackView = view;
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
    BigImageActivity target = this.target;
    // A second unbind throws, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDeleteBtn = null;
    target.mEditorBtn = null;
    target.mShareBtn = null;
    target.mImageInfo = null;
    target.mShotImage = null;
    target.mMenuView = null;
    target.mBottomBar = null;

    // Listeners are removed through the views kept here, since the activity's fields were already
    // nulled above and the back view never had one.
    mDeleteBtnView.setOnClickListener(null);
    mDeleteBtnView = null;
    mEditorBtnView.setOnClickListener(null);
    mEditorBtnView = null;
    mShareBtnView.setOnClickListener(null);
    mShareBtnView = null;
    mImageInfoView.setOnClickListener(null);
    mImageInfoView = null;
    mShotImageView.setOnClickListener(null);
    mShotImageView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
  }
}
