// Stand-in for the MSA OAID SDK's IdSupplier: whether OAID is supported and its value.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
