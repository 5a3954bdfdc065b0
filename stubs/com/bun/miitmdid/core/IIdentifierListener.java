// Stands in for the MSA OAID SDK's IIdentifierListener: told whether ids can be had, and gets them.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
