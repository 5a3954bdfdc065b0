/*
 * Fetches data for the logged-in hotel. One request returns channel scores and comment
 * proportions, and the other returns comment info and negative comments over a date window that
 * ends on the job business date. Both methods read the hotel from UserCenter, run the request on
 * the IO scheduler and deliver on the main thread. A code of 0 delivers data. On error, each
 * method pushes null to every list the view expects.
 */
package com.beldavik.xpms.smartmagic.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.smartmagic.ChannelCommentBean
import com.ixdarex.common.bean.smartmagic.NegativeCommentInfoBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.smartmagic.view.ISmartMagicView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SmartMagicPresenter(var context: Context) : MvpBasePresenter<ISmartMagicView>() {

   fun getChannelComment() {

      // With no logged-in hotel the id stays 0, and the request is still sent with that id.
      var hotelId: Long = 0
      if (UserCenter.getInstance(context).getLoginHotelBean() != null) {
         hotelId = UserCenter.getInstance(context).getLoginHotelBean().id
      }
      view.showProgress(1)
      val call = RetrofitClient.create().getChannelComment(hotelId)
      call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<ChannelCommentBean, Errors>> {
               override fun onCompleted() {
                  view.onCompleted(1)
               }

               override fun onError(e: Throwable) {
                  // The error path ends progress tag 1 itself, because RxJava does not call
                  // onCompleted after onError.
                  view.onCompleted(1)
                  if (isViewAttached) {
                     view.getChannelScores(null)
                     view.getCommentProportions(null)
                  }
               }

               override fun onNext(baseResult: BaseResult<ChannelCommentBean, Errors>) {
                  if (isViewAttached && baseResult.code == 0) {
                     view.getChannelScores(baseResult.data.channelScores?.toMutableList())
                     view.getCommentProportions(baseResult.data.channelCommentProportions?.toMutableList())
                  }
               }

            })
   }

   fun getCommentInfo() {
      var hotelId: Long = 0
      if (UserCenter.getInstance(context).getLoginHotelBean() != null) {
         hotelId = UserCenter.getInstance(context).getLoginHotelBean().id
      }
      val dateEnd = UserCenter.getInstance(context).getJobBusinessDate()
      val map = mutableMapOf<String, Any>()
      map["hotelId"] = hotelId
      // The window starts from an offset of -29 passed to getDifferentDay. If that shifts by
      // calendar days, an end on the 30th gives a start on the 1st, which is 30 days counting both
      // ends.
      var dateStart = TimeUtils.getDifferentDay(dateEnd, -29)
      map["startDate"] = dateStart
      // The business date must be non-null. Otherwise the !! throws before the request is built.
      map["endDate"] = dateEnd!!
      val call = RetrofitClient.create().getNegativeCommentInfo(map)
      call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<NegativeCommentInfoBean, Errors>> {
               // This request showed no progress, so completion needs no view call.
               override fun onCompleted() {
               }

               override fun onError(e: Throwable) {
                  if (isViewAttached) {
                     view.getCommentInfoResults(null)
                     view.getNegativeComments(null)
                  }
               }

               override fun onNext(baseResult: BaseResult<NegativeCommentInfoBean, Errors>) {
                  if (isViewAttached && baseResult.code == 0) {
                     view.getCommentInfoResults(baseResult.data.hotelCommentInfos?.toMutableList())
                     view.getNegativeComments(baseResult.data.negativeComments?.toMutableList())
                  }
               }

            })
   }


}
