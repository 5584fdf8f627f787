/*
 * Looks up the views of SingerNameListFragment's layout inside the given root view, stores them in
 * the fragment's fields, and connects both retry buttons to the fragment's SetRetry method. The
 * constructor does all of the binding at once. unbind reverses it by clearing the fields and the
 * click listeners. unbind may be called only once, and after that the binder holds no reference to
 * the fragment.
 */
package com.CaltaRex.JioMusicPlayer.Fragment.Profile;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.CaltaRex.JioMusicPlayer.R;
import com.CaltaRex.JioMusicPlayer.Utility.PinHeader.IndexLayoutManager;

public class SingerNameListFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here is how a second unbind call is detected.
   */
  private SingerNameListFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the btn_retry view.
   */
  private View viewRetry;

  private View viewRetryInternet;

  public SingerNameListFragment_ViewBinding(final SingerNameListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or if the view is not of the given class,
    // so a layout that loses one of these ids fails here, when the view is created.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout_name_list_fragment, "field 'frameLayout'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.indexLayoutManager = Utils.findRequiredViewAsType(source, R.id.index_layout, "field 'indexLayoutManager'", IndexLayoutManager.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'SetRetry'");
    viewRetry = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap calls SetRetry only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetRetry();
      }
    });
    // The no-internet retry button triggers the same SetRetry as btn_retry.
    view = Utils.findRequiredView(source, R.id.btn_retry_internet, "method 'SetRetry'");
    viewRetryInternet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetRetry();
      }
    });
  }

  @Override
  public void unbind() {
    SingerNameListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.frameLayout = null;
    target.recyclerView = null;
    target.indexLayoutManager = null;
    target.ll_no_data = null;
    target.ll_no_internet = null;
    target.ll_no_record = null;

    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewRetryInternet.setOnClickListener(null);
    viewRetryInternet = null;
  }
}
