/*
 * Stand-in for androidx.databinding.DataBindingComponent (AndroidX data-binding runtime; no registry
 * here serves it). The app declares no binding adapters, so the component carries nothing: binding
 * classes only pass it along.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
