// Stand-in replacement for android.arch.lifecycle (not served on Maven Central; referenced by support library 28): only the members support 28 calls.
package android.arch.lifecycle;

/** Data kept across configuration changes; onCleared() is called when its store is cleared. */
public abstract class ViewModel {
    protected void onCleared() {
    }
}
