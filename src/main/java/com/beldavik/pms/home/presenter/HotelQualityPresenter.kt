/*
 * Loads three quality figures for the logged-in hotel on a given date: an overall score, rank
 * info, and a per-factor score list. Each method reads the hotel id from UserCenter and sends it
 * with the date and the fixed value "pms". Results are observed on the main thread. The three
 * requests are independent and can be called in any order, and only getScoreList shows and clears
 * a progress indicator (code 1). Failures are handled differently: score errors are dropped, while
 * rank and list errors hand null to the view.
 */
package com.beldavik.pms.home.presenter

import androidx.fragment.app.FragmentActivity

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.HotelScoreBean
import com.ixdarex.common.bean.home.QualityFactoryScoreBean
import com.ixdarex.common.bean.home.RankBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.home.view.IHotelQualityView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HotelQualityPresenter(private val context: FragmentActivity) : MvpBasePresenter<IHotelQualityView>() {
    fun getHotelScore(date: String) {
        // When no hotel bean is stored, the request is still sent, with id 0 rather than being
        // skipped.
        val hotelId = if (UserCenter.getInstance(context).loginHotelBean != null) {
            UserCenter.getInstance(context).loginHotelBean.id
        } else {
            0L
        }

        RetrofitClient.create().getHotelScore(hotelId, date, "pms").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<HotelScoreBean>, Errors?>> {
                    override fun onNext(baseResult: BaseResult<List<HotelScoreBean>, Errors?>) {
                        // Results with a non-zero code are ignored here, and the view receives no
                        // error message.
                        if (isViewAttached && baseResult.code == 0) {
                            // Null or empty data leaves the view unchanged; otherwise only the
                            // first entry's score is shown, e.g. data [a, b] shows a.score.
                            if (baseResult.data == null || baseResult.data.isEmpty()) {
                                return
                            }
                            view.getHotelScore(baseResult.data[0].score)
                        }
                    }

                    override fun onCompleted() {}

                    // Errors are swallowed, so on failure the view keeps whatever score it already
                    // had.
                    override fun onError(e: Throwable) {}
                })
    }

    fun getRankInfo(date: String) {
        val hotelId = if (UserCenter.getInstance(context).loginHotelBean != null) {
            UserCenter.getInstance(context).loginHotelBean.id
        } else {
            0L
        }
        RetrofitClient.create().getRankInfo(hotelId, date, "pms").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<RankBean?, Errors?>> {
                    override fun onCompleted() {}
                    // A failed request still calls getRankInfo, passing null.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.getRankInfo(null)
                        }
                    }

                    override fun onNext(baseResult: BaseResult<RankBean?, Errors?>) {
                        if (isViewAttached && baseResult.code == 0) {
                            // data may be null even with code 0, because the result type allows
                            // RankBean?.
                            view.getRankInfo(baseResult.data)
                        }
                    }
                })
    }

    fun getScoreList(date: String) {
        val hotelId = if (UserCenter.getInstance(context).loginHotelBean != null) {
            UserCenter.getInstance(context).loginHotelBean.id
        } else {
            0L
        }
        view.showProgress(1)
        RetrofitClient.create().getScoreList(hotelId, date, "pms").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<QualityFactoryScoreBean>, Errors?>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view.onCompleted(1)
                        }
                    }

                    // RxJava does not call onCompleted after onError, so the progress is cleared
                    // here by hand before the empty (null) list is passed.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onCompleted(1)
                            view.getScoreList(null)
                        }
                    }

                    override fun onNext(baseResult: BaseResult<List<QualityFactoryScoreBean>, Errors?>) {
                        if (isViewAttached && baseResult.code == 0) {
                            // The cast only relabels the List as a MutableList. A non-zero code
                            // reaches neither getScoreList nor onError, so only onCompleted clears
                            // the progress.
                            view.getScoreList(baseResult.data as MutableList<QualityFactoryScoreBean>?)
                        }
                    }
                })
    }
}
