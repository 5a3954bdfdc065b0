/*
 * Holds one hotel review record gathered from a sales channel, together with its ratings, its
 * reply and its review state, as mutable serializable fields. The computed `comment` property
 * picks the single text to show from the follow-up, the reply and the original review, and it
 * reads the current field values on every access.
 */
package com.ixdarex.common.bean.message

import java.io.Serializable

/**
 * Every constructor parameter has a default, so the class can be built with no arguments. Several
 * time, reply and image fields are typed Any? and default to null, while the other fields default
 * to empty strings or zero.
 */
class MessageChannelCommentBean(
    var channel: String = "",
    var channelName: String = "",
    var channelHotelId: String = "",
    var checkinDate: String = "",//入住时间
    var city: String = "",//城市名称
    var commentContent: String = "",//评论内容
    var commentDate: Long = 0L,//评论时间
    var commentId: String = "",
    var commentImgNames: String = "",//评论图片名称
    var commentImgUrls: String = "",//评论图片路径
    var commentImgUrlsOss: Any? = null,//评论图片路径OSS
    var commentTitle: String = "",//评论标题
    var commentUrl: String = "",
    var crawlSource: String = "",//评论的来源
    var deleteStatus: Int = 0,//评论的删除状态（0：正常，1：被删除）
    var expertsComment: Int = 0,//专家点评（1：是，0：否）
    var extraContent: String = "",//追评内容
    var extraTime: Any? = null,//追评时间
    var groupId: Int = 0,//组合ID（0：非组合）
    var hotelId: String = "",
    var hotelName: String = "",//酒店名称
    var id: Int = 0,
    var insertDate: Long = 0L,
    var layoutName: String = "",//房型名称
    var managementType: Int = 0,//经营模式（-1：加盟，0：管理，1：直营）
    var otaRelationFlag: Int = 0,//ota关联标识（0：没有关联的，1：有关联的）
    var owsReplyCommentDate: Any? = null,// OWs回复评论时间
    var pmsHotelId: Int = 0,//匹配pms酒店ID
    var ratingCostPerformance: String = "",//性价比评分
    var ratingFeature: String = "",//特色评分
    var ratingHealth: String = "",//卫生评分
    var ratingPosition: String = "",//位置评分
    var ratingRoom: String = "",//房间评分（房型）
    var ratingSafe: String = "",//安全评分
    var ratingService: String = "",//服务评分
    var replyComment: Int = 0,//回复评论（0：否，1：已回复，2：已回复审核通过，3：不需要回复）
    var replyCommentContent: String = "",//回复评论内容
    var replyCommentDate: Any? = null,//回复评论时间
    var replyCommentId: Any? = null,//回复的评论id
    var replyDepartment: Any? = null,//回复评论的部门
    var replyFailReason: String = "",//回复失败原因
    var replyStatus: Int = 0,//回复状态（0：审核通过，1：暂时不回复，2：不需要回复）
    var replyUserId: Any? = null,//回复用户id
    var replyUserName: Any? = null,//回复用户名
    var roomId: String = "",
    var totalScore: String = "",//总评分
    var tripType: Int = 0,//出行类型（1:家庭,2:出差,3:情侣,4:朋友,5:独自,6:商务,7:休假）
    var updateDate: Long = 0L,//更新时间
    var userName: String = "",//评论人用户名
    var userRole: Int = 0,//用户角色（1：客人，2：酒店，3：官方，4：专家，5：专家加官方）
    var userScore: String = "",//评论人评分
    var verifyStatus: Int = 0//审核状态（0:待审查,1:审核成功, 2:审核失败, 5：审核中，6：审核忽略，7：虚假点评,8: 恶意点评）
) : Serializable {

    // 优先追评内容，其次回复内容，最后原评论内容
    val comment: String
        get() {
            // The branches are checked in order and the first non-empty one wins. For example,
            // with extraContent "" and replyCommentContent "Thanks", the getter returns "Thanks"
            // even when commentContent is set.
            return when {
                // isNotEmpty counts a string of only spaces as present, so such a follow-up is
                // still returned.
                extraContent.isNotEmpty() -> extraContent
                // The else branch does not check commentContent, so when all three texts keep
                // their default "", the result is "".
                replyCommentContent.isNotEmpty() -> replyCommentContent
                else -> commentContent
            }
        }
}
