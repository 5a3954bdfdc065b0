/*
 * Holds a set of fixed string identifiers for report kinds, read through the interface's companion
 * object. Each is a getter-only property with no backing field, so every read returns the same
 * literal.
 */
package com.beldavik.pms.datareport.view

interface IReportType {
    /**
     * Members are read as IReportType.incomeReport and so on; no instance or implementation of the
     * interface is needed.
     */
    companion object {
        /**
         * Several of these literals share a long common start, so matching against them must
         * compare the whole string, not a prefix.
         */
        val incomeReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IPgZcGmdLzfr9C9bc"//营业收入
        val operateReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IPgZcGmdL6iw607M3"//经营数据
        val managerReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IPgZcGmdLyGzc6iye" //经理查房报告
        val receiptsReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IjiXhzDTPI7rV6MTj"//收款员交班
        val consumerReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IjiXhzDTPgfbCXbRE"//消费记录
        val financialReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IhrUPj3HNwdETUWsP"//财务综合报告
        val closeReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IjiXhzDTPLxYK36Ks"//公安闭店提交
        val residentReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IH4M3UQZXxV5WLXZy"//入住登记
        val businessOverView: String get() = "q6AfEGmdykYGBhyF5fQYXo5IFPj70P4KIhb939H3"//今日营业概况

        val teamReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IPgZcGmdLp09KpWhn"//团客房汇总
        val teamDetailReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IPgZcGmdL3et1i4mB"//团客房明细
        val unSettleTeamReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IhrUPj3HNDJTF6NJL"//未结账团队客人报表

        val sourceRoomCollectReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IPgZcGmdL3YTDczJl"//来源间夜汇总表
        val sourceRoomDetailReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IPgZcGmdLIuL0Uhk3"//来源间夜明细表
        val salesSummaryReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IhrUPj3HNiLiHre1a"//销售汇总报表
        val caterSummaryReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IhrUPj3HNmGQqI0AX"//餐饮汇总表
        val memberDevelopReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IH4M3UQZXuXgWxPFE"//会员发展统计报表
        val guestBreakfastReport: String get() = "q6AfEGmdykYGBhyF5fQYXo5IH4M3UQZXcpxxRvEC"//来店客人早餐统计
    }
}
