// Stand-in replacement for android.arch.lifecycle (not served on Maven Central; referenced by support library 28): only the members support 28 calls.
package android.arch.lifecycle;

/** Something that keeps a ViewModelStore (activities, fragments). */
public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
