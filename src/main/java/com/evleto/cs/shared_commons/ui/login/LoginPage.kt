/*
 * Builds the login screen: a student/staff tab, account and password inputs, a login button, an
 * agreement checkbox with linked terms, and a campus picker sheet. LoginPage renders one state
 * object from LoginViewModel and sends account, password, tab and agreement changes back through
 * the view model's update methods, so the screen keeps no copy of the form. Navigation leaves
 * through the passed lambdas: a true jumpToHome calls naviToHome, and fifteen quick taps on the
 * logo open the debug screen. When a login result carries a non-empty campus list, a bottom sheet
 * lets the user pick one, and that campus is saved as the only one.
 */
package com.evleto.cs.shared_commons.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.gradientBrush
import com.evleto.cs.shared_commons.weight.round30Dp
import com.evleto.cs.shared_commons.weight.round50
import com.evleto.cs.shared_commons.weight.input.LoginInput
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

import kotlin.time.Clock

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.login_account
import qualenix.shared_commons.generated.resources.login_bg
import qualenix.shared_commons.generated.resources.login_logo
import qualenix.shared_commons.generated.resources.login_password
import qualenix.shared_commons.generated.resources.login_radio_check
import qualenix.shared_commons.generated.resources.login_radio_normal

/**
 * Stateless apart from the view model: every value shown comes from viewModel.state, and every
 * action is either a view model call or one of the four navigation lambdas.
 */
