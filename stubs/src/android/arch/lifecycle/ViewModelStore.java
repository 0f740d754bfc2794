// Stand-in replacement for android.arch.lifecycle (not served on Maven Central; referenced by support library 28): only the members support 28 calls.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** ViewModels by key; a replaced or cleared ViewModel gets onCleared(). */
public class ViewModelStore {
    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    final void put(String key, ViewModel viewModel) {
        ViewModel old = mMap.put(key, viewModel);
        if (old != null && old != viewModel) {
            old.onCleared();
        }
    }

    final ViewModel get(String key) {
        return mMap.get(key);
    }

    public final void clear() {
        List<ViewModel> viewModels = new ArrayList<>(mMap.values());
        mMap.clear();
        for (ViewModel viewModel : viewModels) {
            viewModel.onCleared();
        }
    }
}
