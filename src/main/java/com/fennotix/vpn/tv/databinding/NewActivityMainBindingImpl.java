/*
 * Concrete binding for new_activity_main. A static table maps 31 view ids to slots 1 through 31,
 * and the constructor has mapBindings fill a 32-slot array in one walk of the tree. The views are
 * then cast and passed by position to the parent constructor, while slot 0, the root
 * ConstraintLayout, is kept privately. The layout has no variables or binding expressions. So the
 * dirty-flag cycle of invalidateAll, requestRebind and executeBindings tracks one flag and writes
 * nothing to any view.
 */
package com.fennotix.vpn.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;

public class NewActivityMainBindingImpl extends NewActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number must match the index the private constructor reads for that view. For
        // example, R.id.bt_logout maps to slot 20, which becomes the btLogout argument.
        sViewsWithIds.put(R.id.layout_head, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.layout_list, 3);
        sViewsWithIds.put(R.id.layout_userinfo, 4);
        sViewsWithIds.put(R.id.guiderlin01, 5);
        sViewsWithIds.put(R.id.ivlog01, 6);
        sViewsWithIds.put(R.id.tv01, 7);
        sViewsWithIds.put(R.id.tvName, 8);
        sViewsWithIds.put(R.id.tv02, 9);
        sViewsWithIds.put(R.id.tvExpriedTime, 10);
        sViewsWithIds.put(R.id.tv03, 11);
        sViewsWithIds.put(R.id.tvPackageInfo, 12);
        sViewsWithIds.put(R.id.layout_pay, 13);
        sViewsWithIds.put(R.id.guiderlin02, 14);
        sViewsWithIds.put(R.id.ivlog02, 15);
        sViewsWithIds.put(R.id.bt_pay, 16);
        sViewsWithIds.put(R.id.layout_exit, 17);
        sViewsWithIds.put(R.id.guiderlin03, 18);
        sViewsWithIds.put(R.id.ivlog03, 19);
        sViewsWithIds.put(R.id.bt_logout, 20);
        sViewsWithIds.put(R.id.layout_centent, 21);
        sViewsWithIds.put(R.id.progress_button, 22);
        sViewsWithIds.put(R.id.tv_help_msg, 23);
        sViewsWithIds.put(R.id.layout_switch, 24);
        sViewsWithIds.put(R.id.layout_local_goal, 25);
        sViewsWithIds.put(R.id.tv_head02, 26);
        sViewsWithIds.put(R.id.switch_vpn_gogal, 27);
        sViewsWithIds.put(R.id.layout_auto_vpn, 28);
        sViewsWithIds.put(R.id.tv_head, 29);
        sViewsWithIds.put(R.id.switch_auto_vpn, 30);
        sViewsWithIds.put(R.id.tvVersion, 31);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NewActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the array length: the root in slot 0 plus the 31 mapped ids. Mapping a new id to
        // slot 32 would need this number raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private NewActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. For example, slot 1
        // (layout_head) is the twelfth argument and becomes layoutHead. Every cast must match the
        // declared parameter type, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.fennotix.vpn.tv.compents.ProgressButtonView) bindings[22]
            , (com.fennotix.vpn.tv.compents.switchbutton.SwitchButton) bindings[30]
            , (com.fennotix.vpn.tv.compents.switchbutton.SwitchButton) bindings[27]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[31]
            );
        // The root's lookup tag is cleared here, and setRootTag then stores this binding on the
        // root so that later lookups of the view find it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after all fields are assigned, so the scheduled executeBindings pass sees a
        // fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with the single defined flag, bit 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Without declared variables, any id is reported as set and the value is discarded.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Resetting the flags is the only work here; it is done under the lock because
            // invalidateAll writes the same field.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
