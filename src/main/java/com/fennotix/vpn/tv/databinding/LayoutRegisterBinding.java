package com.fennotix.vpn.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;

/**
 * Binding for layout_register, the register form included by activity_login: e-mail and
 * password fields and the register button, each in its own container.
 */
public abstract class LayoutRegisterBinding extends ViewDataBinding {
  /**
   * Field names come from the view ids, so edPassword matches ed_password. Renaming an id renames
   * its field.
   */
  @NonNull
  public final EditText edPassword;

  @NonNull
  public final EditText edUsername;

  /**
   * This register form reuses the id layout_button_login, so this field has the same name as the
   * one in LayoutLoginBinding.
   */
  @NonNull
  public final LinearLayout layoutButtonLogin;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final LinearLayout layoutPwd;

  @NonNull
  public final Button register;

  /**
   * The view arguments follow the field order. The implementation passes each one by its slot in
   * the mapped bindings array.
   */
  protected LayoutRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edPassword, EditText edUsername, LinearLayout layoutButtonLogin,
      LinearLayout layoutName, LinearLayout layoutPwd, Button register) {
    // The Impl passes 0 as _localFieldCount because this layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.edPassword = edPassword;
    this.edUsername = edUsername;
    this.layoutButtonLogin = layoutButtonLogin;
    this.layoutName = layoutName;
    this.layoutPwd = layoutPwd;
    this.register = register;
  }

  /**
   * Pass attachToRoot false when the caller adds the root view itself. With true, the view is
   * added to root at once.
   */
  @NonNull
  public static LayoutRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component so callers don't have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static LayoutRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end up here. The layout id decides which binding class the framework
    // builds.
    return ViewDataBinding.<LayoutRegisterBinding>inflateInternal(inflater, R.layout.layout_register, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static LayoutRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout_* attributes on the XML root are not resolved, so the caller
    // must set size and margins when adding the view.
    return ViewDataBinding.<LayoutRegisterBinding>inflateInternal(inflater, R.layout.layout_register, null, false, component);
  }

  /**
   * Binds a view that has already been inflated. It must be the root of layout_register, because
   * the framework chooses the binding from the layout id.
   */
  public static LayoutRegisterBinding bind(@NonNull View view) {
    // The view must be the layout root, not an inner view such as register.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)}.
   */
  @Deprecated
  public static LayoutRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from R.layout.layout_register.
    return (LayoutRegisterBinding)bind(component, view, R.layout.layout_register);
  }
}
