/*
 * Runs one-shot device location requests through a shared location SDK client and hands the result
 * to one caller callback and to the event bus. The process-wide singleton creates its client
 * lazily, set up for a single high-accuracy fix with address lookup. startLocation stores the
 * callback and starts the client. The inner listener fills one shared LocationBean and reports
 * success or failure. It then posts the bean, stops the client and clears the callback, so each
 * later fix needs a new startLocation call.
 */
package com.ixdarex.common.utils

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.ixdarex.common.bean.LocationBean
import com.ixdarex.common.callback.StatusCallback

class LocationHelper private constructor() {
    private var locationClient: LocationClient? = null
    private val myListener = MyLocationListener()
    private val mLocationBean = LocationBean()
    private var callBack: StatusCallback<in LocationBean>? = null

    companion object {
        @Volatile
        private var instance: LocationHelper? = null

        @JvmStatic
        fun getInstance(): LocationHelper{
            // Double-checked locking. The volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads from each building one.
            return instance?: synchronized(this) {
                instance?: LocationHelper().also {
                    instance = it
                }
            }
        }

        @JvmStatic
        fun getLocationClient(context: Context): LocationClient{
            return getInstance().getClient(context)
        }

        @JvmStatic
        fun startLocation(context: Context, callBack: StatusCallback<in LocationBean>){
            getInstance().let {
                // The callback is set before start so the listener sees it. A second call made
                // before a fix arrives replaces the earlier callback, which then gets nothing.
                it.callBack = callBack
                it.getClient(context).start()
            }
        }
    }

    /**
     * The first call creates the client and registers the listener on it. Later calls return the
     * same client, which the listener stops after each fix.
     */
    fun getClient(context: Context): LocationClient {
        if (locationClient == null) {
            // The application context is used so the long-lived client does not hold an activity.
            locationClient = LocationClient(context.applicationContext)
            locationClient?.registerLocationListener(myListener)

            init(locationClient)
        }

        return locationClient!!
    }

    private fun init(locationClient: LocationClient?) {
        val option = LocationClientOption()
        //可选，设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        //可选，设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll")
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次
        option.setScanSpan(0)
        //可选，设置是否使用gps
        option.setOpenGps(true)
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true)
        //可选，设置是否在stop的时候杀死定位服务进程
        option.setIgnoreKillProcess(false)
        //可选，设置是否收集Crash信息
        option.SetIgnoreCacheException(false)
        //可选，设置wifi缓存超时时间，单位毫秒
        option.setWifiCacheTimeOut(5 * 60 * 1000)
        //可选，设置是否允许模拟GPS定位结果
        option.setEnableSimulateGps(false)
        //可选，设置定位同时是否需要返回地址描述
        option.setIsNeedAddress(true)
        //可选，设置是否需要最新版本的地址信息
        option.setNeedNewVersionRgc(true)

        if (locationClient != null) locationClient.setLocOption(option)
    }

    private inner class MyLocationListener : BDAbstractLocationListener(){

        override fun onReceiveLocation(location: BDLocation?) {

            if (location == null) return
            // The same bean object is reused for every fix. District and street are only
            // overwritten when the fix carries an address, so otherwise the earlier values stay.
            mLocationBean.latitude = location.latitude
            mLocationBean.longitude = location.longitude
            mLocationBean.address = location.addrStr
            if (location.address != null) {
                mLocationBean.district = location.address.district
                mLocationBean.street = location.address.street
            }
            // Only the GPS and network fix types count as success. Any other locType calls fail,
            // yet the bean still holds the coordinates just written and is still posted below.
            if ((location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation)) {
                mLocationBean.isLocationSuccess = true
                callBack?.success(mLocationBean)
            } else {
                mLocationBean.isLocationSuccess = false
                callBack?.fail()
            }
            EventBusUtils.postEvent(mLocationBean)
            // Stopping here, together with scan span 0, keeps each request to a single fix.
            locationClient?.stop()
            callBack = null
        }

    }
}
