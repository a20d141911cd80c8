package com.evleto.cs.shared_commons.ui.record.details

import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.utils.json.LocalDateWithNullSerializer
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 *@Description
 * canEdit 是否可编辑
 * className 班级名称
 * classId 班级id
 * recordId 考勤记录id
 * recordType 考勤记录类型
 * imgs 图片列表
 * rate 评级信息
 * testName 成绩信息-考试名称
 * testScore 成绩信息-该生分数
 * testTotalScore 成绩信息-考试总分
 * updateTime 修改时间
 * feedBackSuggest 课程评价意见
 * satisfaction 满意度
 * stickiness 粘性度
 * assImgs 作业批改图片列表
 * titles 标签列表
 * cause 出勤-缺勤原因
 * medalName 成就记录-获得勋章的名称
 * medalDate 成就记录-获得勋章的日期
 * medalImgs 成就记录-勋章的图片
 * finish 完成情况
 * voiceFile 课堂表现–音频识别内容
 */
@Serializable
data class Detail(
    val canEdit : Int,
    val className: String,
    val classId: String?,
    val recordId: String,
    val recordType: String,
    val imgs: List<Img>,
    val rate: String?,
    val testName: String?,
    val testScore: String?,
    val testTotalScore: String?,
    val updateTime: String?,
    val feedBackSuggest: String?,
    val satisfaction: String?,
    val stickiness: String?,
    val assImgs: List<Img>?,
    val titles : List<String> = listOf(),
    val cause: String?,
    val medalName: String?,
    @Serializable(with = LocalDateWithNullSerializer::class)
    val medalDate: LocalDate?,
    val medalImgs: List<Img>?,
    val finish: String?,
    val voiceFile: VoiceFile?,
)
