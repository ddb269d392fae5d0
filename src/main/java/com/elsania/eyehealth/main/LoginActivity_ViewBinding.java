/*
 * Binds LoginActivity's views by id into its fields. Clicks on the select-link icon, the login
 * button and the tvLogin text are routed to onViewClicked through debouncing listeners. unbind
 * clears the fields and listeners again. Each required lookup fails when its id is missing from
 * the source view.
 */
package com.elsania.eyehealth.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewIvSelectLink;

  private View viewBtnLogin;

  private View viewTvLogin;

  /**
   * The window's decor view is used as the root for all lookups.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUserName'", EditText.class);
    target.etPassWord = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassWord'", EditText.class);
    View view;
    // The icon is both a field and a click source, so it is looked up once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_select_link, "field 'ivSelectLinkStyle' and method 'onViewClicked'");
    target.ivSelectLinkStyle = Utils.castView(view, R.id.iv_select_link, "field 'ivSelectLinkStyle'", ImageView.class);
    viewIvSelectLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvLinkStyle = Utils.findRequiredViewAsType(source, R.id.tv_current_link_style, "field 'tvLinkStyle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'onViewClicked'");
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etPassWord = null;
    target.ivSelectLinkStyle = null;
    target.tvLinkStyle = null;

    // Removing the listeners drops their references to the activity, so the views no longer call
    // into it.
    viewIvSelectLink.setOnClickListener(null);
    viewIvSelectLink = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
  }
}
