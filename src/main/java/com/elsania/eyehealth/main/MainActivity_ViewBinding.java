/*
 * Binds MainActivity's layout views to its fields and sends taps on two of them to onViewClicked,
 * following ButterKnife's Unbinder contract. The constructor looks up each required view by id
 * under the source view, casts it to the field's type and stores it on the target. It also keeps
 * its own references to the two clickable views. unbind reverses this exactly once: it nulls the
 * target fields, detaches the click listeners and clears those references, and a second call
 * throws.
 */
package com.elsania.eyehealth.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.MyDrawerLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, so unbind uses it as its
   * already-cleared flag.
   */
  private MainActivity target;

  /**
   * Kept so unbind can still remove the click listener from the ll_main view after the target
   * field is nulled.
   */
  private View llMainView;
  private View llRecordView;

  /**
   * Uses the window's decor view as the lookup root, so every bound id must exist somewhere in the
   * activity's view hierarchy.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent, so a layout lacking
    // any of these ids stops binding at that point.
    view = Utils.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = Utils.castView(view, R.id.drawerLayout, "field 'drawerLayout'", MyDrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_main, "field 'llMain' and method 'onViewClicked'");
    target.llMain = Utils.castView(view, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    llMainView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession. Both
    // clickable views share one handler, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record, "field 'llRecord' and method 'onViewClicked'");
    target.llRecord = Utils.castView(view, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    llRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_connect, "field 'rlConnectDevice'");
    target.rlConnectDevice = Utils.castView(view, R.id.rl_connect, "field 'rlConnectDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
    target.rlContainer = Utils.castView(view, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_group, "field 'tabGroup'");
    target.tabGroup = Utils.castView(view, R.id.ll_tab_group, "field 'tabGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a double unbind; because the target is cleared right after, any later call
    // trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.llMain = null;
    target.llRecord = null;
    target.rlConnectDevice = null;
    target.rlContainer = null;
    target.tabGroup = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // holds the target, and would otherwise keep the activity reachable from these views.
    llMainView.setOnClickListener(null);
    llMainView = null;
    llRecordView.setOnClickListener(null);
    llRecordView = null;
  }
}
