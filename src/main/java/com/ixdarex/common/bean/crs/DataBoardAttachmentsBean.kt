/*
 * Groups nullable hotel and region identifiers with a region name, defaulting to zero or empty.
 */
package com.ixdarex.common.bean.crs

data class DataBoardAttachmentsBean(
    var hotelId: Int? = 0,
    var businessDepartmentId: Int? = 0,
    var operationRegionId: Int? = 0,
    var warRegionId: Int? = 0,
    var regionName: String? = ""
)
