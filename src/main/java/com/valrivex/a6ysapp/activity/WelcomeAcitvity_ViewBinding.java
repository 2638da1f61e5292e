/*
 * RecyclerView adapter for the episode list shown inside DeviceListActivity. Each row shows an
 * ItemListBean title; the row whose URL equals current_url is highlighted and has no click action.
 * Other rows look up a finished download for the same source page URL and prefer its local file. A
 * click stops the host, calls set_tv_close, sets PlayActivity.auto_bigscreen and opens either the
 * browser or the player, chosen by the URL suffix; mActivity must be a DeviceListActivity or the
 * cast fails on click.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.coorchice.library.SuperTextView;

public class WelcomeAcitvity_ViewBinding implements Unbinder {
  private WelcomeAcitvity target;

  private View retryBtnView;

  public WelcomeAcitvity_ViewBinding(WelcomeAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeAcitvity_ViewBinding(final WelcomeAcitvity target, View source) {
    this.target = target;

    View view;
    target.not_network = Utils.findRequiredViewAsType(source, R.id.not_network, "field 'not_network'", RelativeLayout.class);
    target.a6logo = Utils.findRequiredViewAsType(source, R.id.a6logo, "field 'a6logo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.retry_btn, "field 'retry_btn' and method 'retry_btn_click'");
    target.retry_btn = Utils.castView(view, R.id.retry_btn, "field 'retry_btn'", SuperTextView.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry_btn_click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.not_network = null;
    target.a6logo = null;
    target.retry_btn = null;

    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
  }
}
