package com.fennotix.vpn.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;

/**
 * Binds activity_login. It declares no variables, so a rebind only clears the dirty state and
 * runs the included bindings' pending passes.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The included layouts sit directly under the root (slot 0); each is bound by its own
        // binding class and lands in its slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Slot 0 is the root that contains the includes. The three arrays are read by index, so
        // names, slots 2 and 3 and layout ids must keep the same order and length.
        sIncludes.setIncludes(0,
            new String[] {"layout_login", "layout_register"},
            new int[] {2, 3},
            new int[] {R.layout.layout_login, R.layout.layout_register});
        // Slot 1 is the only view id; slots 2 and 3 come from the includes above.
        sViewsWithIds = new android.util.SparseIntArray();
        // The value for each id is its slot in the bindings array. Slot 0 is the root.
        sViewsWithIds.put(R.id.ry_menu_item, 1);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 4 slots: the root plus 3 mapped views and included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 2 and 3 hold bindings, not views; a wrong slot here fails with a ClassCastException at
     * runtime.
     */
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the field order of the base class, so the slots appear out of numeric
        // order. Casts must use the same slot numbers as the maps above.
        super(bindingComponent, root, 0
            , (com.fennotix.vpn.tv.databinding.LayoutLoginBinding) bindings[2]
            , (com.fennotix.vpn.tv.databinding.LayoutRegisterBinding) bindings[3]
            , (com.fennotix.vpn.tv.compents.tv.tvrecyclerview.widget.TvRecyclerView) bindings[1]
            );
        // The cast matches the layout's root element; changing that element to another type makes
        // this throw.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag so the framework can store its own binding tag there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Own flags first, then both included bindings, so a full invalidation also
                // refreshes both forms.
                mDirtyFlags = 0x1L;
        }
        layoutLogin.invalidateAll();
        layoutRegister.invalidateAll();
        // Scheduled once after the children are marked, so one frame covers all three bindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending for the whole screen.
        if (layoutLogin.hasPendingBindings()) {
            return true;
        }
        if (layoutRegister.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and nothing is forwarded to the included bindings. The result is true
        // for every id.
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
        // Takes and clears the flags atomically. With no expressions to evaluate, the pass leaves
        // the views untouched; the included bindings run their own pending passes.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs after the lock is released, so the included passes never run while this binding
        // holds its monitor.
        layoutLogin.executePendingBindings();
        layoutRegister.executePendingBindings();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