@Composable
fun LoginPage(
    viewModel: LoginViewModel,
    naviToWeb: (url: String, title: String) -> Unit,
    naviToPwd: () -> Unit,
    naviToHome: () -> Unit,
    naviToDebug: () -> Unit,
) {


    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // changes made while the screen is stopped are picked up on return.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Keyed on jumpToHome, so the effect reruns only when the flag changes; the check inside stops
    // navigation on the first composition or when the flag goes back to false.
    LaunchedEffect(state.value.jumpToHome) {
        if (state.value.jumpToHome) {
            naviToHome()
        }
    }

    // BaseScreen draws login_bg behind the content; the campus sheet below is placed in the same
    // scope, after the scrolling column.
    BaseScreen(bgDrawable = Res.drawable.login_bg) {
        // The scroll keeps the card and agreement row reachable on short screens or when the
        // keyboard takes space.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(Modifier.height(90.dp))

            // logo 图标
            LogoView(naviToDebug)

            Spacer(Modifier.height(12.dp))

            Text(
                "欢迎进入智学",
                color = appTheme.textColor.whiteGrayAA,
                fontSize = 20.sp,
                fontWeight = FontWeight.W700
            )

            Spacer(Modifier.height(50.dp))

            // The form card spans 85% of the width and is centred by the parent column's
            // horizontal alignment.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .background(
                        color = appTheme.bgColor.bgCard,
                        shape = round30Dp
                    )
                    .padding(horizontal = 25.dp, vertical = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // tab
                TabLayout(state.value.isStudent) {
                    // The tab only reports the chosen type; isStudent changes once the view model
                    // updates the state.
                    viewModel.updateLoginType(it)
                }
                Spacer(Modifier.height(30.dp))
                //账号输入
                val account = if (state.value.isStudent) state.value.sAccount else state.value.eAccount
                // Students and staff each have their own account and tip fields, so switching tabs
                // shows the other type's stored input instead of clearing it.
                val accountTip = if (state.value.isStudent) state.value.sTip else state.value.eTip
                // The suffix is shown only on the staff tab.
                LoginInput(
                    account,
                    accountTip,
                    leadingRes = Res.drawable.login_account,
                    showSuffix = !state.value.isStudent,
                ) {
                    viewModel.updateAccount(it)
                }

                Spacer(Modifier.height(20.dp))
                //密码输入
                val password = if (state.value.isStudent) state.value.sPwd else state.value.ePwd
                // Both types share pwdTip, while the value comes from sPwd or ePwd; the text is
                // masked and the keyboard offers Done.
                LoginInput(
                    password,
                    state.value.pwdTip,
                    leadingRes = Res.drawable.login_password,
                    showSuffix = false,
                    imeAction = ImeAction.Done,
                    visualTransformation = PasswordVisualTransformation(),
                ) {
                    viewModel.updatePwd(it)
                }


                // 学员时显示：忘记密码
                if (state.value.isStudent) {
                    // Only students get the forgot-password link; staff get a fixed spacer
                    // instead, so the login button still sits below a gap.
                    Text(
                        "忘记密码",
                        modifier = Modifier
                            .padding(14.dp)
                            .onClick {
                                naviToPwd()
                            },
                        color = PreduColor.green2B,
                        fontSize = 14.sp
                    )
                } else {
                    Spacer(Modifier.height(30.dp))
                }


                // 登录按钮
                PreduGradientBtn(
                    "登录",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(btnHeight),
                    fontSize = 18.sp,
                ) {
                    // The button itself checks nothing, not even the agreement box; all validation
                    // is left to clickLogin.
                    viewModel.clickLogin()
                }
            }

            Spacer(Modifier.weight(1f))

            // IntrinsicSize.Max makes the row as tall as its tallest child, so the checkbox and
            // the wrapping terms text share one height.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max)
                    .padding(horizontal = 30.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 是否同意的单选框
                RoundCheckBox(
                    checked = state.value.userAgreement
                ) {
                    // Receives the negated value from RoundCheckBox; the box only changes once the
                    // state does.
                    viewModel.updateAgreementStatus(it)
                }
                // 用户协议和隐私条款
                SubClickText(state.value.urlConfig) { item ->
                    naviToWeb(item.key, item.name)
                }
            }

            Spacer(Modifier.height(10.dp))

        }

        // The sheet is shown only while loginResult has a non-empty campus list; dismissPop is how
        // the view model is told to close it.
        state.value.loginResult?.campus?.let {
            if (it.isNotEmpty()) {
                // 显示切换校区
                state.value.loginResult?.campus?.let {
                    // The inner it is the campus list, and in onResult it is the picked campus.
                    // The saved copy keeps every other field and narrows campus to that pick; for
                    // example, campuses [A, B] with B picked save [B].
                    LoginBottomSheet(it,
                        onDismissRequest = {
                            viewModel.dismissPop()
                        },
                        onResult = {
                            viewModel.saveLoginInfo(
                                state.value.loginResult?.copy(
                                    campus = listOf(it)
                                )
                            )
                        }
                    )
                }
            }
        }


    }

}

/**
 * Hidden debug entry: a streak of fast taps on the logo flips showDebug, and the effect turns that
 * into navigation.
 */
@Composable
fun LogoView(naviToDebug: () -> Unit) {

    // The counters live in remembered state, so they survive recomposition but reset if LogoView
    // leaves the composition.
    var clickCount = remember { mutableStateOf(0) }
    var showDebug = remember { mutableStateOf(false) }
    var lastClickTime = remember { mutableStateOf(0L) }

    // Navigation happens only when showDebug becomes true. Because the flag toggles, the next
    // streak of fifteen turns it false without navigating, and a third streak navigates again.
    LaunchedEffect(showDebug.value) {
        if (showDebug.value) naviToDebug()
    }


    Image(
        painterResource(Res.drawable.login_logo),
        modifier = Modifier
            .size(90.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
            ) {
                val currentTime = Clock.System.now().toEpochMilliseconds()
                // Taps less than 2000 ms apart extend the streak; a longer pause restarts it at 1.
                // Taps 1.5 s apart keep counting, while a 3 s pause resets the count.
                if (currentTime - lastClickTime.value < 2000) {
                    clickCount.value++
                } else {
                    // 重置计数器
                    clickCount.value = 1
                }
                lastClickTime.value = currentTime
                // After fifteen taps the flag flips and the count drops to 0, so the next tap
                // starts a fresh streak.
                if (clickCount.value >= 15) {
                    showDebug.value = !showDebug.value
                    clickCount.value = 0
                }

            }
    )
}

