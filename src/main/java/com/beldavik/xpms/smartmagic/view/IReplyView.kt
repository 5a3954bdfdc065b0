/*
 * MVP view callbacks for showing a reply comment and for confirming that a reply was submitted or
 * deleted.
 */
package com.beldavik.xpms.smartmagic.view

import com.ixdarex.common.bean.smartmagic.SeeReplyCommentBean
import com.ixdarex.common.mvp.MvpView

interface IReplyView:MvpView{

    fun getSeeCommentInfo(data: SeeReplyCommentBean?)

    fun submitReplyComment()

    fun deleteComment()
}
