/*
 * Stand-in for androidx.databinding.ObservableField (AndroidX data-binding runtime; no registry
 * here serves it). The app only keeps a value in it (UserCache) with get and set; nothing observes
 * it, so there are no change callbacks.
 */
package androidx.databinding;

import androidx.annotation.Nullable;

public class ObservableField<T> {
    private volatile T mValue;

    public ObservableField() {
    }

    @Nullable
    public T get() {
        return mValue;
    }

    public void set(T value) {
        mValue = value;
    }
}
