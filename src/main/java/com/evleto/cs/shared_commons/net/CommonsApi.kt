/*
 * Declares the HTTP endpoints the shared module calls, as one Ktorfit interface whose suspend
 * functions each map to a single GET or POST and return an ApiResponse wrapping the decoded
 * payload. Listing calls page through results with pageIndex and pageSize query parameters and
 * return a PageBean of items. Several functions share one path and differ only in a defaulted
 * trainType query value, so the default chosen decides both the category the server returns and
 * the item type the body is decoded into. Detail, feedback and collect calls for one record reuse
 * the key returned by its list call.
 */
package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.commons.BaseConfig
import com.evleto.cs.shared_commons.commons.PhaseGrade
import com.evleto.cs.shared_commons.commons.UpdateTokenReq
import com.evleto.cs.shared_commons.ui.audit.item.honour.RecognitionItem
import com.evleto.cs.shared_commons.ui.audit.item.self.AuditSelfItem
import com.evleto.cs.shared_commons.ui.audit.item.untest.AuditUnTestItem
import com.evleto.cs.shared_commons.ui.database.DataCollectItem
import com.evleto.cs.shared_commons.ui.database.DataDetail
import com.evleto.cs.shared_commons.ui.database.DataItem
import com.evleto.cs.shared_commons.ui.database.DataSearchReq
import com.evleto.cs.shared_commons.ui.database.feedback.FeedbackRequest
import com.evleto.cs.shared_commons.ui.database.feedback.FeedbackResp
import com.evleto.cs.shared_commons.ui.honour.details.RecognitionDetail
import com.evleto.cs.shared_commons.ui.honour.home.HonourBannerItem
import com.evleto.cs.shared_commons.ui.honour.home.HonourItem
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.ui.paper.PaperItem
import com.evleto.cs.shared_commons.ui.paper.details.test.AuditSelfReq
import com.evleto.cs.shared_commons.ui.paper.details.test.SelfReq
import com.evleto.cs.shared_commons.ui.paper.details.untest.UnTestReq
import com.evleto.cs.shared_commons.ui.personal.PersonalInfo
import com.evleto.cs.shared_commons.ui.personal.RedBean
import com.evleto.cs.shared_commons.ui.quality.ExemptReq
import com.evleto.cs.shared_commons.ui.quality.QualityDetail
import com.evleto.cs.shared_commons.ui.quality.QualityItem
import com.evleto.cs.shared_commons.ui.record.chart.ScoreItem
import com.evleto.cs.shared_commons.ui.record.details.DetailResp
import com.evleto.cs.shared_commons.ui.record.details.PaperConfig
import com.evleto.cs.shared_commons.ui.record.details.child.SubmitReq
import com.evleto.cs.shared_commons.ui.record.learn.ClassTypeItem
import com.evleto.cs.shared_commons.ui.record.list.ArchivesResp
import com.evleto.cs.shared_commons.ui.record.list.BindReq
import com.evleto.cs.shared_commons.ui.record.server.ServeItem
import com.evleto.cs.shared_commons.ui.student.StudentItem
import com.evleto.cs.shared_commons.ui.student.StudentListReq
import com.evleto.cs.shared_commons.ui.student.WarZone
import com.evleto.cs.shared_commons.ui.training.TrainEvalReq
import com.evleto.cs.shared_commons.ui.training.collect.TrainCollectItem
import com.evleto.cs.shared_commons.ui.training.exam.MonthlyExamsDetail
import com.evleto.cs.shared_commons.ui.training.exam.MonthlyExamsItem
import com.evleto.cs.shared_commons.ui.training.grind.details.MkUploadReq
import com.evleto.cs.shared_commons.ui.training.grind.details.TrainGrindDetails
import com.evleto.cs.shared_commons.ui.training.grind.task.GrindTaskItem
import com.evleto.cs.shared_commons.ui.training.grind.teacher.AssignItem
import com.evleto.cs.shared_commons.ui.training.grind.teacher.AssignReq
import com.evleto.cs.shared_commons.ui.training.grind.teacher.TrainGrindTeacherItem
import com.evleto.cs.shared_commons.ui.training.grind.teacher.TutorItem
import com.evleto.cs.shared_commons.ui.training.menu.TrainMenuBean
import com.evleto.cs.shared_commons.ui.training.share.MonthlyShareDetail
import com.evleto.cs.shared_commons.ui.training.share.MonthlyShareItem
import com.evleto.cs.shared_commons.ui.training.training.MonthlyTrainDetail
import com.evleto.cs.shared_commons.ui.training.training.MonthlyTrainItem
import com.evleto.cs.shared_commons.ui.violations.ViolateItem
import com.evleto.cs.shared_commons.ui.violations.ViolateListReq
import com.evleto.cs.shared_commons.ui.violations.ViolationDetail
import com.evleto.cs.shared_commons.ui.violations.appeal.ViolateAppeal
import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Query
import de.jensklingenberg.ktorfit.http.QueryMap
import de.jensklingenberg.ktorfit.http.Url

