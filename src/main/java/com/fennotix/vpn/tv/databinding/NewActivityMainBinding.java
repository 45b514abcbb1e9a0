/*
 * Gives typed, non-null access to 31 views of the new_activity_main layout. These include text
 * views, guidelines, icons, nested linear, relative and constraint layouts, a ProgressButtonView
 * and two SwitchButton toggles. The data binding runtime creates the layout's concrete subclass,
 * which finds each view by id and passes it into the protected constructor in one fixed argument
 * order. Callers start from the static inflate and bind factories. The short overloads supply
 * DataBindingUtil's default component and forward to the deprecated ones, which call
 * ViewDataBinding directly.
 */
package com.fennotix.vpn.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.compents.ProgressButtonView;
import com.fennotix.vpn.tv.compents.switchbutton.SwitchButton;

public abstract class NewActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView btLogout;

  @NonNull
  public final TextView btPay;

  @NonNull
  public final Guideline guiderlin01;

  @NonNull
  public final Guideline guiderlin02;

  @NonNull
  public final Guideline guiderlin03;

  @NonNull
  public final ImageView ivlog01;

  @NonNull
  public final ImageView ivlog02;

  @NonNull
  public final ImageView ivlog03;

  @NonNull
  public final LinearLayout layoutAutoVpn;

  @NonNull
  public final RelativeLayout layoutCentent;

  @NonNull
  public final ConstraintLayout layoutExit;

  @NonNull
  public final RelativeLayout layoutHead;

  @NonNull
  public final LinearLayout layoutList;

  @NonNull
  public final LinearLayout layoutLocalGoal;

  @NonNull
  public final ConstraintLayout layoutPay;

  @NonNull
  public final LinearLayout layoutSwitch;

  @NonNull
  public final ConstraintLayout layoutUserinfo;

  @NonNull
  public final ProgressButtonView progressButton;

  @NonNull
  public final SwitchButton switchAutoVpn;

  @NonNull
  public final SwitchButton switchVpnGogal;

  @NonNull
  public final TextView tv01;

  @NonNull
  public final TextView tv02;

  @NonNull
  public final TextView tv03;

  @NonNull
  public final TextView tvExpriedTime;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvHead02;

  @NonNull
  public final TextView tvHelpMsg;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPackageInfo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  /**
   * Parameters are in alphabetical order of field name, and the subclass passes views by position.
   * Inserting or reordering a parameter therefore swaps views of the same type unless the subclass
   * call is changed to match. For example, moving tv02 ahead of tv01 would bind each TextView to
   * the other's field without any compile error.
   */
  protected NewActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btLogout, TextView btPay, Guideline guiderlin01, Guideline guiderlin02,
      Guideline guiderlin03, ImageView ivlog01, ImageView ivlog02, ImageView ivlog03,
      LinearLayout layoutAutoVpn, RelativeLayout layoutCentent, ConstraintLayout layoutExit,
      RelativeLayout layoutHead, LinearLayout layoutList, LinearLayout layoutLocalGoal,
      ConstraintLayout layoutPay, LinearLayout layoutSwitch, ConstraintLayout layoutUserinfo,
      ProgressButtonView progressButton, SwitchButton switchAutoVpn, SwitchButton switchVpnGogal,
      TextView tv01, TextView tv02, TextView tv03, TextView tvExpriedTime, TextView tvHead,
      TextView tvHead02, TextView tvHelpMsg, TextView tvName, TextView tvPackageInfo,
      TextView tvTitle, TextView tvVersion) {
    // _localFieldCount sizes ViewDataBinding's table of observed fields; a layout with no
    // observable expressions passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btLogout = btLogout;
    this.btPay = btPay;
    this.guiderlin01 = guiderlin01;
    this.guiderlin02 = guiderlin02;
    this.guiderlin03 = guiderlin03;
    this.ivlog01 = ivlog01;
    this.ivlog02 = ivlog02;
    this.ivlog03 = ivlog03;
    this.layoutAutoVpn = layoutAutoVpn;
    this.layoutCentent = layoutCentent;
    this.layoutExit = layoutExit;
    this.layoutHead = layoutHead;
    this.layoutList = layoutList;
    this.layoutLocalGoal = layoutLocalGoal;
    this.layoutPay = layoutPay;
    this.layoutSwitch = layoutSwitch;
    this.layoutUserinfo = layoutUserinfo;
    this.progressButton = progressButton;
    this.switchAutoVpn = switchAutoVpn;
    this.switchVpnGogal = switchVpnGogal;
    this.tv01 = tv01;
    this.tv02 = tv02;
    this.tv03 = tv03;
    this.tvExpriedTime = tvExpriedTime;
    this.tvHead = tvHead;
    this.tvHead02 = tvHead02;
    this.tvHelpMsg = tvHelpMsg;
    this.tvName = tvName;
    this.tvPackageInfo = tvPackageInfo;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static NewActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which stays null unless DataBindingUtil.setDefaultComponent
    // was called earlier.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static NewActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.new_activity_main. When attachToRoot is true, the new hierarchy is added
    // to root. When it is false, root only provides layout parameters for the inflated view.
    return ViewDataBinding.<NewActivityMainBinding>inflateInternal(inflater, R.layout.new_activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static NewActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the default component is looked up on every call.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static NewActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the inflated view detached, so the caller must attach
    // it, for example through setContentView.
    return ViewDataBinding.<NewActivityMainBinding>inflateInternal(inflater, R.layout.new_activity_main, null, false, component);
  }

  public static NewActivityMainBinding bind(@NonNull View view) {
    // Used when the view tree was inflated by other code and only the typed accessors are needed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Use {@link #bind(View)}.
   */
  @Deprecated
  public static NewActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the runtime which binding class to build. The view must be the root
    // inflated from new_activity_main for the views to be found.
    return (NewActivityMainBinding)bind(component, view, R.layout.new_activity_main);
  }
}
