/*
 * ButterKnife binding for the student search screen. The constructor finds each annotated view by
 * id, stores it in the activity's fields, and attaches click listeners that send the back and
 * search taps to onViewClicked. unbind reverses this by clearing those fields and listeners, and
 * it may run only once.
 */
package com.elsania.eyehealth.zxing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class SearchFromDbActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind is detected.
   */
  private SearchFromDbActivity target;

  /**
   * Kept so unbind can remove the listener from the back icon.
   */
  private View viewIconBack;

  /**
   * Kept so unbind can remove the listener from the search button.
   */
  private View viewSearch;

  public SearchFromDbActivity_ViewBinding(SearchFromDbActivity target) {
    // Binds against the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SearchFromDbActivity_ViewBinding(final SearchFromDbActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a view with this id is missing or has another type; the quoted field name is used
    // in that error message.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input_txt, "field 'etInput'", EditText.class);
    target.ivSearchResult = Utils.findRequiredViewAsType(source, R.id.iv_search_result, "field 'ivSearchResult'", ImageView.class);
    target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.rlNoResult = Utils.findRequiredViewAsType(source, R.id.rl_no_result, "field 'rlNoResult'", RelativeLayout.class);
    target.llSearchResult = Utils.findRequiredViewAsType(source, R.id.rl_search_result, "field 'llSearchResult'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_icon_back, "method 'onViewClicked'");
    viewIconBack = view;
    // Debounced listener, so a rapid double tap does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchFromDbActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.ivSearchResult = null;
    target.tvSearchResult = null;
    target.rvSearchResult = null;
    target.rlNoResult = null;
    target.llSearchResult = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listener classes.
    viewIconBack.setOnClickListener(null);
    viewIconBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
