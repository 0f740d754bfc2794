// Stand-in replacement for com.tbruyelle.rxpermissions2:rxpermissions (not served on Maven Central): only the members Yucai calls.
package com.tbruyelle.rxpermissions2;

/** The outcome for one requested permission. */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
