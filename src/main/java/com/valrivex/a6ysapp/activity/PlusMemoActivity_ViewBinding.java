/*
 * Connects a PlusMemoActivity to the views in its layout and detaches them again. The constructor
 * looks up each required view by ID and stores it in the activity's fields. For five buttons it
 * also registers a debouncing click listener that calls a handler method on the activity. It keeps
 * those button views so that unbind can remove their listeners. unbind can succeed only once,
 * because it nulls the target and a second call then throws.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.coorchice.library.SuperTextView;

public class PlusMemoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null means unbind has already run, which is what the check in unbind
   * tests.
   */
  private PlusMemoActivity target;

  /**
   * The button views are held only so unbind can clear their listeners; the back button has no
   * activity field, so backBtnView is its sole reference.
   */
  private View stopBtnView;
  private View delBtnView;
  private View shareBtnView;
  private View updateBtnView;
  private View backBtnView;

  @UiThread
  public PlusMemoActivity_ViewBinding(PlusMemoActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlusMemoActivity_ViewBinding(final PlusMemoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the ID is missing or the view has another type; the quoted
    // text names the field in that exception.
    target.cancel_bg = Utils.findRequiredViewAsType(source, R.id.cancel_bg, "field 'cancel_bg'", RelativeLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SuperTextView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.contect = Utils.findRequiredViewAsType(source, R.id.contect, "field 'contect'", TextView.class);
    target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stop_btn, "field 'stop_btn' and method 'setStop_btn'");
    target.stop_btn = Utils.castView(view, R.id.stop_btn, "field 'stop_btn'", SuperTextView.class);
    stopBtnView = view;
    // The debouncing listener collapses rapid repeat taps so the activity handler runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setStop_btn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_btn, "field 'del_btn' and method 'setDel_btn'");
    target.del_btn = Utils.castView(view, R.id.del_btn, "field 'del_btn'", SuperTextView.class);
    delBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDel_btn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'share_btn' and method 'setShare_btn'");
    target.share_btn = Utils.castView(view, R.id.share_btn, "field 'share_btn'", SuperTextView.class);
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShare_btn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_btn, "field 'update_btn' and method 'update_btn_click'");
    target.update_btn = Utils.castView(view, R.id.update_btn, "field 'update_btn'", SuperTextView.class);
    updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update_btn_click(p0);
      }
    });
    // The back button is bound for its click only; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'close_click'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close_click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlusMemoActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel_bg = null;
    target.img = null;
    target.txt = null;
    target.author = null;
    target.contect = null;
    target.memo = null;
    target.status = null;
    target.stop_btn = null;
    target.del_btn = null;
    target.share_btn = null;
    target.update_btn = null;

    // The anonymous listeners capture the activity, so removing them stops the views from holding
    // it after unbind.
    stopBtnView.setOnClickListener(null);
    stopBtnView = null;
    delBtnView.setOnClickListener(null);
    delBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