// 可点击的文本内容
@Composable
private fun SubClickText(config: UrlConfig, onClickItem: (item: UrlConfigItem) -> Unit) {
    // Builds one annotated string: a fixed prefix, then one clickable 《name》 span for each config
    // item.
    val buildAnnotatedString = buildAnnotatedString {
        append("登录即代表您已阅读并同意")

        // A 、 separator goes before every item except the first, so two items read 《A》、《B》 after
        // the prefix.
        config.toList().forEachIndexed { index, item ->
            if (index != 0) {
                append("、")
            }
            val style = TextLinkStyles(SpanStyle(color = appTheme.textColor.green))
            // Because a linkInteractionListener is set, Compose calls it on a click instead of
            // opening the URL itself, so item.key reaches the caller as the url passed to
            // naviToWeb.
            withLink(
                LinkAnnotation.Url(
                    url = item.key,
                    styles = style,
                    linkInteractionListener = { link ->
                        val annotation = link as? LinkAnnotation.Url
                        annotation?.let {
                            onClickItem(item)
                            // Logging happens only when Platform.showLog is on and the logger's
                            // minimum severity lets Error through; the navigation callback has
                            // already run by this point either way.
                            if (Platform.showLog) {
                                val logger: BaseLogger = Log.log
                                if (logger.config.minSeverity <= Severity.Error) {
                                    logger.processLog(Severity.Error, "MyTag", null, "点击了${it.url}")
                                }
                            }
                        }
                    }
                )) {
                append("《${item.name}》")
            }
        }
    }
    Text(
        buildAnnotatedString,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 13.sp,
    )
}



// 学员/员工
@Composable
private fun TabLayout(isStudent: Boolean, onClickItem: (isStudent: Boolean) -> Unit) {

    // Two 40 dp tabs are spaced evenly. The selected one draws a gradient bar under its label,
    // since Box stacks later children on top and both align to the bottom centre.
    Row(
        Modifier
            .fillMaxWidth()
            .height(26.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            Modifier
                .width(40.dp)
                .onClick {
                    // Tapping the student tab reports true even when it is already selected; the
                    // view model decides whether that changes anything.
                    onClickItem(true)
                },
            contentAlignment = Alignment.BottomCenter
        ) {
            if (isStudent)
                // At 40 dp wide, the 39:7 ratio gives a bar about 7.2 dp high.
                GradientBox(
                    modifier = Modifier.fillMaxWidth().aspectRatio(39f / 7f)
                )
            Text(
                "学员",
                color = appTheme.textColor.gray33White,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )
        }
        Box(
            Modifier
                .width(40.dp)
                .onClick {
                    onClickItem(false)
                },
            contentAlignment = Alignment.BottomCenter
        ) {
            if (!isStudent)
                GradientBox(
                    modifier = Modifier.fillMaxWidth().aspectRatio(39f / 7f)
                )
            Text(
                "员工", color = appTheme.textColor.gray33White, fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )
        }
    }
}

// 单选框
@Composable
private fun RowScope.RoundCheckBox(
    checked: Boolean = false, onCheckedChange: (isChecked: Boolean) -> Unit
) {
    // Holds no checked state of its own; it swaps between the two radio images based on checked
    // and passes the negated value up on tap.
    Image(
        painterResource(
            if (checked) Res.drawable.login_radio_check
            else Res.drawable.login_radio_normal
        ),
        modifier = Modifier
            .alignByBaseline()
            .padding(4.dp)
            .size(18.dp)
            .onClick {
                onCheckedChange(!checked)
            }
    )
}


@Composable
private fun GradientBox(modifier: Modifier = Modifier) {
    // Fills whatever size the caller's modifier gives, with the shared gradient and round50
    // corners.
    Box(
        modifier = modifier
            .background(brush = gradientBrush, shape = round50)
    )
}
