/*
 * Shows a two-page debug screen whose data comes from DebugViewModel's state flow. The first page
 * collects login fields and hands them to getConfig. The second page shows switches that mirror
 * DebugState flags and report each toggle back through an update method. initData runs once when
 * the screen opens, and the screen calls naviToHome once the state sets jumpToHome.
 */
package com.evleto.cs.shared_commons.ui.debug

import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldLabelScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import org.koin.compose.viewmodel.koinViewModel

private val personCodeLabel: @Composable TextFieldLabelScope.() -> Unit = {
    Text("personCode")
}
private val tokenLabel: @Composable TextFieldLabelScope.() -> Unit = {
    Text("token")
}
private val pushCodeLabel: @Composable TextFieldLabelScope.() -> Unit = {
    Text("pushCode")
}
private val userTypeLabel: @Composable TextFieldLabelScope.() -> Unit = {
    Text("userType")
}
private val versionLabel: @Composable TextFieldLabelScope.() -> Unit = {
    Text("version")
}

@Composable
fun DebugPage(
    viewModel: DebugViewModel = koinViewModel(),
    naviBack: () -> Unit,
    naviToHome: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so the switches and the home jump
    // react only while the screen is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Page 0 is the login form and page 1 is the settings list; any index other than 0 falls to
    // the else branch below.
    val pagerState = rememberPagerState(pageCount = { 2 })
    // The key is Unit, so initData runs on the first composition only, not on each recomposition.
    LaunchedEffect(Unit) { viewModel.initData() }
    // The effect restarts only when jumpToHome changes value, and it navigates only when the new
    // value is true. A state that goes false to true triggers one navigation.
    LaunchedEffect(state.jumpToHome) { if (state.jumpToHome) naviToHome() }
    BaseScreen {
        CommonTitle("调试", onClickBack = { naviBack() })
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
        ) { page ->
            if (page == 0) {
                // LoginDebug passes five strings by position, so these parameter names must stay
                // in the same order as its onLogin call: personCode, token, pushCode, userType,
                // version.
                LoginDebug { personCode, token, pushCode, userType, version ->
                    viewModel.getConfig(
                        personCode = personCode,
                        token = token,
                        pushCode = pushCode,
                        userType = userType,
                        version = version
                    )
                }
            } else {
                // The arguments are positional. The fourth flag, loginDebug, is paired with the
                // fourth callback, updateLogApi, so reordering either list would wire a switch to
                // the wrong setter.
                SettingDebug(
                    state.shouLog,
                    state.interceptUrl,
                    state.apiDebug,
                    state.loginDebug,
                    { viewModel.updateLog(it) },
                    { viewModel.updateInterceptUrl(it) },
                    { viewModel.updateApi(it) },
                    { viewModel.updateLogApi(it) }
                )
            }
        }
    }
}

@Composable
private fun LoginDebug(onLogin: (String, String, String, String, String) -> Unit) {
    val personCodeState = rememberTextFieldState()
    val tokenState = rememberTextFieldState()
    val pushCodeState = rememberTextFieldState()
    // userType starts as "2", which the field label marks as 学生, and version starts as "4". Both
    // can be edited before login.
    val userTypeState = rememberTextFieldState("2")
    val versionState = rememberTextFieldState("4")
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // This note tells the tester the fields can be filled with adb shell input text, which
        // only types ASCII characters.
        Column(verticalArrangement = Arrangement.Top) {
            Text("adb shell input text")
            Text("仅支持ASCII")
        }
        OutlinedTextField(
            state = personCodeState,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("personCode") }
        )
        OutlinedTextField(
            state = tokenState,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("token") }
        )
        OutlinedTextField(
            state = pushCodeState,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("push_code") }
        )
        OutlinedTextField(
            state = userTypeState,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("userType(2=学生)") }
        )
        OutlinedTextField(
            state = versionState,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("version") }
        )
        PreduGradientBtn(
            "登录",
            Modifier
                .fillMaxWidth()
                .height(btnHeight), fontSize = 18.sp
        ) {
            // Each value is trimmed of surrounding whitespace before it is sent. A blank field is
            // passed as an empty string rather than being rejected.
            onLogin(
                personCodeState.text.trim().toString(),
                tokenState.text.trim().toString(),
                pushCodeState.text.trim().toString(),
                userTypeState.text.trim().toString(),
                versionState.text.trim().toString()

            )
        }
    }
}

@Composable
private fun SettingDebug(
    shouLog: Boolean,
    interceptUrl: Boolean,
    apiDebug: Boolean,
    loginDebug: Boolean,
    onUpdateLog: (Boolean) -> Unit,
    onUpdateInterceptUrl: (Boolean) -> Unit,
    onUpdateApi: (Boolean) -> Unit,
    onUpdateLogApi: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        SettingRow("日志", shouLog, onUpdateLog)
        SettingRow("拦截接口", interceptUrl, onUpdateInterceptUrl)
        // The per-request switches only apply while interception is on
        if (interceptUrl) {
            // When interception is off, these two rows are not shown, but apiDebug and loginDebug
            // keep their values in state.
            SettingRow("接口", apiDebug, onUpdateApi)
            SettingRow("登录", loginDebug, onUpdateLogApi)
        }
    }
}

/**
 * The Switch is controlled, because checked comes from the caller. A tap shows its new position
 * only after onCheckedChange updates the state and the screen recomposes.
 */
@Composable
private fun SettingRow(content: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(content)
        Switch(checked, onCheckedChange)
    }
}
