/*
 * Stand-in for androidx.databinding.ViewDataBinding (AndroidX data-binding runtime; no registry
 * here serves it). Base class of the hand-written binding classes in
 * com.fennotix.vpn.tv.databinding, with what they call: the constructor, mapBindings with
 * IncludedLayouts, inflateInternal, bind, setRootTag, requestRebind, executePendingBindings and
 * getRoot. A binding class is <package>.databinding.<LayoutName>BindingImpl with a public
 * (DataBindingComponent, View) constructor; views reach it through mapBindings by their ids, and
 * included layouts by the tag "layout/<layout name>_0" on their root.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class ViewDataBinding {

    private final View mRoot;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    /**
     * The component and local field count are dropped here; AndroidX keeps the component and sizes
     * its field observers by the count.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, @Nullable Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** The outermost view of the bound layout. */
    @NonNull
    public View getRoot() {
        return mRoot;
    }

    /**
     * Runs the pending binding pass now, on the calling thread. A call made while a pass runs
     * (from inside executeBindings) is put off to another pass.
     */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Schedules one binding pass on the main thread; repeated requests before it runs share it. */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Posted to the main handler in this stub; AndroidX waits for the next Choreographer frame
        // instead.
        mMainHandler.post(mRebindRunnable);
    }

    /**
     * Keeps this binding in the root view's tag, so DataBindingUtil.bind(root) returns it again.
     * The binding classes clear the root's layout tag just before calling this.
     */
    protected void setRootTag(View root) {
        // This stub overwrites the view's plain tag; AndroidX keeps the binding under a keyed tag
        // and leaves the plain tag alone.
        root.setTag(this);
    }

    /** The binding kept on a bound layout's root view, or null. */
    @Nullable
    static ViewDataBinding getBinding(View root) {
        Object tag = root.getTag();
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /**
     * Fills an array of numBindings slots from the view tree under root: root at slot 0, every
     * view whose id is a key of viewsWithIds at that key's slot (the first such view found wins),
     * and each included layout listed in includes, bound to its own binding class, at its slot.
     * The root of an included layout is found by its tag "layout/NAME_0" below the view at the
     * include entry's parent slot; the views inside an included layout belong to the included
     * binding and are not mapped into this array.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, @Nullable IncludedLayouts includes,
            @Nullable SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        Set<String> includedNames = new HashSet<>();
        if (includes != null) {
            for (String[] names : includes.layouts) {
                if (names != null) {
                    for (String name : names) {
                        includedNames.add(name);
                    }
                }
            }
        }
        List<View> includedRoots = new ArrayList<>();
        mapViews(root, true, bindings, viewsWithIds, includedNames, includedRoots);
        if (includes != null) {
            for (int parentSlot = 0; parentSlot < includes.layouts.length; parentSlot++) {
                String[] names = includes.layouts[parentSlot];
                if (names == null || !(bindings[parentSlot] instanceof View)) {
                    continue;
                }
                View parent = (View) bindings[parentSlot];
                for (int i = 0; i < names.length; i++) {
                    View includedRoot = takeIncludedRoot(includedRoots, names[i], parent);
                    if (includedRoot != null) {
                        bindings[includes.indexes[parentSlot][i]] = DataBindingUtil.bind(
                                bindingComponent, includedRoot, includes.layoutIds[parentSlot][i]);
                    }
                }
            }
        }
        return bindings;
    }

    private static void mapViews(View view, boolean isRoot, Object[] bindings,
            @Nullable SparseIntArray viewsWithIds, Set<String> includedNames,
            List<View> includedRoots) {
        if (!isRoot) {
            String layoutName = DataBindingUtil.layoutNameFromTag(view.getTag());
            if (layoutName != null && includedNames.contains(layoutName)) {
                includedRoots.add(view);
                return;
            }
        }
        int id = view.getId();
        if (viewsWithIds != null && id != View.NO_ID) {
            int slot = viewsWithIds.get(id, -1);
            if (slot >= 0 && bindings[slot] == null) {
                bindings[slot] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(group.getChildAt(i), false, bindings, viewsWithIds, includedNames,
                        includedRoots);
            }
        }
    }

    /** Removes and returns the first included root of that layout lying under parent. */
    @Nullable
    private static View takeIncludedRoot(List<View> includedRoots, String layoutName,
            View parent) {
        for (Iterator<View> it = includedRoots.iterator(); it.hasNext(); ) {
            View candidate = it.next();
            if (layoutName.equals(DataBindingUtil.layoutNameFromTag(candidate.getTag()))
                    && isBelow(candidate, parent)) {
                it.remove();
                return candidate;
            }
        }
        return null;
    }

    private static boolean isBelow(View view, View ancestor) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layouts a binding includes, grouped by the slot of the view they sit under:
     * setIncludes(parentSlot, layout names, their slots, their layout ids).
     */
    public static final class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
