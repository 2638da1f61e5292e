/*
 * Ties the home screen's views to an IndexActivity. Twelve views are stored in the activity's
 * fields, and seven views get click listeners that call the activity's handlers. Every lookup runs
 * against one root view, and a required id that is missing makes construction fail instead of
 * leaving a null field. Each clickable view is also kept in a private field here, because unbind
 * needs it to drop the listener. unbind clears the activity's fields and those references in one
 * pass, and it may run only once.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.GloriousRecyclerView;
import com.valrivex.a6ysapp.ui.widget.AutoLinefeedLayout;
import com.valrivex.a6ysapp.ui.widget.IconTextView;
import com.coorchice.library.SuperTextView;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  private View updateNewBtnView;

  private View searchBtnView;

  private View appShareView;

  private View appConfigView;

  private View clearSearchHistoryView;

  private View bottomView;

  private View appShoucanView;

  /**
   * The decor view covers the whole window, so this form fits an activity whose layout was set
   * with setContentView beforehand.
   */
  public IndexActivity_ViewBinding(IndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IndexActivity_ViewBinding(final IndexActivity target, View source) {
    this.target = target;

    View view;
    // Fields without a handler are looked up and typed in one call. The description string names
    // the field in the error if the id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GloriousRecyclerView.class);
    target.update_new = Utils.findRequiredViewAsType(source, R.id.update_new, "field 'update_new'", LinearLayout.class);
    // Views that are both a field and a click target are fetched once and cast to the field type.
    // The same object is kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.update_new_btn, "field 'update_new_btn' and method 'setupdate_new_btn'");
    target.update_new_btn = Utils.castView(view, R.id.update_new_btn, "field 'update_new_btn'", SuperTextView.class);
    updateNewBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the one
    // that got through, so a quick double tap reaches setupdate_new_btn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setupdate_new_btn(p0);
      }
    });
    // keyword gets no handler here; only its reference is stored in the activity.
    target.keyword = Utils.findRequiredViewAsType(source, R.id.keyword, "field 'keyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'search_btn' and method 'search_btn_click'");
    target.search_btn = Utils.castView(view, R.id.search_btn, "field 'search_btn'", SuperTextView.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search_btn_click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_share, "field 'app_share' and method 'setApp_share'");
    target.app_share = Utils.castView(view, R.id.app_share, "field 'app_share'", IconTextView.class);
    appShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setApp_share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_config, "field 'app_config' and method 'setApp_config'");
    target.app_config = Utils.castView(view, R.id.app_config, "field 'app_config'", IconTextView.class);
    appConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers here, setApp_config takes no view argument, so the clicked
        // view is not passed on.
        target.setApp_config();
      }
    });
    target.app_notice_line = Utils.findRequiredViewAsType(source, R.id.app_notice_line, "field 'app_notice_line'", LinearLayout.class);
    target.app_notice = Utils.findRequiredViewAsType(source, R.id.app_notice, "field 'app_notice'", SuperTextView.class);
    target.history_records = Utils.findRequiredViewAsType(source, R.id.history_records, "field 'history_records'", AutoLinefeedLayout.class);
    target.search_history_line = Utils.findRequiredViewAsType(source, R.id.search_history_line, "field 'search_history_line'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.clear_search_history, "field 'clear_search_history' and method 'setClear_search_history'");
    target.clear_search_history = Utils.castView(view, R.id.clear_search_history, "field 'clear_search_history'", IconTextView.class);
    clearSearchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClear_search_history(p0);
      }
    });
    // bottom and app_shoucan get no field, only a listener. Their views are kept in bottomView
    // and appShoucanView just so unbind can clear those listeners.
    view = Utils.findRequiredView(source, R.id.bottom, "method 'set_bottom'");
    bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_bottom();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_shoucan, "method 'app_shoucan_click'");
    appShoucanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.app_shoucan_click();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before anything else, so a repeated
    // unbind throws before touching any view.
    IndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.update_new = null;
    target.update_new_btn = null;
    target.keyword = null;
    target.search_btn = null;
    target.app_share = null;
    target.app_config = null;
    target.app_notice_line = null;
    target.app_notice = null;
    target.history_records = null;
    target.search_history_line = null;
    target.clear_search_history = null;

    // The anonymous listeners capture the activity, so removing them leaves the views no longer
    // referring to it.
    updateNewBtnView.setOnClickListener(null);
    updateNewBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    appShareView.setOnClickListener(null);
    appShareView = null;
    appConfigView.setOnClickListener(null);
    appConfigView = null;
    clearSearchHistoryView.setOnClickListener(null);
    clearSearchHistoryView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
    appShoucanView.setOnClickListener(null);
    appShoucanView = null;
  }
}
