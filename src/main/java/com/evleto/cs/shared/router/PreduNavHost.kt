/*
 * Builds the app's single navigation graph around a caller-owned NavHostController, starting at
 * the screen from getStartDestination and adding each feature screen through its builder
 * extension. When Platform.showLog is on, it also attaches a destination listener that logs every
 * route change and its arguments at Error level. It detaches that listener when the composable
 * leaves composition or the controller changes.
 */
package com.evleto.cs.shared.router

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared.ui.home.homeScreen
import com.evleto.cs.shared.ui.msg.msg
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.getStartDestination
import com.evleto.cs.shared_commons.ui.audit.audit
import com.evleto.cs.shared_commons.ui.database.databaseScreen
import com.evleto.cs.shared_commons.ui.debug.debugScreen
import com.evleto.cs.shared_commons.ui.honour.honourDetailsScreen
import com.evleto.cs.shared_commons.ui.login.loginScreen
import com.evleto.cs.shared_commons.ui.paper.paper
import com.evleto.cs.shared_commons.ui.personal.aboutScreen
import com.evleto.cs.shared_commons.ui.privacy.privacyPage
import com.evleto.cs.shared_commons.ui.quality.quality
import com.evleto.cs.shared_commons.ui.record.record
import com.evleto.cs.shared_commons.ui.settings.settings
import com.evleto.cs.shared_commons.ui.training.training
import com.evleto.cs.shared_commons.ui.violations.violations
import com.evleto.cs.shared_commons.ui.web.webViewScreen
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_employee.ui.customer.customerList
import com.evleto.cs.shared_employee.ui.retired.retiredResScreen
import com.evleto.cs.shared_employee.ui.sms.sms
import com.evleto.cs.shared_employee.ui.visit_normal.visitNormalDetail
import com.evleto.cs.shared_student.ui.complaint.complaint
import com.evleto.cs.shared_student.ui.points.points
import com.evleto.cs.shared_student.ui.pwd.pwd
import com.evleto.cs.shared_student.ui.timetable.locus
import com.evleto.cs.shared_teacher.ui.handout.handoutSearch
import com.evleto.cs.shared_teacher.ui.reward.reward
import com.evleto.cs.shared_teacher.ui.timetable.teacherTimetable

/**
 * 路由
 *
 * @param navController 路由控制
 */
@Composable
fun PreduNavHost(navController: NavHostController) {
    // Remembered so the start screen is chosen once, when this composable first enters
    // composition; recompositions reuse it instead of calling getStartDestination again, which
    // keeps the graph's start stable.
    val startScreen: Screen = remember { getStartDestination() }

    // Read during composition, so if showLog becomes false on a later recomposition, this block
    // leaves composition and the effect's onDispose removes the listener; the check inside the
    // effect repeats this one.
    if (Platform.showLog) {
        // Keyed on navController, so passing a different controller disposes the old effect, which
        // removes the listener from the old controller, and then registers a fresh listener on the
        // new one.
        DisposableEffect(navController) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, "路由", null, "注册路由监听")
                }
            }
            // Logs the destination's route and its argument Bundle on each change; the controller
            // parameter is ignored because this listener is only added to navController.
            val listener = NavController.OnDestinationChangedListener { _, destination, arguments ->
                if (Platform.showLog) {
                    val logger: BaseLogger = Log.log
                    if (logger.config.minSeverity <= Severity.Error) {
                        logger.processLog(
                            Severity.Error,
                            "路由",
                            null,
                            "destination=${destination.route},arguments=$arguments"
                        )
                    }
                }
            }
            navController.addOnDestinationChangedListener(listener)
            // Removal needs the same listener instance that was added, which is why it is held in
            // a local value rather than built again here.
            onDispose {
                navController.removeOnDestinationChangedListener(listener)
            }
        }
    }

    // The start screen must match one of the destinations registered by the builder calls below,
    // otherwise navigating to the start fails.
    NavHost(navController = navController, startDestination = startScreen) {
        // 首页
        homeScreen(navController)
        // 消息
        msg(navController)
        // 调试
        debugScreen(navController)
        // 设置
        settings(navController)
        // 隐私页
        privacyPage(navController)
        // 关于页
        aboutScreen(navController)
        // 登录页
        loginScreen(navController)
        // web页
        webViewScreen(navController)
        // 荣誉详情页
        honourDetailsScreen(navController)
        // 离线数据库
        databaseScreen(navController)
        // 学生游学详情页
        record(navController)
        // 试卷详情
        paper(navController)
        // 质量详情
        quality(navController)
        // 违纪详情
        violations(navController)
        // 审核
        audit(navController)
        // 研修
        training(navController)
        // 教师课表
        teacherTimetable(navController)
        // 讲义匹配
        handoutSearch(navController)
        // 奖励列表
        reward(navController)
        // 投诉列表
        complaint(navController)
        // 轨迹列表
        locus(navController)
        // 积分列表
        points(navController)
        // 支付密码列表
        pwd(navController)
        // 外访余访详情
        visitNormalDetail(navController)
        // 客户列表
        customerList(navController)
        // 离退休
        retiredResScreen(navController)
        // 短信列表
        sms(navController)
    }
}
