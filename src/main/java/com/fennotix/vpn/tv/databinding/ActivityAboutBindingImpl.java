package com.fennotix.vpn.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fennotix.vpn.tv.R;

/**
 * Binds activity_about. It declares no variables or observable fields, so a rebind only clears
 * the dirty state.
 */
public class ActivityAboutBindingImpl extends ActivityAboutBinding {

    /**
     * Null when the layout has no include tags; mapBindings then skips include handling.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Highest slot is 3, so mapBindings must be asked for at least 4 slots. An unmapped id
        // leaves its field null.
        sViewsWithIds = new android.util.SparseIntArray();
        // The value for each id is its slot in the bindings array. Slot 0 is the root.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tvshowMsg, 2);
        sViewsWithIds.put(R.id.tvVersion, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 4 slots: the root plus 3 mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the field order of the base class, so the slots appear out of numeric
        // order. Casts must use the same slot numbers as the maps above.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The cast matches the layout's root element; changing that element to another type makes
        // this throw.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag so the framework can store its own binding tag there.
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later bind or lookup on the same view returns this
        // instance.
        setRootTag(root);
        // Starts dirty so the first frame runs a pass even if nothing else touches the binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. The field starts as all ones, so the binding is dirty
                // even before this call.
                mDirtyFlags = 0x1L;
        }
        // Schedules the pass rather than running it here; executePendingBindings forces it at
        // once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock covers only the read, so the answer can be stale by the time it is
            // returned.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, since the layout declares no variables. The result is true for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (local field count 0), so this is never reached with a
        // real change.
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
