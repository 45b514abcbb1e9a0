package com.fennotix.vpn.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;

/**
 * Binds layout_register. It declares no variables or observable fields, so a rebind only clears
 * the dirty state.
 */
public class LayoutRegisterBindingImpl extends LayoutRegisterBinding {

    /**
     * The layout has no include tags that need bindings of their own, so there is no include
     * table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids left out of this map get no slot and no field.
        sViewsWithIds = new android.util.SparseIntArray();
        // The value for each id is its slot in the bindings array. Slot 0 is the root.
        sViewsWithIds.put(R.id.layout_name, 1);
        sViewsWithIds.put(R.id.ed_username, 2);
        sViewsWithIds.put(R.id.layout_pwd, 3);
        sViewsWithIds.put(R.id.ed_password, 4);
        sViewsWithIds.put(R.id.layout_button_login, 5);
        // The highest slot, 6, must stay below the count passed to mapBindings (7).
        sViewsWithIds.put(R.id.register, 6);
    }
    /**
     * The root has no mapped id and is reached only through slot 0. The cast requires the layout's
     * root to be a LinearLayout.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 7 slots: the root plus 6 mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the field order of the base class, so the slots appear out of numeric
        // order. Casts must use the same slot numbers as the maps above.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Button) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag so the framework can store its own binding tag there.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, which is how later lookups of the view's binding
        // find it.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass. That pass only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags is made under this lock.
        synchronized(this) {
                // 0x1 is the only flag this layout has, as the mapping at the end shows.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, the value is dropped, and the result is true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically. With no expressions to evaluate, the pass leaves
        // the views untouched.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
