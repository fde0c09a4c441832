// Replacement for RxPermissions (obfuscated name as the app calls it): only the type is used, as an
// argument handed on to PermissionHelper.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;

public class b_2 {

    public b_2(FragmentActivity activity) {
    }
}
