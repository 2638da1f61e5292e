/*
 * Binds MainActivity's views and click handlers in the ButterKnife manner. The constructor assigns
 * eleven target fields and puts a DebouncingOnClickListener on sixteen views. Where a view is both
 * a field and a click target, it is found once with findRequiredView and the same object is cast
 * into the field, so field and listener always refer to one view. Lookups run in source order; a
 * missing id or wrong type throws there, leaving the earlier fields and listeners already set.
 * unbind reverses all of it once, nulling the fields and then detaching and forgetting every
 * stored view.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.ui.widget.AlwaysMarqueeTextView;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.coorchice.library.SuperTextView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each View field below holds a view with a click listener, so unbind can remove that listener
   * later; icon_refresh has no listener and so no such field.
   */
  private View iconStopView;

  private View tvCloseView;

  private View clostMsgView;

  private View tvShoucangView;

  private View tvShoucangYesView;

  private View playBtn2View;

  private View playBtnView;

  private View tvBackView;

  private View bottomRefreshButtonView;

  private View fileDowningView;

  private View fileDownendView;

  private View downloadCenterView;

  private View copyBtnView;

  private View downBtnView;

  private View backBtnView;

  private View forwarBtnView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window's decor view, which requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names both the field and the handler, so an error message shows which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.icon_stop, "field 'icon_stop' and method 'set_icon_stop'");
    target.icon_stop = Utils.castView(view, R.id.icon_stop, "field 'icon_stop'", IconTextView.class);
    iconStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_icon_stop();
      }
    });
    // Bound as a field only, with no click handler.
    target.icon_refresh = Utils.findRequiredViewAsType(source, R.id.icon_refresh, "field 'icon_refresh'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvclose' and method 'tvclose_onclick'");
    target.tvclose = Utils.castView(view, R.id.tv_close, "field 'tvclose'", IconTextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler receives the clicked view, as do clost_msg_click, setFileDowning and
        // setfile_downend; the others take no argument.
        target.tvclose_onclick(p0);
      }
    });
    target.pageTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'pageTitleView'", AlwaysMarqueeTextView.class);
    target.pagePlayHite = Utils.findRequiredViewAsType(source, R.id.pagePlayHite, "field 'pagePlayHite'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.clost_msg, "field 'clost_msg' and method 'clost_msg_click'");
    target.clost_msg = Utils.castView(view, R.id.clost_msg, "field 'clost_msg'", IconTextView.class);
    clostMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clost_msg_click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shoucang, "field 'tv_shoucang' and method 'tv_shoucang_click'");
    target.tv_shoucang = Utils.castView(view, R.id.tv_shoucang, "field 'tv_shoucang'", IconTextView.class);
    tvShoucangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_shoucang_click();
      }
    });
    // tv_shoucang and tv_shoucang_yes both call tv_shoucang_click, so the handler cannot tell from
    // its arguments which one was pressed.
    view = Utils.findRequiredView(source, R.id.tv_shoucang_yes, "field 'tv_shoucang_yes' and method 'tv_shoucang_click'");
    target.tv_shoucang_yes = Utils.castView(view, R.id.tv_shoucang_yes, "field 'tv_shoucang_yes'", IconTextView.class);
    tvShoucangYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_shoucang_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_btn2, "field 'play_btn2' and method 'play_btn_click'");
    target.play_btn2 = Utils.castView(view, R.id.play_btn2, "field 'play_btn2'", SuperTextView.class);
    playBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play_btn_click();
      }
    });
    // play_btn and play_btn2 share play_btn_click in the same way.
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'play_btn' and method 'play_btn_click'");
    target.play_btn = Utils.castView(view, R.id.play_btn, "field 'play_btn'", SuperTextView.class);
    playBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play_btn_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvback' and method 'tvback_click'");
    target.tvback = Utils.castView(view, R.id.tv_back, "field 'tvback'", IconTextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvback_click();
      }
    });
    // From here on, the views drive handlers only and are not written into target fields.
    view = Utils.findRequiredView(source, R.id.bottomRefreshButton, "method 'set_bottomRefreshButton'");
    bottomRefreshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_bottomRefreshButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_downing, "method 'setFileDowning'");
    fileDowningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFileDowning(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_downend, "method 'setfile_downend'");
    fileDownendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setfile_downend(p0);
      }
    });
    // The DownBtn id is stored in downloadCenterView, and calls set_DownBtn; the lower-case
    // down_btn below is a separate view with its own handler set_down_btn.
    view = Utils.findRequiredView(source, R.id.DownBtn, "method 'set_DownBtn'");
    downloadCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_DownBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.CopyBtn, "method 'set_CopyBtn'");
    copyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_CopyBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.down_btn, "method 'set_down_btn'");
    downBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_down_btn();
      }
    });
    // BackBtn calls set_BackBtn and is separate from tv_back, which calls tvback_click.
    view = Utils.findRequiredView(source, R.id.BackBtn, "method 'set_BackBtn'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_BackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.ForwarBtn, "method 'set_ForwarBtn'");
    forwarBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_ForwarBtn();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes any second call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon_stop = null;
    target.icon_refresh = null;
    target.tvclose = null;
    target.pageTitleView = null;
    target.pagePlayHite = null;
    target.clost_msg = null;
    target.tv_shoucang = null;
    target.tv_shoucang_yes = null;
    target.play_btn2 = null;
    target.play_btn = null;
    target.tvback = null;

    // Detaching each listener releases the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    iconStopView.setOnClickListener(null);
    iconStopView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    clostMsgView.setOnClickListener(null);
    clostMsgView = null;
    tvShoucangView.setOnClickListener(null);
    tvShoucangView = null;
    tvShoucangYesView.setOnClickListener(null);
    tvShoucangYesView = null;
    playBtn2View.setOnClickListener(null);
    playBtn2View = null;
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    bottomRefreshButtonView.setOnClickListener(null);
    bottomRefreshButtonView = null;
    fileDowningView.setOnClickListener(null);
    fileDowningView = null;
    fileDownendView.setOnClickListener(null);
    fileDownendView = null;
    downloadCenterView.setOnClickListener(null);
    downloadCenterView = null;
    copyBtnView.setOnClickListener(null);
    copyBtnView = null;
    downBtnView.setOnClickListener(null);
    downBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    forwarBtnView.setOnClickListener(null);
    forwarBtnView = null;
  }
}
