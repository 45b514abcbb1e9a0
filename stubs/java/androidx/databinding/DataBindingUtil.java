/*
 * Stand-in for androidx.databinding.DataBindingUtil (AndroidX data-binding runtime; no registry
 * here serves it). Finds a layout's binding class by the layout's resource name:
 * layout "activity_login" of package P is bound by P.databinding.ActivityLoginBindingImpl, built
 * through its (DataBindingComponent, View) constructor. A view inflated without data binding is
 * recognised by the tag "layout/<layout name>_0" on its root.
 */
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class DataBindingUtil {
    private static final String LAYOUT_TAG_PREFIX = "layout/";
    private static final String LAYOUT_TAG_SUFFIX = "_0";

    private DataBindingUtil() {
    }

    /** The app installs no component of its own, so there is none. */
    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /** Sets the layout as the activity's content and binds it. */
    @NonNull
    public static <T extends ViewDataBinding> T setContentView(@NonNull Activity activity,
            int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        return bind(getDefaultComponent(), root, layoutId);
    }

    /**
     * The binding of an already inflated layout, given its root view: the one made before for that
     * view, else a new one for the layout its tag "layout/<name>_0" names. Null when the view is
     * no binding layout's root.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(@NonNull View root) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        String layoutName = layoutNameFromTag(root.getTag());
        // A view with no binding-layout tag gives null in this stub, unlike AndroidX, whose bind
        // throws IllegalArgumentException.
        if (layoutName == null) {
            return null;
        }
        Context context = root.getContext();
        int layoutId = context.getResources().getIdentifier(layoutName, "layout",
                context.getPackageName());
        if (layoutId == 0) {
            return null;
        }
        return bind(getDefaultComponent(), root, layoutId);
    }

    /** Inflates the layout (into parent when attachToParent) and binds its root. */
    @NonNull
    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable DataBindingComponent bindingComponent) {
        boolean attach = attachToParent && parent != null;
        View inflated = inflater.inflate(layoutId, parent, attach);
        View root = attach ? parent.getChildAt(parent.getChildCount() - 1) : inflated;
        return bind(bindingComponent, root, layoutId);
    }

    /** Builds a new binding of layoutId over root. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(@Nullable DataBindingComponent bindingComponent,
            View root, int layoutId) {
        Resources resources = root.getResources();
        String layoutName = resources.getResourceEntryName(layoutId);
        String className = resources.getResourcePackageName(layoutId) + ".databinding."
                + bindingClassName(layoutName) + "Impl";
        Constructor<?> constructor;
        try {
            constructor = Class.forName(className, true, DataBindingUtil.class.getClassLoader())
                    .getConstructor(DataBindingComponent.class, View.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new IllegalArgumentException("No binding class " + className
                    + "(DataBindingComponent, View) for layout " + layoutName, e);
        }
        try {
            return (T) constructor.newInstance(bindingComponent, root);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot build " + className, e);
        }
    }

    /** "activity_login" -> "ActivityLoginBinding". */
    static String bindingClassName(String layoutName) {
        StringBuilder name = new StringBuilder();
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return name.append("Binding").toString();
    }

    /** The layout name in a root tag "layout/<name>_0", or null when the tag is no such tag. */
    @Nullable
    static String layoutNameFromTag(@Nullable Object tag) {
        if (!(tag instanceof String)) {
            return null;
        }
        String text = (String) tag;
        if (!text.startsWith(LAYOUT_TAG_PREFIX) || !text.endsWith(LAYOUT_TAG_SUFFIX)
                || text.length() <= LAYOUT_TAG_PREFIX.length() + LAYOUT_TAG_SUFFIX.length()) {
            return null;
        }
        return text.substring(LAYOUT_TAG_PREFIX.length(),
                text.length() - LAYOUT_TAG_SUFFIX.length());
    }
}
