// Stands in for the MSA OAID SDK's IdSupplier: the device's advertising ids.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    void shutDown();
}
