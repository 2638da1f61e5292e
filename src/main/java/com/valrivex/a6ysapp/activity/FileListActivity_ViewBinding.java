/*
 * Ties the file-list screen's views to a FileListActivity and undoes that binding in unbind. The
 * constructor finds tv_close and tv_title by id under one root view and stores them in the
 * activity's fields. It also gives tv_close and tv_back click listeners that call the activity's
 * handlers. unbind clears the fields and the listeners, and it may run only once.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;
import com.valrivex.a6ysapp.ui.widget.IconTextView;

public class FileListActivity_ViewBinding implements Unbinder {
  private FileListActivity target;

  private View tvCloseView;

  private View tvBackView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set
   * or the required lookups fail.
   */
  public FileListActivity_ViewBinding(FileListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileListActivity_ViewBinding(final FileListActivity target, View source) {
    this.target = target;

    View view;
    // tv_close is both a field and a click target, so the view is fetched once and the same object
    // is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tv_close' and method 'set_del_all'");
    target.tv_close = Utils.castView(view, R.id.tv_close, "field 'tv_close'", IconTextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_del_all();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AlwaysMarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'set_tv_close'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_tv_close();
      }
    });
  }

  @Override
  public void unbind() {
    FileListActivity target = this.target;
    // The target is read and nulled first, so a second call throws instead of touching views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_close = null;
    target.tv_title = null;

    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
