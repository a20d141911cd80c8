/*
 * Screen for signing in to the SMS account. It shows the campus and account from the view model's
 * state, which is loaded on entry, and sends the typed password to clickLogin. When the state then
 * carries a non-zero balance, the balance and the password go to onLogin and the view model is
 * told to clear it.
 */
package com.evleto.cs.shared_employee.ui.sms.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.input.SingleLineInput
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_employee.ui.sms.SMSGradientBtn
import com.evleto.cs.shared_employee.ui.sms.SMSInfoRow
import com.evleto.cs.shared_employee.ui.sms.TextInfoTitle

/**
 * 短信账号登录：显示短信账号，输入短信密码查询余额，查到余额后进入短信页。
 */
@Composable
fun SMSLoginPage(
    title: String,
    viewModel: SMSLoginViewModel,
    onBack: () -> Unit,
    onLogin: (Long, String) -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The last password that got a balance is offered again.
    var pwd by remember { mutableStateOf(SpUtils.getSMSPwd()) }

    // Runs on first composition and again whenever title changes.
    LaunchedEffect(title) { viewModel.loadData() }

    // A balance arrives only after a successful login: pass it on once, then clear it so coming
    // back here does not open the SMS page again.
    LaunchedEffect(state.balance) {
        // Zero means no balance yet, so the first run of this effect, before any login, does
        // nothing.
        if (state.balance != 0L) {
            // Passes on the password as it was typed when the balance arrived.
            onLogin(state.balance, pwd)
            viewModel.clearBalance()
        }
    }

    BaseScreen {
        CommonTitle(title, onClickBack = onBack)
        Column(
            Modifier.fillMaxSize().background(appTheme.bgColor.bgGrayF3).padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            SMSInfoRow("校区", state.campusName)
            SMSInfoRow("短信账号", state.userName)
            TextInfoTitle("短信密码")
            // Uses the password keyboard type; the text stays only in pwd until the button sends
            // it.
            SingleLineInput(
                pwd, "请输入短信密码", { pwd = it },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )
            // Each tap sends the current field text, even when it is empty.
            SMSGradientBtn("登录", true) { viewModel.clickLogin(pwd) }
        }
    }
}
