// Stand-in for the MSA OAID SDK's MdidSdkHelper: OAID is not supported here; the listener is told so
// at once and an error code is returned.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public final class MdidSdkHelper {

    private static final int NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        // Always unsupported, whatever the device, where the MSA SDK asks the device's identifier
        // service.
        listener.onSupport(false, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return null;
            }
        });
        return NOT_SUPPORTED;
    }
}
