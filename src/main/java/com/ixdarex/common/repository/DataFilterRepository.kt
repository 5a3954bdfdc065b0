/*
 * Keeps the current data-filter choice and fetches the filter levels from the server. One
 * DataFilterBean is persisted in an MMKV store named dataFilter under a single key, while four id
 * strings live only in memory, and clearData wipes both together. The four fetch methods call
 * RetrofitClient with the same fixed first argument, run the request on the IO scheduler and
 * deliver results on the main thread through the caller's lambdas. Each request takes the ids
 * chosen at the levels above it: department, then war region, then operation region, then hotel.
 */
package com.ixdarex.common.repository

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.crs.DataFilterBean
import com.ixdarex.common.net.RetrofitClient
import com.tencent.mmkv.MMKV
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object DataFilterRepository{

    /**
     * Opened once, when the object is first used; the get, write and clear methods below touch
     * only the KEY_DATA_FILTER entry.
     */
    private val kv = MMKV.mmkvWithID("dataFilter")
    
    private const val KEY_DATA_FILTER = "data_filter"

    const val KEY_BUSINESS_DEPARTMENT_ID = "businessDepartmentId"
    const val KEY_WAR_REGION_ID = "warRegionId"
    const val KEY_OPERATION_REGION_ID = "operationRegionId"
    const val KEY_HOTEL_ID = "hotelId"
    const val KEY_REGION_NAME = "regionName"

    // 大区id
    var BUSINESS_DEPARTMENT_ID: String = ""

    // 分区id
    var WAR_REGION_ID: String = ""

    // 行政区id
    var OPERATION_REGION_ID: String = ""

    // 酒店id
    var HOTEL_ID: String = ""

    /**
     * Returns null when nothing has been written yet or after clearDataFilterData.
     */
    fun getDataFilterData(): DataFilterBean? {
        return kv?.decodeParcelable(KEY_DATA_FILTER, DataFilterBean::class.java)
    }

    fun writeDataFilterData(dataFilterBean: DataFilterBean) {
        kv?.encode(KEY_DATA_FILTER, dataFilterBean)
    }
    
    fun clearDataFilterData() {
        kv?.removeValueForKey(KEY_DATA_FILTER)
    }

    /**
     * Resets the persisted bean and the four in-memory ids together, so a later read of either
     * sees no selection.
     */
    fun clearData() {
        clearDataFilterData()

        BUSINESS_DEPARTMENT_ID = ""
        WAR_REGION_ID = ""
        OPERATION_REGION_ID = ""
        HOTEL_ID = ""
    }
    
    fun getDataFilter(
        completed: () -> Unit,
        onError: () -> Unit,
        callBack: (List<DataFilterBean>?) -> Unit
    ) {
        RetrofitClient.create().getDataFilter("xcrs")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<BaseResult<List<DataFilterBean>, Errors>> {
                override fun onCompleted() {
                    completed()
                }

                // In RxJava 1, onError ends the stream, so on a network failure only onError()
                // runs and completed() never follows.
                override fun onError(e: Throwable) {
                    onError()
                }

                override fun onNext(result: BaseResult<List<DataFilterBean>, Errors>) {
                    // Only code 0 counts as success; any other code goes to onError() even though
                    // the request got through, and completed() still runs when the stream ends.
                    when(result.code) {
                        0 -> callBack(result.data)
                        else-> onError()
                    }
                }
            })
    }

    fun getDataFilterWarRegion(
        businessDepartmentId: String,
        completed: (() -> Unit),
        callBack: (List<DataFilterBean>?) -> Unit
    ) {
        // an unparsable id falls back to 0
        var id = 0L
        // For example, "12" becomes 12, while "" or "abc" throws NumberFormatException and leaves
        // id at 0.
        try {
            id = businessDepartmentId.toLong()
        } catch (e: Exception) {

        }

        RetrofitClient.create().getDataFilterWarRegion(
            "xcrs",
            id,
            1
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<List<DataFilterBean>, Errors>> {
                override fun onCompleted() {
                    completed()
                }

                override fun onNext(result: BaseResult<List<DataFilterBean>, Errors>) {
                    when(result.code) {
                        0 -> callBack(result.data)
                        else-> callBack(null)
                    }
                }

                // A non-zero code and a transport failure both reach callBack(null), so callers
                // see any failure only as a null list, and completed() is skipped here.
                override fun onError(e: Throwable) {
                    callBack(null)
                }

            })
    }

    fun getDataFilterOperationRegion(
        businessDepartmentId: String,
        warRegionId: String,
        completed: (() -> Unit),
        callBack: (List<DataFilterBean>?) -> Unit
    ) {
        // unparsable ids fall back to 0
        var businessId = 0L
        var regionId = 0L

        // Each id is parsed on its own, so "5" and "abc" are sent as 5 and 0.
        try {
            businessId = businessDepartmentId.toLong()
        } catch (e: Exception) {

        }

        try {
            regionId = warRegionId.toLong()
        } catch (e: Exception) {

        }


        RetrofitClient.create().getDataFilterOperationRegion(
            "xcrs",
            businessId,
            regionId,
            1
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<List<DataFilterBean>, Errors>> {
                override fun onCompleted() {
                    completed()
                }

                override fun onNext(result: BaseResult<List<DataFilterBean>, Errors>) {
                    when(result.code) {
                        0 -> callBack(result.data)
                        else-> callBack(null)
                    }
                }

                override fun onError(e: Throwable) {
                    callBack(null)
                }

            })
    }


    fun getDataFilterHotel(
        businessDepartmentId: String,
        warRegionId: String,
        operationRegionIds: String,
        completed: (() -> Unit),
        callBack: (List<DataFilterBean>?) -> Unit
    ) {

        // Unlike the two region calls, this one sends the ids to the server as the raw strings,
        // with no parsing and no 0 fallback.
        RetrofitClient.create().getDataFilterHotel(
            "xcrs",
            businessDepartmentId,
            warRegionId,
            operationRegionIds,
            1
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<List<DataFilterBean>, Errors>> {
                override fun onCompleted() {
                    completed()
                }

                override fun onNext(result: BaseResult<List<DataFilterBean>, Errors>) {
                    when(result.code) {
                        0 -> callBack(result.data)
                        else-> callBack(null)
                    }
                }

                // As with the region calls, a failure yields a null list, and completed() is not
                // called after this.
                override fun onError(e: Throwable) {
                    callBack(null)
                }

            })
    }



}
