package com.fennotix.vpn.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.compents.tv.tvrecyclerview.widget.TvRecyclerView;

/**
 * Binding for activity_product_list: the account line, the category and package lists and the
 * description of the focused category.
 */
public abstract class ActivityProductListBinding extends ViewDataBinding {
  /**
   * dataList and menuList share a type, so the compiler cannot catch them being passed in the
   * wrong order.
   */
  @NonNull
  public final TvRecyclerView dataList;

  @NonNull
  public final TvRecyclerView menuList;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvProductMsg;

  /**
   * The view arguments follow the field order. The implementation passes each one by its slot in
   * the mapped bindings array.
   */
  protected ActivityProductListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TvRecyclerView dataList, TvRecyclerView menuList, TextView tvMsg, TextView tvProductMsg) {
    // A local field count of 0 means this binding tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.dataList = dataList;
    this.menuList = menuList;
    this.tvMsg = tvMsg;
    this.tvProductMsg = tvProductMsg;
  }

  /**
   * With attachToRoot true the view is added to root at once. Pass false when the parent adds it
   * itself.
   */
  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component so callers don't have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end up here. The layout id decides which binding class the framework
    // builds.
    return ViewDataBinding.<ActivityProductListBinding>inflateInternal(inflater, R.layout.activity_product_list, root, attachToRoot, component);
  }

  /**
   * With no parent, layout params declared on the root element are not applied.
   */
  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the caller must attach the returned root view itself.
    return ViewDataBinding.<ActivityProductListBinding>inflateInternal(inflater, R.layout.activity_product_list, null, false, component);
  }

  /**
   * Binds a view that has already been inflated. It must be the root of activity_product_list,
   * because the framework chooses the binding from the layout id.
   */
  public static ActivityProductListBinding bind(@NonNull View view) {
    // The view must come from activity_product_list; a view from another layout gives a different
    // binding or none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)}.
   */
  @Deprecated
  public static ActivityProductListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from R.layout.activity_product_list.
    return (ActivityProductListBinding)bind(component, view, R.layout.activity_product_list);
  }
}
