package com.ixdarex.common.bean.direct

/**
 * @desc 房型标签实体类
 * type  (integer, optional): 房型标签类型 ,
 * name  (string, optional): 名称
 */
class CmRoomFlagBean {
    /**
     * Unset type reads as 0 and unset name as empty.
     */
    var type: Int = 0
    var name: String = ""
}
