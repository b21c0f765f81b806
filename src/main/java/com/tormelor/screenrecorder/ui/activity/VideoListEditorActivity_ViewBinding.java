/*
 * Binds VideoListEditorActivity's back button, select-all and delete texts and its list to fields.
 * It sends the three button clicks to onClick, which receives the tapped view and so its id.
 * unbind nulls the four fields and then detaches the three listeners it kept references to. The
 * recycler view is only looked up; this class sets no adapter or layout on it.
 */
package com.tormelor.screenrecorder.ui.activity;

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
 * Butter Knife binding for VideoListEditorActivity: back, select all and delete go to onClick().
 */
public class VideoListEditorActivity_ViewBinding implements Unbinder {
  private VideoListEditorActivity target;

  private View mBackView;

  private View mSelectorAllBtnView;

  private View mDeleteBtnView;

  @UiThread
  public VideoListEditorActivity_ViewBinding(VideoListEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListEditorActivity_ViewBinding(final VideoListEditorActivity target, View source) {
    this.target = target;

    View view;
    // Each button is found once and then cast, so the activity field and this class's copy hold
    // the same view. A missing id or a wrong type throws an IllegalStateException.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectall, "field 'mSelectorAllBtn' and method 'onClick'");
    target.mSelectorAllBtn = Utils.castView(view, R.id.selectall, "field 'mSelectorAllBtn'", TextView.class);
    mSelectorAllBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteBtn' and method 'onClick'");
    target.mDeleteBtn = Utils.castView(view, R.id.delete, "field 'mDeleteBtn'", TextView.class);
    mDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list is looked up last, so if an earlier lookup throws, this field stays unset.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.mBack = null;
    target.mSelectorAllBtn = null;
    target.mDeleteBtn = null;
    target.mRecyclerView = null;

    // The listeners are detached after the fields are nulled, using the views saved here.
    mBackView.setOnClickListener(null);
    mBackView = null;
    mSelectorAllBtnView.setOnClickListener(null);
    mSelectorAllBtnView = null;
    mDeleteBtnView.setOnClickListener(null);
    mDeleteBtnView = null;
  }
}