interface CommonsApi : BaseApi {


    /**个人信息 personal*/
    @GET("personal")
    suspend fun personal(): ApiResponse<PersonalInfo>


    /**基础数据 (员工战区) employee/campus*/
    @GET("employee/campus")
    suspend fun employeeCampus(): ApiResponse<List<WarZone>>

    /**基础数据 (字典数据) - base/dic */
    @GET("base/dic")
    suspend fun baseDic(): ApiResponse<BaseConfig>

    /** 基础数据(当前账号关联的学段和年级列表 ) base/phaseGrades*/
    @GET("base/phaseGrades")
    suspend fun phaseGrades(): ApiResponse<List<PhaseGrade>>

    /**
     * 授课资源(资源列表) kbl/queryTps
     */
    @GET("kbl/queryTps")
    suspend fun kblQueryTps(
        @Query("phaseId") phaseId: String,
        @Query("gradeId") gradeId: String,
        @Query("pageIndex") index: Int,
        @Query("pageSize") size: Int = 20,
    ): ApiResponse<PageBean<DataItem>>


    /**
     * 搜索数据资源 kbl/search
     */
    @POST("kbl/search")
    suspend fun kblSearch(
        @Body req: DataSearchReq,
        @Query("pageIndex") pageIndex: Int = 1,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<DataItem>>


    /**
     * Pages the current account's collected resources, which the server returns as DataCollectItem
     * rather than the DataItem type used by kblQueryTps and kblSearch. pageIndex has no default,
     * so callers must track the page themselves. pageSize is sent as the string 20, while
     * kblQueryTps sends an Int and recordServe defaults to 40. Entries are added or removed
     * through kblCollect, which posts a tpCode with a collect flag, so a list fetched before that
     * call can be out of date until this endpoint is queried again.
     */
    @GET("kbl/personalCollect")
    suspend fun personalCollect(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<DataCollectItem>>

    /**
     * Fetches one resource by its tpCode query key. kblMyFeedback and kblCollect send the same
     * key, so one resource code drives the detail, feedback lookup and collect toggle. The
     * response is decoded into DataDetail, and any request or server failure comes back inside the
     * ApiResponse wrapper rather than as a separate return type. kblFeedback instead posts a
     * FeedbackRequest body.
     */
    @GET("kbl/detail")
    suspend fun kblDetail(
        @Query("tpCode") tpCode: String
    ): ApiResponse<DataDetail>

    /**查询 我 对当前资源的反馈信息*/
    @GET("kbl/myFeedback")
    suspend fun kblMyFeedback(
        @Query("tpCode") id: String
    ): ApiResponse<FeedbackResp>

    /**资源反馈  kbl/feedback*/
    @POST("kbl/feedback")
    suspend fun kblFeedback(
        @Body req: FeedbackRequest
    ): ApiResponse<String>


    /**
     * 资源收藏  kbl/collect
     */
    @POST("kbl/collect")
    suspend fun kblCollect(
        @Query("tpCode") id: String,
        @Query("collect") isCollect: Int,
    ): ApiResponse<String>


    /**************************************************************************/
    // ---------------------[ 高效备考 ]--------------------------
    /**************************************************************************/
    /**
     * 自主组卷(试卷提交) tp/selfCreate
     */
    @POST("tp/selfCreate")
    suspend fun selfCreate(
        @Body req: SelfReq,
    ): ApiResponse<String>

    /**
     * 自主组卷列表 (自测列表)
     */
    @GET("tp/taskList")
    suspend fun taskList(
        @QueryMap map: Map<String, String>,
        @Query("pageIndex") pageIndex: Int,
    ): ApiResponse<PageBean<PaperItem>>

    /***自测详情*/
    @GET("tp/taskDetail")
    suspend fun taskDetail(
        @Query("taskId") id: String,
    ): ApiResponse<PaperDetail>


    /**套卷配置 tp/config*/
    @GET("tp/config")
    suspend fun paperConfig(@QueryMap map: Map<String, String>): ApiResponse<PaperConfig>


    /**自测提交 tp/taskSubmit (自测计划提交)*/
    @POST("tp/taskSubmit")
    suspend fun taskSubmit(
        @Body req: SelfReq,
    ): ApiResponse<String>


    /**自测计划 提交 (非测评提交) tp/taskSubmit*/
    @POST("tp/taskSubmit")
    suspend fun taskSubmit(
        @Body req: UnTestReq,
    ): ApiResponse<String>


    /**
     * 获取我创建的未测评信息列表 tp/unTestList
     */
    @GET("tp/unTestList")
    suspend fun unTestList(
        @Query("audit") audit: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<AuditUnTestItem>>


    /** 审核自测的非测评 tp/unTestAudit*/
    @POST("tp/unTestAudit")
    suspend fun unTestAudit(@Body req: AuditSelfReq): ApiResponse<String>


    /**
     * 获取我创建的自测信息 tp/querySelfCreate
     */
    @GET("tp/querySelfCreate")
    suspend fun querySelfCreate(
        @Query("audit") audit: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<AuditSelfItem>>

    /**
     * 月考分析列表 jxzg/train/list   (   trainType  01   )
     */
    @GET("jxzg/train/list")
    suspend fun monthlyTrainList(
        @Query("search") search: String = "",
        @Query("pageIndex") pageIndex: Int = 1,
        @Query("trainType") type: String = "01",
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<MonthlyTrainItem>>

    /**月考分析详情 jxzg/train/detail*/
    @GET("jxzg/train/detail")
    suspend fun monthlyTrainDetail(
        @Query("mpId") mpId: String,
        @Query("trainType") type: String = "01",
    ): ApiResponse<MonthlyTrainDetail>

    /**
     * 月月分享列表 jxzg/train/list   (   trainType  03)
     */
    @GET("jxzg/train/list")
    suspend fun monthlyShareList(
        @Query("search") search: String = "",
        @Query("pageIndex") pageIndex: Int = 1,
        @Query("trainType") type: String = "03",
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<MonthlyShareItem>>

    /**月月分享详情 jxzg/train/detail*/
    @GET("jxzg/train/detail")
    suspend fun monthlyShareDetail(
        @Query("mpId") mpId: String,
        @Query("trainType") type: String = "03",
    ): ApiResponse<MonthlyShareDetail>


    /**
     * 新学科竞赛赛事列表 jxzg/train/list  ( trainType  04 )
     */
    @GET("jxzg/train/list")
    suspend fun monthlyExamsList(
        @Query("search") search: String = "",
        @Query("pageIndex") pageIndex: Int = 1,
        @Query("trainType") type: String = "04",
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<MonthlyExamsItem>>


    /**
     * 学科竞赛详情 jxzg/train/detail
     */
    @GET("jxzg/train/detail")
    suspend fun monthlyExamsDetail(
        @Query("mpId") mpId: String,
        @Query("trainType") type: String = "04",
    ): ApiResponse<MonthlyExamsDetail>


    /**提交学科竞赛赛事 jxzg/train/mkUpload*/
    @POST("jxzg/train/mkUpload")
    suspend fun mkUpload(
        @Body req: MkUploadReq,
    ): ApiResponse<String>


    /**月考分析/集体备课/学科竞赛评价提交 jxzg/train/eval*/
    @POST("jxzg/train/eval")
    suspend fun trainEval(@Body req: TrainEvalReq): ApiResponse<String>


    /**月考分析/集体备课分享/学科竞赛的收藏入口 jxzg/train/collect*/
    @POST("jxzg/train/collect")
    suspend fun trainCollect(@QueryMap map: Map<String, String>): ApiResponse<String>


    /** 集体备课备课任务列表
     * jxzg/train/list  (   trainType  02)*/
    @GET("jxzg/train/list")
    suspend fun trainGrindTaskTeacher(
        @Query("pageIndex") pageIndex: Int = 1,
        @Query("search") search: String = "",
        @Query("trainType") type: String = "02",
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<GrindTaskItem>>

    /** 集体备课备课活动
     * 备课活动文档信息列表  jxzg/train/mkDocs
     * */
    @GET("jxzg/train/mkDocs")
    suspend fun trainGrindTaskSupervisor(
        @Query("mkId") id: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<GrindTaskItem>>

    /** 导入集体备课备课指导前获取导师信息 jxzg/train/tutors*/
    @GET("jxzg/train/tutors")
    suspend fun tutorsList(@Query("pageSize") pageSize: String = "100"): ApiResponse<PageBean<TutorItem>>

    /** 集体备课备课指导 分派教师列表  jxzg/train/unAssignList*/
    @GET("jxzg/train/unAssignList")
    suspend fun unAssignList(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<AssignItem>>

    /** 集体备课备课指导 分派 jxzg/train/assign*/
    @POST("jxzg/train/assign")
    suspend fun assign(@Body req: AssignReq): ApiResponse<String>


    /**获取教学调研服务项列表 jxzg/train/dic*/
    @GET("jxzg/train/dic")
    suspend fun trainMenu(): ApiResponse<List<TrainMenuBean>>

    /****获取用户收藏的教学调研列表  jxzg/train/collectList*/
    @GET("jxzg/train/collectList")
    suspend fun trainCollectList(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<TrainCollectItem>>

    /** 督导的备课指导列表 jxzg/train/assignList*/
    @GET("jxzg/train/assignList")
    suspend fun grindTeacherDirectorList(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<TrainGrindTeacherItem>>

    /** 督导的备课详情   jxzg/train/detail  (   trainType  02)*/
    @GET("jxzg/train/detail")
    suspend fun grindDetailsTrain(
        @Query("mpId") mpId: String,
        @Query("detailId") detailId: String,
        @Query("trainType") type: String = "02",
    ): ApiResponse<TrainGrindDetails>

    /** 老师的备课指导列表 jxzg/train/list   (   trainType  02)*/
    @GET("jxzg/train/list")
    suspend fun grindTeacherSupervisorList(
        @Query("pageIndex") pageIndex: Int,
        @Query("trainType") type: String = "02",
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<TrainGrindTeacherItem>>

    /**************************************************************************/
    // ---------------------[ 课堂检测 ]--------------------------
    /**************************************************************************/

    /**
     * 获取 课堂检测 筛选列表 arch/classSubject2
     */
    @GET("arch/classSubject2")
    suspend fun classSubject(
        @Query("campusId") campusId: String,
        @Query("studentId") studentId: String,
    ): ApiResponse<List<ClassTypeItem>>

    /**
     * 成绩单 score
     */
    @GET
    suspend fun score(
        @QueryMap map: Map<String, String>,
        @Url url: String = UrlHelper.loginUrl + "student/score",
    ): ApiResponse<List<ScoreItem>>


    /**************************************************************************/
    // ---------------------[ 档案列表相关信息 ]--------------------------
    /**************************************************************************/

    /**
     * 档案列表 arch/archList
     */
    @GET("arch/archList")
    suspend fun recordList(@QueryMap map: Map<String, String>): ApiResponse<ArchivesResp>


    /**绑定档案  arch/bindCourse*/
    @POST("arch/bindCourse")
    suspend fun bindCourse(@Body req: BindReq): ApiResponse<String>

    /**
     * 获取 对应档案下的 服务  arch/classRecords
     */
    @GET("arch/classRecords")
    suspend fun recordServe(
        @Query("studentId") studentId: String,
        @Query("classId") classId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int = 40,
    ): ApiResponse<PageBean<ServeItem>>


    /**详情信息 arch/detail*/
    @GET("arch/detail")
    suspend fun archDetail(
        @Query("recordId") recordId: String,
        @Query("recordType") recordType: String,
    ): ApiResponse<DetailResp>


    /**上传心得或实录 arch/upload*/
    @POST("arch/upload")
    suspend fun archUpload(@Body req: SubmitReq): ApiResponse<String>


    /**
     * 获取登录后页面菜单 funcRed
     */
    @GET("funcRed")
    suspend fun funcRed(): ApiResponse<List<RedBean>>


    /*
    * 质量档案----------
    *
    * */
    /**质量档案列表*/
    @GET("myQuality")
    suspend fun myQuality(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<QualityItem>>

    /**质量档案详情*/
    @GET("qualityDetail")
    suspend fun qualityDetail(
        @Query("rowId") id: String,
    ): ApiResponse<QualityDetail>


    /*
    * 违规档案----------
    *
    * */


    /*
    * 违规列表*/
    @POST("violateList")
    suspend fun violateList(
        @Body req: ViolateListReq,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<ViolateItem>>


    /*
    * 违规 - 申诉*/
    @POST("violateAppeal")
    suspend fun violateAppeal(
        @Body req: ViolateAppeal,
    ): ApiResponse<String>


    /*
    * 违规详情*/
    @GET("violateDetail")
    suspend fun violateDetail(
        @Query("vrCode") vrCode: String,
    ): ApiResponse<ViolationDetail>


    /*
    * 豁免 employee/exempt*/
    @POST("employee/exempt")
    suspend fun exempt(
        @Body req: ExemptReq,
    ):ApiResponse<String>


    /*更新推送信息 updatePushInfo*/
    @POST("updatePushInfo")
    suspend fun updatePushInfo(
        @Body req: UpdateTokenReq
    ): ApiResponse<String>


    /*
    * 员工 查询学生信息列表 employee/queryStudents*/
    @POST("employee/queryStudents")
    suspend fun queryStudents(
        @Body req: StudentListReq,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<StudentItem>>


    /*学员行管家 student/queryXgjUrl*/
    @GET("student/queryXgjUrl")
    suspend fun queryXgjUrl(
        @Query("type") type: String
    ): ApiResponse<String>


    /**************************************************************************/
    // ---------------------[ 表彰 ]--------------------------
    /**************************************************************************/

    /** commend/top*/
    @GET("commend/top")
    suspend fun commendTop(): ApiResponse<List<HonourBannerItem>>

    /** 表彰通告列表  commend/list*/
    @GET("commend/list")
    suspend fun commendList(@QueryMap request: Map<String, String>): ApiResponse<PageBean<HonourItem>>

    /** 表彰通告详情 commend/detail*/
    @GET("commend/detail")
    suspend fun commendDetail(@Query("recordId") recordId: String): ApiResponse<RecognitionDetail>

    /**获取 审核信息  commend/personal*/
    @GET("commend/personal")
    suspend fun commendPersonal(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<HonourItem>>


    /**审核 审核列表 commend/audit*/
    @GET("commend/audit")
    suspend fun commendAudit(
        @Query("status") status: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: String = "20",
    ): ApiResponse<PageBean<RecognitionItem>>

}
