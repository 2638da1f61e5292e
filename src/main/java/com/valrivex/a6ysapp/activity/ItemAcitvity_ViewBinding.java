/*
 * Ties an ItemAcitvity's views to it: collection_yes, collection_no, recyclerView and back become
 * fields, and four views get click handlers. Both favourite icons call the same setCollection.
 * file_downing and share only get listeners, so their views are kept here for unbind. unbind nulls
 * the four fields, detaches every listener and may run only once.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.GloriousRecyclerView;
import com.valrivex.a6ysapp.ui.widget.IconTextView;

public class ItemAcitvity_ViewBinding implements Unbinder {
  private ItemAcitvity target;

  private View collectionYesView;

  private View collectionNoView;

  private View fileDowningView;

  private View shareView;

  /**
   * Uses the decor view as the lookup root, so the content layout must be set first.
   */
  public ItemAcitvity_ViewBinding(ItemAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ItemAcitvity_ViewBinding(final ItemAcitvity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing id is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.collection_yes, "field 'collection_yes' and method 'setCollection'");
    target.collection_yes = Utils.castView(view, R.id.collection_yes, "field 'collection_yes'", IconTextView.class);
    collectionYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCollection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_no, "field 'collection_no' and method 'setCollection'");
    target.collection_no = Utils.castView(view, R.id.collection_no, "field 'collection_no'", IconTextView.class);
    collectionNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCollection(p0);
      }
    });
    // back gets no listener here; ItemAcitvity sets its own after binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GloriousRecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.file_downing, "method 'setfile_downing'");
    fileDowningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setfile_downing();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'setShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShare(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ItemAcitvity target = this.target;
    // Throws on a second call because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collection_yes = null;
    target.collection_no = null;
    target.recyclerView = null;
    target.back = null;

    collectionYesView.setOnClickListener(null);
    collectionYesView = null;
    collectionNoView.setOnClickListener(null);
    collectionNoView = null;
    fileDowningView.setOnClickListener(null);
    fileDowningView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
