/*
 * Connects a SearchActivity to its layout views and click handlers, and releases them again. The
 * constructor fills the activity's view fields by required lookups. The stop and search buttons
 * get debouncing listeners that call stopbtn_click and searchbtn_click. unbind nulls the fields
 * and removes both listeners, and it fails if called twice.
 */
package com.valrivex.a6ysapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.GloriousRecyclerView;
import com.coorchice.library.SuperTextView;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this.
   */
  private SearchActivity target;

  private View stopBtnView;
  private View searchBtnView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Looks up views under the window's decor view, so setContentView must run first, as
    // onCreateActivity does before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // A missing ID or a view of the wrong class throws, with the quoted text naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GloriousRecyclerView.class);
    target.pageTitleView = Utils.findRequiredViewAsType(source, R.id.pageTitleView, "field 'pageTitleView'", EditText.class);
    target.webViewProgressVIew = Utils.findRequiredViewAsType(source, R.id.webViewProgressVIew, "field 'webViewProgressVIew'", RelativeLayout.class);
    target.headHintSearchIcon = Utils.findRequiredViewAsType(source, R.id.headHintSearchIcon, "field 'headHintSearchIcon'", ImageView.class);
    target.waitingicon = Utils.findRequiredViewAsType(source, R.id.waitingicon, "field 'waitingicon'", ProgressBar.class);
    target.stoplayout = Utils.findRequiredViewAsType(source, R.id.stop_layout, "field 'stoplayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.stop_btn, "field 'stopbtn' and method 'stopbtn_click'");
    target.stopbtn = Utils.castView(view, R.id.stop_btn, "field 'stopbtn'", SuperTextView.class);
    stopBtnView = view;
    // Repeated fast taps on stop reach stopbtn_click once, so shutdownNow is not issued several
    // times in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopbtn_click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchbtn' and method 'searchbtn_click'");
    target.searchbtn = Utils.castView(view, R.id.search_btn, "field 'searchbtn'", TextView.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchbtn_click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.pageTitleView = null;
    target.webViewProgressVIew = null;
    target.headHintSearchIcon = null;
    target.waitingicon = null;
    target.stoplayout = null;
    target.stopbtn = null;
    target.searchbtn = null;

    // The listeners capture the activity, so clearing them releases it from the button views.
    stopBtnView.setOnClickListener(null);
    stopBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
