package com.fennotix.vpn.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.compents.tv.tvrecyclerview.widget.TvRecyclerView;

/**
 * Binding for activity_login: the login/register menu and the two included forms, layout_login
 * and layout_register, each reached through its own binding.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * Views of layout_login are reached through this binding, not as fields of this class.
   */
  @NonNull
  public final LayoutLoginBinding layoutLogin;

  @NonNull
  public final LayoutRegisterBinding layoutRegister;

  @NonNull
  public final TvRecyclerView ryMenuItem;

  /**
   * The view arguments follow the field order. The implementation passes each one by its slot in
   * the mapped bindings array.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutLoginBinding layoutLogin, LayoutRegisterBinding layoutRegister,
      TvRecyclerView ryMenuItem) {
    // A local field count of 0 means this binding tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutLogin = layoutLogin;
    this.layoutRegister = layoutRegister;
    this.ryMenuItem = ryMenuItem;
  }

  /**
   * With attachToRoot true the view is added to root at once. Pass false when the parent adds it
   * itself, as a RecyclerView does.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component so callers don't have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end up here. The layout id decides which binding class the framework
    // builds.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  /**
   * With no parent, layout params declared on the root element are not applied.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the caller must attach the returned root view itself.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Binds a view that has already been inflated. It must be the root of activity_login, because the
   * framework chooses the binding from the layout id.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    // The view must already carry the layout's tag; a view from another layout gives a different
    // binding or none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)}.
   */
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from R.layout.activity_login.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
