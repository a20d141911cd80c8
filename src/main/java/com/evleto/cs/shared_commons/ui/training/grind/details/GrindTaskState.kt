/*
 * Holds the screen state for a grind task's details and builds the request objects for evaluation
 * and for homework submission. The two role flags take their defaults from RoleType each time an
 * instance is created. createSubmitReq sends the image list it is given, not the stored imgList.
 */
package com.evleto.cs.shared_commons.ui.training.grind.details

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isTeacher
import com.evleto.cs.shared_commons.commons.type.isTeachSupervisor
import com.evleto.cs.shared_commons.ui.training.TrainEvalReq
import kotlin.math.roundToInt

data class GrindTaskState(
    val mkId: String = "",
    /**
     * 作业明细id
     */
    val detailId: String = "",

    /**
     * 教员身份
     */
    val isTeacher: Boolean = RoleType.isTeacher,
    /**
     * 教学主管身份
     */
    val isTeachSupervisor: Boolean = RoleType.isTeachSupervisor,
    val resp: TrainGrindDetails? = null,
    val imgList: List<Img> = emptyList(),
    val progress: Float = 70f,
    val showSelectPop: Boolean = false,
    val suggest: String = "",
    val naviBack: Boolean = false
) : ViewState {

    /**
     * 创建提交eval的参数
     */
    fun createEvalReq(): TrainEvalReq {
        // Progress is rounded to a whole number, so the default 70f is sent as "70" and 70.5f as
        // "71".
        return TrainEvalReq(
            mkId,
            "02",
            progress.roundToInt().toString(),
            detailId,
            suggest
        )
    }

    /**
     * 创建提交作业的参数
     */
    fun createSubmitReq(imgList: List<Img>): MkUploadReq {
        return MkUploadReq(
            mkId,
            detailId,
            imgList.map { it.url }
        )
    }


}
