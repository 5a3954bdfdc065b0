package com.ixdarex.common.bean.order;

//单个团队订单的详细数据
public class TeamOrderResultBean {

    // 团id
    public long id;
    //酒店id
    public long hotelId;
    /**
     * payType is a plain int code. Any int from the data is accepted, and it is 0 when not set.
     */
    public int payType;
    //团号
    public String teamOrderNo;
    //备注信息：可补充员工的任务单信息等
    public String remark;
    /**
     * systemRemark is kept apart from remark, which holds the staff text. Both are strings and
     * stay null when absent.
     */
    public String systemRemark;
    //团队名称
    public String teamName;
    //协议客户id
    public long arCustomerId;
    //协议客户名称
    public String arCustomerName;
    //协议客户代码
    public String arCustomerCode;
    /** 协议客户级别0-协议访客，1-协会级别，2-集团 */
    public int arCustomerLevel;
    /** 协议客户所有者ID */
    public int arCustomerParentId;
    /**
     * @Description 协议客户来源 1-直协，2-二协，3-渠道
     */
    public int arCustomerSource;
    /** 协议客户类型 */
    public int arCustomerType;
    /**
     * @Description 协议客户折扣
     */
    public double arCustomerDiscount;
    /**
     * @Description 联系人姓名
     */
    public String contactorName;
    /**
     * @Description 联系人电话
     */
    public String contactorTelNo;
    /**
     * @Description 入住时间
     */
    public String comeDate;
    /**
     * @Description 离店时间
     */
    public String leaveDate;
    /**
     * @Description 签约编号
     */
    public String contractNo;
    /**
     * @Description 夜数 住几晚
     */
    public long duration;
    /** 渠道名称 */
    public String channelCode;
    /** 渠道 */
    public String channel;
    /** 促销方式 */
    public String promotionMethod;
    /** 标签 */
    public String label;
    /** 类别 */
    public String teamType;
    /** 截止时间 */
    public String deadLine;
    /** 联系人邮箱 */
    public String contactorEmail;
    /** 订单状态 */
    public int status;

    /**
     * salesmanId is an int, while id and hotelId are long, so larger ids do not fit here.
     */
    public int salesmanId;
    public String salesmanName;
    /**
     * createTimeStr is stored separately from the numeric createTime below, and nothing here keeps
     * the two in step.
     */
    public String createTimeStr;
    public int channelType;
    //订单房间总间数
    public int totalRoomState;
    //订单总确认间数
    public int totalConfirmRoomNum;
    public int orderRoomState;
    // 入库时间
    public long createTime;
    // 更新时间
    public long updateTime;
}
