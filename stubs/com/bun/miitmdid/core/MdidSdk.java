// Stands in for the MSA OAID SDK's MdidSdk (no vendor id service here): this device has no OAID,
// so the listener hears "not supported" with an empty supplier.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdk {
    static final IdSupplier NONE = new IdSupplier() {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public String getOAID() {
            return "";
        }

        @Override
        public void shutDown() {
        }
    };

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (listener != null) listener.OnSupport(false, NONE);
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
