/*
 * Models a shift summary report read by Gson. It holds the gathering and receivable totals, the
 * staff shift record, a flag and two breakdown lists. Both lists reuse GatheringPaymentListBean,
 * whose rows may carry a subList of finer rows with the same amount and count fields. Nothing here
 * computes values, so surplusPrice arrives as sent.
 */
package com.ixdarex.common.bean.datareport

import com.google.gson.annotations.SerializedName

/**
 * 班次汇总表
 */
class ClassesSummaryBean {

	var gatheringTotal: GatheringTotalBean? = null

	var receivableTotal: ReceivableTotalBean? = null

	var staffShift: StaffShiftBean? = null

	/**
	 * An Int flag that keeps 0 when the response omits it; no other value is interpreted here.
	 */
	var imprestFundCabinetEnable: Int = 0

	// 收款页面
	var gatheringPaymentList: List<GatheringPaymentListBean>? = null

	//应收列表
	var receivablePaymentList: List<GatheringPaymentListBean>? = null

	class GatheringTotalBean {
		//"gatheringPrice":3500,"expenditurePrice":0,"gatheringNum":3,"expenditureNum":0}
		//收款金额
		var gatheringPrice: Long = 0

		//退款金额
		var expenditurePrice: Long = 0

		//收款数量
		var gatheringNum: Int = 0

		//退款数量
		var expenditureNum: Int = 0

		//净收款金额=收款金额-退款金额
		var surplusPrice: Long = 0
	}

	class ReceivableTotalBean {
		//"receivablePrice":3500,"receivableNum":3}
		//合计消费金额
		var receivablePrice: Long = 0

		//消费数量
		var receivableNum: Int = 0
	}

	class StaffShiftBean {
		//businessDate":null,"id":27,"shift":6,"operator":2,"shiftId":1,"shiftName":null,"hotelId":102}
//		本次班次id
		@SerializedName("id")
		var idX = 0

		//业务日期
		var businessDate: String? = null

		//班次id
		var shiftId = 0

		//操作人id
		var operator = 0

		//班次名称
		var shiftName: String? = null

		//操作人名称
		var operatorName: String? = null

		//上一班次id
		var shift = 0

		/**
		 * Gson fills hotelIdX from the JSON key hotelId; SubListBean uses the same mapping.
		 */
		@SerializedName("hotelId")
		var hotelIdX = 0
	}

	/**
	 * One row of either breakdown list: amounts are Long, counts are Int, and subList holds the
	 * per-item rows under it.
	 */
	class GatheringPaymentListBean {
		var deptCode2: String? = null
		var deptName2: String? = null
		var receivablePrice: Long = 0
		var receivableNum: Int = 0
		var subjectCode2: String? = null
		var subjectName2: String? = null
		var gatheringPrice: Long = 0
		var gatheringNum: Int = 0
		var expenditureNum: Int = 0
		var expenditurePrice: Long = 0
		var surplusPrice: Long = 0
		var subList: List<SubListBean>? = null

		class SubListBean {
			//"deptCode2":"02","deptName2":"前厅","subjectSummaryCode2":"0202","subjectName2":"接待处","subjectSummaryCode3":"020220","receivablePrice":50000,"receivableNum":"1","gatheringPrice":50000,"gatheringNum":"1","expenditurePrice":0,"expenditureNum":"0","surplusPrice":50000,"gatheringPriceRate":"","receivablePriceRate":"","hotelId":102,"item":20,"consumeId":73233,"consumeCode":"079","consumeName":"信用卡"}

			//			消费名称
			var consumeName: String? = null

			//			消费代码
			var consumeCode: String? = null
			@SerializedName("hotelId")
			var hotelIdX = 0

			//			摘要科目代码3
			var subjectSummaryCode3: String? = null
			var receivablePrice: Long = 0
			/**
			 * The sample sends counts such as "1" as strings; Gson parses these quoted numbers
			 * into the Int fields.
			 */
			var receivableNum = 0
			var gatheringPrice: Long = 0
			var gatheringNum = 0
			var expenditurePrice: Long = 0
			var expenditureNum = 0
			var surplusPrice: Long = 0
			/** Typed Any, like month below: the sample above sends the rates as "". */
			var gatheringPriceRate: Any? = null
			var receivablePriceRate: Any? = null
			var month: Any? = null

			//			专业编码2
			var deptCode2: String? = null
			/**
			 * Typed Any? like month, so Gson stores whatever JSON type arrives, such as a String
			 * or a map.
			 */
			var scdate: Any?=null

			//			摘要科目代码
			var subjectSummaryCode: String? = null

			//			专业名称2
			var deptName2: String? = null
			@SerializedName("id")
			var idX = 0

			//			科目名称2
			var subjectName2: String? = null
			var item = 0
			/**
			 * A String even though the sample sends 73233 as a number; Gson reads the number as
			 * text.
			 */
			var consumeId: String? = null

			//			科目编码2
			var subjectCode2: String? = null

			//			摘要科目代码2
			var subjectSummaryCode2: String? = null
			var cateringType = 0

		}
	}
}
