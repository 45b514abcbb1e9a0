package com.fennotix.vpn.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;

/**
 * Binding for activity_welcome: the splash screen, which holds the included layout_welcome.
 * The included layout has its own binding, reached through {@link #layoutWelcome}.
 */
public abstract class ActivityWelcomeBinding extends ViewDataBinding {
  /**
   * Views of layout_welcome are reached through this binding, not as fields of this class.
   */
  @NonNull
  public final LayoutWelcomeBinding layoutWelcome;

  /**
   * The view arguments follow the field order. The implementation passes each one by its slot in
   * the mapped bindings array.
   */
  protected ActivityWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutWelcomeBinding layoutWelcome) {
    // A local field count of 0 means this binding tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutWelcome = layoutWelcome;
  }

  /**
   * With attachToRoot true the view is added to root at once. Pass false when the parent adds it
   * itself.
   */
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component so callers don't have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end up here. The layout id decides which binding class the framework
    // builds.
    return ViewDataBinding.<ActivityWelcomeBinding>inflateInternal(inflater, R.layout.activity_welcome, root, attachToRoot, component);
  }

  /**
   * With no parent, layout params declared on the root element are not applied.
   */
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the caller must attach the returned root view itself.
    return ViewDataBinding.<ActivityWelcomeBinding>inflateInternal(inflater, R.layout.activity_welcome, null, false, component);
  }

  /**
   * Binds a view that has already been inflated. It must be the root of activity_welcome, because
   * the framework chooses the binding from the layout id.
   */
  public static ActivityWelcomeBinding bind(@NonNull View view) {
    // The view must come from activity_welcome; a view from another layout gives a different
    // binding or none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)}.
   */
  @Deprecated
  public static ActivityWelcomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from R.layout.activity_welcome.
    return (ActivityWelcomeBinding)bind(component, view, R.layout.activity_welcome);
  }
}
