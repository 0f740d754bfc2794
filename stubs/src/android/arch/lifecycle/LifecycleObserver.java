// Stand-in replacement for android.arch.lifecycle (not served on Maven Central; referenced by support library 28): only the members support 28 calls.
package android.arch.lifecycle;

/** Marker for objects that observe a Lifecycle. */
public interface LifecycleObserver {
}
