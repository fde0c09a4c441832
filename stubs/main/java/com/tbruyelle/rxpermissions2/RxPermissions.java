// Replacement for RxPermissions: only the type is used, as an
// argument handed on to PermissionHelper.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;

public class RxPermissions {

    public RxPermissions(FragmentActivity activity) {
    }
}
