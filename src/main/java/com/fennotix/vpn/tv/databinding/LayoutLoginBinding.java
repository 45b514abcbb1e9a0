package com.fennotix.vpn.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;

/**
 * Binding for layout_login, the login form included by activity_login: account and password
 * fields, the remember-password box and the login button, each in its own container.
 */
public abstract class LayoutLoginBinding extends ViewDataBinding {
  /**
   * Field names come from the view ids, so login and checkbox match the ids login and checkbox.
   * Renaming an id renames its field.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout layoutButtonLogin;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final LinearLayout layoutPwd;

  @NonNull
  public final LinearLayout layoutSelectSaveUser;

  @NonNull
  public final Button login;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText username;

  /**
   * The view arguments follow the field order. The implementation passes each one by its slot in
   * the mapped bindings array.
   */
  protected LayoutLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox, LinearLayout layoutButtonLogin, LinearLayout layoutName,
      LinearLayout layoutPwd, LinearLayout layoutSelectSaveUser, Button login, EditText password,
      EditText username) {
    // The Impl passes 0 as _localFieldCount because this layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.layoutButtonLogin = layoutButtonLogin;
    this.layoutName = layoutName;
    this.layoutPwd = layoutPwd;
    this.layoutSelectSaveUser = layoutSelectSaveUser;
    this.login = login;
    this.password = password;
    this.username = username;
  }

  /**
   * Pass attachToRoot false when the caller adds the root view itself. With true, the view is
   * added to root at once. activity_login includes this layout rather than inflating it here.
   */
  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component so callers don't have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end up here. The layout id decides which binding class the framework
    // builds.
    return ViewDataBinding.<LayoutLoginBinding>inflateInternal(inflater, R.layout.layout_login, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout_* attributes on the XML root are not resolved, so the caller
    // must set size and margins when adding the view.
    return ViewDataBinding.<LayoutLoginBinding>inflateInternal(inflater, R.layout.layout_login, null, false, component);
  }

  /**
   * Binds a view that has already been inflated. It must be the root of layout_login, because the
   * framework chooses the binding from the layout id.
   */
  public static LayoutLoginBinding bind(@NonNull View view) {
    // The view must be the layout root, not an inner view such as username.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)}.
   */
  @Deprecated
  public static LayoutLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from R.layout.layout_login.
    return (LayoutLoginBinding)bind(component, view, R.layout.layout_login);
  }
}
