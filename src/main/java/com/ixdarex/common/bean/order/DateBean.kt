/*
 * Holds a renewal's start and end dates as plain strings, both empty by default.
 */
package com.ixdarex.common.bean.order

class DateBean {
    //续约开始时间
    var startDate:String=""
    //续约结束时间
    var endDate:String=""
}
