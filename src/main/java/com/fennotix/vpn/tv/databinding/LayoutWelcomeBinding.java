/*
 * Gives typed access to the two views of the layout_welcome layout, a GradienTextView and an
 * ImageView, held as final fields. The static inflate and bind factories hand the work to the
 * androidx data binding runtime. The runtime builds the layout's concrete subclass, finds the
 * views in the inflated hierarchy and passes them into the protected constructor. Each short
 * overload fills in DataBindingUtil's default component and forwards to the deprecated overload
 * that takes an explicit component.
 */
package com.fennotix.vpn.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.compents.gradientextview.GradienTextView;

public abstract class LayoutWelcomeBinding extends ViewDataBinding {
  @NonNull
  public final GradienTextView gradienTextView;

  @NonNull
  public final ImageView logo;

  /**
   * Receives views that the subclass has already located. _localFieldCount goes unchanged to
   * ViewDataBinding, which sizes its observable-field tracking from it.
   */
  protected LayoutWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GradienTextView gradienTextView, ImageView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gradienTextView = gradienTextView;
    this.logo = logo;
  }

  @NonNull
  public static LayoutWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static LayoutWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.layout_welcome. When attachToRoot is false, root only supplies layout
    // parameters and the inflated view is not added to it.
    return ViewDataBinding.<LayoutWelcomeBinding>inflateInternal(inflater, R.layout.layout_welcome, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static LayoutWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is detached and gets no parent
    // layout parameters.
    return ViewDataBinding.<LayoutWelcomeBinding>inflateInternal(inflater, R.layout.layout_welcome, null, false, component);
  }

  public static LayoutWelcomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)}.
   */
  @Deprecated
  public static LayoutWelcomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a layout_welcome hierarchy, because the runtime chooses the
    // binding class from the layout id passed here.
    return (LayoutWelcomeBinding)bind(component, view, R.layout.layout_welcome);
  }
}
