// Stand-in replacement for android.arch.lifecycle (not served on Maven Central; referenced by support library 28): only the members support 28 calls.
package android.arch.lifecycle;

/** Something that has a Lifecycle (activities, fragments). */
public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
