package com.fennotix.vpn.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;

/**
 * Binding for layout_dialog_help, the content of the help and confirm dialogs: title, message
 * and the cancel and OK buttons, each in a container that is highlighted while its button has
 * focus.
 */
public abstract class LayoutDialogHelpBinding extends ViewDataBinding {
  /**
   * Field names come from the view ids, so btCancle and layoutCancle follow the id spelling
   * bt_cancle and layout_cancle. Renaming an id renames its field.
   */
  @NonNull
  public final TextView btCancle;

  @NonNull
  public final TextView btOk;

  @NonNull
  public final LinearLayout layoutCancle;

  @NonNull
  public final LinearLayout layoutOk;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * The view arguments follow the field order. The implementation passes each one by its slot in
   * the mapped bindings array.
   */
  protected LayoutDialogHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btCancle, TextView btOk, LinearLayout layoutCancle, LinearLayout layoutOk,
      TextView tvData, TextView tvDialogTitle) {
    // The Impl passes 0 as _localFieldCount because this layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancle = btCancle;
    this.btOk = btOk;
    this.layoutCancle = layoutCancle;
    this.layoutOk = layoutOk;
    this.tvData = tvData;
    this.tvDialogTitle = tvDialogTitle;
  }

  /**
   * Pass attachToRoot false when the caller adds the root view itself, as a dialog does. With
   * true, the view is added to root at once.
   */
  @NonNull
  public static LayoutDialogHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component so callers don't have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static LayoutDialogHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end up here. The layout id decides which binding class the framework
    // builds.
    return ViewDataBinding.<LayoutDialogHelpBinding>inflateInternal(inflater, R.layout.layout_dialog_help, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDialogHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static LayoutDialogHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout_* attributes on the XML root are not resolved, so the caller
    // must set size and margins when adding the view.
    return ViewDataBinding.<LayoutDialogHelpBinding>inflateInternal(inflater, R.layout.layout_dialog_help, null, false, component);
  }

  /**
   * Binds a view that has already been inflated. It must be the root of layout_dialog_help, because
   * the framework chooses the binding from the layout id.
   */
  public static LayoutDialogHelpBinding bind(@NonNull View view) {
    // The view must be the layout root, not one of the inner views such as btOk.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)}.
   */
  @Deprecated
  public static LayoutDialogHelpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from R.layout.layout_dialog_help.
    return (LayoutDialogHelpBinding)bind(component, view, R.layout.layout_dialog_help);
  }
}
