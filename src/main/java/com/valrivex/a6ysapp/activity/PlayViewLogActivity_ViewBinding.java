/*
 * Connects PlayViewLogActivity to its layout. The title and recycler views are looked up as
 * required views and stored in the activity's fields. Debounced clicks on tv_back call settvback,
 * and clicks on clean_all call set_clean_all with the clicked view. unbind nulls the fields and
 * listeners once; calling it again throws.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.GloriousRecyclerView;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;

public class PlayViewLogActivity_ViewBinding implements Unbinder {
  private PlayViewLogActivity target;

  private View tvBackView;

  private View cleanAllView;

  /**
   * Takes the decor view as the root, which holds the content only after setContentView has run.
   */
  public PlayViewLogActivity_ViewBinding(PlayViewLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayViewLogActivity_ViewBinding(final PlayViewLogActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AlwaysMarqueeTextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", GloriousRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'settvback'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settvback();
      }
    });
    // The same local variable is reused for each clickable view; the separate fields keep each
    // view for unbind.
    view = Utils.findRequiredView(source, R.id.clean_all, "method 'set_clean_all'");
    cleanAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_clean_all(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayViewLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.recycler_view = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
    cleanAllView.setOnClickListener(null);
    cleanAllView = null;
  }
}
