/*
 * Holds the points screen's UI state and turns it into an exchange request; phoneNum is read from
 * stored login config whenever a state is built without one.
 */
package com.evleto.cs.shared_student.ui.points

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.RewardOverview
import com.evleto.cs.shared_commons.utils.encodePhone
import com.evleto.cs.shared_commons.utils.sp.SpUtils

data class PointState constructor(
    val showTip: Boolean = false,
    val redemptionTip: String = "",
    val points: RewardOverview? = null,
    val details: RewardDetails? = null,
    val inputCount: String? = null,
    val phoneNum: String = SpUtils.loginConfig.sAccount,
    val countdown: Int = 0,
    val code: String = "",
    val naviBack: Boolean = false,
) : ViewState {

    fun toExchangeReq(): ApplyReq {
        val campusId = SpUtils.campusId
        // With no details, changePoint is sent as "0".
        val changePoint = details?.changePoint?.toString() ?: "0"
        val phone: String = phoneNum.encodePhone()
        // A null or blank input falls back to details.count, so count 3 gives "3", and missing
        // details give "0".
        val itemCount = if (inputCount.isNullOrBlank()) details?.count?.toString() ?: "0"
        else inputCount
        val price = details?.count?.toString() ?: "0"
        return ApplyReq(campusId, changePoint, code, phone, itemCount, price)
    }
}
