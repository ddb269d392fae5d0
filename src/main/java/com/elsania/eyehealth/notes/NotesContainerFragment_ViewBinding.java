/*
 * Finds the two selector buttons in the root view and routes their clicks to the fragment's
 * onViewClicked. It keeps both views so that unbind can remove the listeners.
 */
package com.elsania.eyehealth.notes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class NotesContainerFragment_ViewBinding implements Unbinder {
  private NotesContainerFragment target;

  private View eyesView;

  private View diopterView;

  public NotesContainerFragment_ViewBinding(final NotesContainerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rb_selector_eyes, "method 'onViewClicked'");
    eyesView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap switches pages only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both buttons go to the same handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.rb_selector_diopter, "method 'onViewClicked'");
    diopterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws. The target is cleared first, and then both click listeners are removed
    // and the view references dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    eyesView.setOnClickListener(null);
    eyesView = null;
    diopterView.setOnClickListener(null);
    diopterView = null;
  }
}
