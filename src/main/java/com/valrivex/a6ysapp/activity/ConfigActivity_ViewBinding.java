/*
 * Binds a ConfigActivity's layout to the activity with ButterKnife. The constructor looks up two
 * text views, stores them in the activity's fields, then finds eleven clickable views and gives
 * each a debounced click listener that calls one of the activity's handler methods. Each clickable
 * view is kept in a field of its own so that unbind can later remove its listener. The constructor
 * runs first; unbind then clears the target and every stored view, and a second unbind throws.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;

public class ConfigActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving bindings and clicks; null means unbind has already run.
   */
  private ConfigActivity target;

  /**
   * Each view field holds a clicked view only so unbind can detach its listener, because the
   * anonymous listener captures target and would otherwise keep the activity referenced.
   */
  private View yjfkView;

  private View cleanCacheAllView;

  private View myViewlogView;

  private View myPlaylogView;

  private View tvBackView;

  private View tvCloseView;

  private View myDownloadendView;

  private View myDownloadingView;

  private View myCollectionView;

  private View mzsmQqtsView;

  private View fxappView;

  /**
   * Uses the window's decor view as the lookup root, so ids are searched across the whole window;
   * the content view must already be set or the required lookups throw.
   */
  public ConfigActivity_ViewBinding(ConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfigActivity_ViewBinding(final ConfigActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the given type; the
    // quoted string names the field in that error.
    target.banben_txt = Utils.findRequiredViewAsType(source, R.id.banben_txt, "field 'banben_txt'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AlwaysMarqueeTextView.class);
    // The local view is reused for every binding, so each listener must be attached before the
    // next lookup reassigns it.
    view = Utils.findRequiredView(source, R.id.yjfk, "method 'setyjfk'");
    yjfkView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one is handled, so rapid double taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // setyjfk takes no argument, as does set_fxapp below; the other handlers receive the
        // clicked view.
        target.setyjfk();
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_cache_all, "method 'set_clean_cache_all'");
    cleanCacheAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set_clean_cache_all(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_viewlog, "method 'setMy_viewlog'");
    myViewlogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setMy_viewlog(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_playlog, "method 'setMy_playlog'");
    myPlaylogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setMy_playlog(v);
      }
    });
    // Both tv_back and tv_close call set_tv_close, so the two controls behave the same.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'set_tv_close'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set_tv_close(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'set_tv_close'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set_tv_close(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_downloadend, "method 'set_my_downloadend'");
    myDownloadendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set_my_downloadend(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_downloading, "method 'set_my_downloadimg'");
    myDownloadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set_my_downloadimg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_collection, "method 'set_my_collection'");
    myCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set_my_collection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mzsm_qqts, "method 'set_mzsm_qqts'");
    mzsmQqtsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set_mzsm_qqts(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fxapp, "method 'set_fxapp'");
    fxappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.set_fxapp();
      }
    });
  }

  @Override
  public void unbind() {
    ConfigActivity target = this.target;
    // Guards the precondition that unbind runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so a repeated call hits the guard above.
    this.target = null;

    target.banben_txt = null;
    target.tv_title = null;

    // Listeners are removed before the references are dropped; nulling only the field would leave
    // the listener, and through it the activity, attached to the view.
    yjfkView.setOnClickListener(null);
    yjfkView = null;
    cleanCacheAllView.setOnClickListener(null);
    cleanCacheAllView = null;
    myViewlogView.setOnClickListener(null);
    myViewlogView = null;
    myPlaylogView.setOnClickListener(null);
    myPlaylogView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    myDownloadendView.setOnClickListener(null);
    myDownloadendView = null;
    myDownloadingView.setOnClickListener(null);
    myDownloadingView = null;
    myCollectionView.setOnClickListener(null);
    myCollectionView = null;
    mzsmQqtsView.setOnClickListener(null);
    mzsmQqtsView = null;
    fxappView.setOnClickListener(null);
    fxappView = null;
  }
}
