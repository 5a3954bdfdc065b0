/*
 * Immutable holder for one reply comment: its date, text, id and integer status.
 */
package com.ixdarex.common.bean.smartmagic

data class SeeReplyCommentBean(
    val owsReplyCommentDate: String,
    val replyCommentContent: String,
    val replyCommentId: String,
    val replyStatus: Int,
)
