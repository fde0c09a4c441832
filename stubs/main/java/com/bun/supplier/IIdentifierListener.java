// Stand-in for the MSA OAID SDK's identifier listener: told whether OAID is supported, with the supplier.
package com.bun.supplier;

public interface IIdentifierListener {
    void onSupport(boolean isSupport, IdSupplier supplier);
}
