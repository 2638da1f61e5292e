/*
 * Binds a DownloadCenterActivity's views to its fields and sends clicks on two of them to its
 * methods, then undoes this on unbind. The constructor fails if a required id is missing or its
 * view has the wrong type; unbind may run only once.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;
import com.valrivex.a6ysapp.ui.widget.IconTextView;

public class DownloadCenterActivity_ViewBinding implements Unbinder {
  private DownloadCenterActivity target;

  private View tvCloseView;

  private View tvBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set.
   */
  public DownloadCenterActivity_ViewBinding(DownloadCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownloadCenterActivity_ViewBinding(final DownloadCenterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tv_close' and method 'set_open_filelist'");
    target.tv_close = Utils.castView(view, R.id.tv_close, "field 'tv_close'", IconTextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set_open_filelist();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AlwaysMarqueeTextView.class);
    // tv_back gets no field; the view is kept only so unbind can detach its listener, and its
    // clicks call set_tv_close.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'set_tv_close'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set_tv_close();
      }
    });
  }

  @Override
  public void unbind() {
    DownloadCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw.
    this.target = null;

    target.tv_close = null;
    target.tv_title = null;

    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
