// Stand-in replacement for com.tbruyelle.rxpermissions2:rxpermissions (not served on Maven Central): only the members Yucai calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Predicate;

/**
 * Checks runtime permissions when the returned Observable is subscribed to, and emits the
 * current state of each one. Permissions not yet granted are asked for through the system
 * dialog (ActivityCompat.requestPermissions), but the user's answer is not waited for: they
 * are emitted as not granted, so a later request sees the new state.
 */
public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** Emits one Boolean: whether all the permissions are granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).all(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.granted;
            }
        }).toObservable();
    }

    /** Emits one Permission per name, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Permission> results = new ArrayList<>();
                List<String> missing = new ArrayList<>();
                for (String name : permissions) {
                    boolean granted = ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED;
                    boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name);
                    results.add(new Permission(name, granted, rationale));
                    if (!granted) {
                        missing.add(name);
                    }
                }
                if (!missing.isEmpty()) {
                    // The library asks through its own headless fragment; this asks on the
                    // Activity itself, so the Activity's onRequestPermissionsResult receives code
                    // 42.
                    ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), REQUEST_CODE);
                }
                return Observable.fromIterable(results);
            }
        });
    }
}
