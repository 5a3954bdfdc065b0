/*
 * One entry in a channel chat list. It holds the last chat time, a numeric data type, and up to
 * three nested results: a channel comment, a conversation, and an IM session-list item.
 */
package com.ixdarex.common.bean.message;

import com.ixdarex.common.bean.im.IMChatListBean;

public class ChannelChatBean {

    /**
     * A long timestamp; its unit is not fixed by this class.
     */
    public long lastChatTime;

    public int dataType;  // 1:常用语，询房，2:酒店身份，3:视频链接，4:服务推广，5:活动 6:点餐 7:车牌信息 8:云呼 9:电话呼叫 10:呼叫中心

    public MessageChannelCommentBean channelCommentResult;

    public MessageConversationBean dialogResult;

    public IMChatListBean owsSessionListResult;

}
