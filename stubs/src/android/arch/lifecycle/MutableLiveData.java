// Stand-in replacement for android.arch.lifecycle (not served on Maven Central; referenced by support library 28): only the members support 28 calls.
package android.arch.lifecycle;

/** A LiveData whose value anyone may set. */
public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
