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

/**
 * Binds eleven fields and sixteen click handlers on MainActivity. Each clickable view is held here
 * only so unbind can detach its listener.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131230993;

  private View view2131231288;

  private View view2131230865;

  private View view2131231293;

  private View view2131231294;

  private View view2131231119;

  private View view2131231118;

  private View view2131231286;

  private View view2131230828;

  private View view2131230951;

  private View view2131230950;

  private View view2131230724;

  private View view2131230723;

  private View view2131230902;

  private View view2131230721;

  private View view2131230726;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then checks the type, so
    // icon_stop must stay an IconTextView in the layout or binding throws.
    view = Utils.findRequiredView(source, R.id.icon_stop, "field 'icon_stop' and method 'set_icon_stop'");
    target.icon_stop = Utils.castView(view, R.id.icon_stop, "field 'icon_stop'", IconTextView.class);
    view2131230993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_icon_stop();
      }
    });
    // Field only: icon_refresh gets no click handler here.
    target.icon_refresh = Utils.findRequiredViewAsType(source, R.id.icon_refresh, "field 'icon_refresh'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvclose' and method 'tvclose_onclick'");
    target.tvclose = Utils.castView(view, R.id.tv_close, "field 'tvclose'", IconTextView.class);
    view2131231288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvclose_onclick(p0);
      }
    });
    target.pageTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'pageTitleView'", AlwaysMarqueeTextView.class);
    target.pagePlayHite = Utils.findRequiredViewAsType(source, R.id.pagePlayHite, "field 'pagePlayHite'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.clost_msg, "field 'clost_msg' and method 'clost_msg_click'");
    target.clost_msg = Utils.castView(view, R.id.clost_msg, "field 'clost_msg'", IconTextView.class);
    view2131230865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clost_msg_click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shoucang, "field 'tv_shoucang' and method 'tv_shoucang_click'");
    target.tv_shoucang = Utils.castView(view, R.id.tv_shoucang, "field 'tv_shoucang'", IconTextView.class);
    view2131231293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_shoucang_click();
      }
    });
    // tv_shoucang and tv_shoucang_yes share tv_shoucang_click, which takes no view. The handler
    // cannot tell which one was tapped and must rely on MainActivity's own state.
    view = Utils.findRequiredView(source, R.id.tv_shoucang_yes, "field 'tv_shoucang_yes' and method 'tv_shoucang_click'");
    target.tv_shoucang_yes = Utils.castView(view, R.id.tv_shoucang_yes, "field 'tv_shoucang_yes'", IconTextView.class);
    view2131231294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_shoucang_click();
      }
    });
    // play_btn2 and play_btn both call play_btn_click with no argument, so tapping either does the
    // same thing.
    view = Utils.findRequiredView(source, R.id.play_btn2, "field 'play_btn2' and method 'play_btn_click'");
    target.play_btn2 = Utils.castView(view, R.id.play_btn2, "field 'play_btn2'", SuperTextView.class);
    view2131231119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play_btn_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'play_btn' and method 'play_btn_click'");
    target.play_btn = Utils.castView(view, R.id.play_btn, "field 'play_btn'", SuperTextView.class);
    view2131231118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play_btn_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvback' and method 'tvback_click'");
    target.tvback = Utils.castView(view, R.id.tv_back, "field 'tvback'", IconTextView.class);
    view2131231286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvback_click();
      }
    });
    // From here on the views are click-only: MainActivity holds no field for them, and removing an
    // id from the layout still makes binding throw.
    view = Utils.findRequiredView(source, R.id.bottomRefreshButton, "method 'set_bottomRefreshButton'");
    view2131230828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_bottomRefreshButton();
      }
    });
    // setFileDowning and setfile_downend receive the tapped view; the other click-only handlers
    // take no argument.
    view = Utils.findRequiredView(source, R.id.file_downing, "method 'setFileDowning'");
    view2131230951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFileDowning(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_downend, "method 'setfile_downend'");
    view2131230950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setfile_downend(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.DownBtn, "method 'set_DownBtn'");
    view2131230724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_DownBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.CopyBtn, "method 'set_CopyBtn'");
    view2131230723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_CopyBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.down_btn, "method 'set_down_btn'");
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_down_btn();
      }
    });
    view = Utils.findRequiredView(source, R.id.BackBtn, "method 'set_BackBtn'");
    view2131230721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_BackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.ForwarBtn, "method 'set_ForwarBtn'");
    view2131230726 = view;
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
    // Calling unbind twice throws. Target is cleared before the fields so the check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eleven bound fields are cleared on MainActivity; click-only views have no field
    // there.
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

    // Each listener is detached before its reference is dropped, since every listener reaches the
    // activity through target.
    view2131230993.setOnClickListener(null);
    view2131230993 = null;
    view2131231288.setOnClickListener(null);
    view2131231288 = null;
    view2131230865.setOnClickListener(null);
    view2131230865 = null;
    view2131231293.setOnClickListener(null);
    view2131231293 = null;
    view2131231294.setOnClickListener(null);
    view2131231294 = null;
    view2131231119.setOnClickListener(null);
    view2131231119 = null;
    view2131231118.setOnClickListener(null);
    view2131231118 = null;
    view2131231286.setOnClickListener(null);
    view2131231286 = null;
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
    view2131230951.setOnClickListener(null);
    view2131230951 = null;
    view2131230950.setOnClickListener(null);
    view2131230950 = null;
    view2131230724.setOnClickListener(null);
    view2131230724 = null;
    view2131230723.setOnClickListener(null);
    view2131230723 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230721.setOnClickListener(null);
    view2131230721 = null;
    view2131230726.setOnClickListener(null);
    view2131230726 = null;
  }
}
