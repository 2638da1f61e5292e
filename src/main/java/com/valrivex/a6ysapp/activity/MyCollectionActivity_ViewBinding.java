/*
 * Connects MyCollectionActivity to its layout. The constructor looks up the required views under a
 * root view, stores the recycler in the activity's field, and wires debounced clicks on clean_all
 * and tv_back to set_clean_all and settvback. unbind reverses this and may run only once.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.GloriousRecyclerView;

public class MyCollectionActivity_ViewBinding implements Unbinder {
  private MyCollectionActivity target;

  private View cleanAllView;

  private View tvBackView;

  /**
   * Uses the window's decor view as the root, so it finds the views only after the activity's
   * content view has been set.
   */
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCollectionActivity_ViewBinding(final MyCollectionActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", GloriousRecyclerView.class);
    // If the id is missing, this throws with the given description instead of returning null.
    view = Utils.findRequiredView(source, R.id.clean_all, "method 'set_clean_all'");
    cleanAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_clean_all(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'settvback'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settvback();
      }
    });
  }

  @Override
  public void unbind() {
    MyCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;

    cleanAllView.setOnClickListener(null);
    cleanAllView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
