/*
 * Obtains a device identifier and hands it to an AppIdsUpdater callback. getDeviceIds initialises
 * the MDID SDK with this object as listener, and the SDK answers through OnSupport. When the SDK
 * supports the device, the OAID from the supplier is passed on. Otherwise a UUID is built from
 * Build field lengths and the device serial. If the SDK passes a null supplier, the callback is
 * never invoked.
 */
package com.ixdarex.common.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public class MiitHelper implements IIdentifierListener {

    /**
     * Receives the identifier once, from OnSupport, on whatever thread the SDK uses for that call.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }


    /**
     * 构造，需要注册成功回调对象
     * @param listener
     */
    public MiitHelper(AppIdsUpdater listener) { _listener = listener; }


    private AppIdsUpdater _listener;
    /**
     * 初始化 & 获取Ids
     */
    public void getDeviceIds(Context cxt) {
        long timeCost = System.currentTimeMillis();
        // The SDK's return code is only logged; the identifier itself arrives later through
        // OnSupport.
        int errCode = CallFromReflect(cxt);
        timeCost = System.currentTimeMillis() - timeCost;
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }
    private int CallFromReflect(Context ctx) {
        return MdidSdkHelper.InitSdk(ctx, true, this);
    }
    private int DirectCall(Context ctx) {
        return new MdidSdk().InitSdk(ctx, this);
    }

    /**
     * 初始化信息回调监听
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }

        String oaid = "";
        if(isSupport){
            oaid = _supplier.getOAID();
            // The supplier is shut down as soon as the OAID has been read.
            _supplier.shutDown();

            if (_listener != null) {
                _listener.OnIdsAvalid(oaid);
            }

        } else {


            String serial = "unknown";

            // Builds "35" followed by 13 digits, each the length of one Build field mod 10. For
            // example, a BOARD of "msm8998" has length 7 and contributes "7".
            String m_szDevIDShort = "35" +
                    (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);

            try {
                // Build.SERIAL is read by reflection. On any exception the serial falls back to
                // "unknown", so devices with equal Build digits then get the same UUID.
                serial = Build.class.getField("SERIAL").get(null).toString();
                // The two hash codes become the high and low 64 bits of the UUID.
                oaid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

                if (_listener != null) {
                    _listener.OnIdsAvalid(oaid);
                }
                return;
            } catch (Exception exception) {
                serial = "unknown"; //serial需要一个初始化
            }

            // 使用硬件信息和serial拼出的UUID
            oaid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
            if (_listener != null) {
                _listener.OnIdsAvalid(oaid);
            }

        }

    }


}
