package com.fennotix.vpn.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.compents.tv.tvrecyclerview.widget.TvRecyclerView;

/**
 * Binding for activity_order_pay: the price line, the pay channel list and the focused
 * channel's order subject and QR image.
 */
public abstract class ActivityOrderPayBinding extends ViewDataBinding {
  /**
   * Field order here is the constructor's parameter order, which the implementation follows slot
   * by slot.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TvRecyclerView ryMenuItem;

  /**
   * Named after the view id tv_proice; renaming the id in the layout renames this field.
   */
  @NonNull
  public final TextView tvProice;

  @NonNull
  public final TextView tvQrTitle;

  /**
   * The view arguments follow the field order. The implementation passes each one by its slot in
   * the mapped bindings array.
   */
  protected ActivityOrderPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TvRecyclerView ryMenuItem, TextView tvProice, TextView tvQrTitle) {
    // A local field count of 0 means this binding tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    // Fields are final and set once; reinflating the layout gives a new binding, not new views
    // here.
    this.imageView = imageView;
    this.ryMenuItem = ryMenuItem;
    this.tvProice = tvProice;
    this.tvQrTitle = tvQrTitle;
  }

  /**
   * With attachToRoot true the view is added to root at once. Pass false when the parent adds it
   * itself.
   */
  @NonNull
  public static ActivityOrderPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component so callers don't have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ActivityOrderPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end up here. The layout id decides which binding class the framework
    // builds.
    return ViewDataBinding.<ActivityOrderPayBinding>inflateInternal(inflater, R.layout.activity_order_pay, root, attachToRoot, component);
  }

  /**
   * With no parent, layout params declared on the root element are not applied.
   */
  @NonNull
  public static ActivityOrderPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ActivityOrderPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the caller must attach the returned root view itself.
    return ViewDataBinding.<ActivityOrderPayBinding>inflateInternal(inflater, R.layout.activity_order_pay, null, false, component);
  }

  /**
   * Binds a view that has already been inflated. It must be the root of activity_order_pay, because
   * the framework chooses the binding from the layout id.
   */
  public static ActivityOrderPayBinding bind(@NonNull View view) {
    // The view must come from activity_order_pay; a view from another layout gives a different
    // binding or none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)}.
   */
  @Deprecated
  public static ActivityOrderPayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from R.layout.activity_order_pay.
    return (ActivityOrderPayBinding)bind(component, view, R.layout.activity_order_pay);
  }
}
