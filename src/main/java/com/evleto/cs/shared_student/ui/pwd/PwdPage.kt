/*
 * Renders the password-recovery screen from a view model's state and sends every user edit and
 * click back to that view model. PwdPage reads state, shows a back title bar and a logo, then
 * fills a rounded card with one of two forms picked by state.step. SendCodeView takes the phone
 * number and asks for a code. ChangePwdView takes the code and the new password twice, then
 * submits. Neither form holds state of its own: each shows values passed in and forwards input
 * through callbacks, so the view model decides when the step moves on.
 */
package com.evleto.cs.shared_student.ui.pwd

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.TitleImage
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.round30Dp
import com.evleto.cs.shared_commons.weight.titleHeight
import com.evleto.cs.shared_commons.weight.input.LoginInput
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_student.generated.resources.Res
import qualenix.shared_student.generated.resources.back
import qualenix.shared_student.generated.resources.pwd_bg
import qualenix.shared_student.generated.resources.pwd_code
import qualenix.shared_student.generated.resources.pwd_logo
import qualenix.shared_student.generated.resources.pwd_phone
import qualenix.shared_student.generated.resources.pwd_pwd

/**
 * The view model owns all form fields and the step; logOut and naviBack are run by this page only
 * when state says so or the back icon is tapped.
 */
@Composable
fun PwdPage(viewModel: PwdViewModel, logOut: () -> Unit, naviBack: () -> Unit) {
    // Collection runs only while the lifecycle is at least STARTED, so updates made in the
    // background are picked up once the screen is visible again.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // 状态标记需要退出登录时，执行退出登录
    LaunchedEffect(state.logOut) {
        // The effect restarts only when logOut changes value, so a true value calls logOut once;
        // later recompositions that keep it true do not call it again.
        if (state.logOut) logOut()
    }

    BaseScreen(bgDrawable = Res.drawable.pwd_bg) {
        Column(
            Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                Modifier.fillMaxWidth()
                    .height(titleHeight)
                    .padding(horizontal = 15.dp),
                verticalAlignment = Alignment.Top
            ) {

                TitleImage(Res.drawable.back, tint = PreduColor.white) {
                    naviBack()
                }
            }

            Box(
                Modifier.fillMaxWidth().padding(vertical = 90.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(painterResource(Res.drawable.pwd_logo), Modifier.size(90.dp))
            }

            // The card takes 85% of the width, so on a 400dp-wide screen it is 340dp wide, with
            // 25dp of inner padding on each side.
            Column(
                Modifier.fillMaxWidth(0.85f)
                    .background(appTheme.bgColor.bgCard, round30Dp)
                    .padding(vertical = 40.dp, horizontal = 25.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Only step 0 shows the phone form; any other value, not just 1, shows the
                // change-password form.
                if (state.step == 0) {
                    SendCodeView(
                        state.phone,
                        viewModel::updatePhone,
                        viewModel::sendCode
                    )
                } else {
                    ChangePwdView(
                        state.code,
                        state.pwd,
                        state.againPwd,
                        viewModel::updateCode,
                        viewModel::updatePwd,
                        viewModel::updateAgainPwd,
                        viewModel::update
                    )
                }
            }
        }
    }
}

/**
 * Laid out as direct children of the calling Column, so it inherits that column's centring.
 * Clicking the button only calls onClickSendCode; this view does not check the number.
 */
@Composable
private fun SendCodeView(phone: String, onPhoneUpdate: (String) -> Unit, onClickSendCode: () -> Unit) {
    Text(
        "您的登录密码忘记啦？",
        color = appTheme.textColor.gray33White,
        fontSize = 18.sp,
        fontWeight = FontWeight.W500
    )
    Spacer(Modifier.height(8.dp))
    Text(
        "我们需要您预留手机号接收短信",
        color = appTheme.textColor.gray99GrayAA,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500
    )
    Spacer(Modifier.height(50.dp))
    LoginInput(
        phone,
        "请输入手机号码",
        Res.drawable.pwd_phone,
        false,
        onValueChange = onPhoneUpdate
    )
    Spacer(Modifier.height(30.dp))
    PreduGradientBtn(
        "发送验证码",
        Modifier.fillMaxWidth().height(btnHeight),
        18.sp,
        onClick = onClickSendCode
    )
}

/**
 * Does no checks of its own, including whether the two passwords match; the confirm button just
 * calls onUpdate with whatever the view model already holds.
 */
@Composable
fun ChangePwdView(
    code: String,
    pwd: String,
    againPwd: String,
    onCodeUpdate: (String) -> Unit,
    onPwdUpdate: (String) -> Unit,
    onAgainPwdUpdate: (String) -> Unit,
    onUpdate: () -> Unit
) {
    Text(
        "验证码已发送",
        color = appTheme.textColor.gray33White,
        fontSize = 18.sp,
        fontWeight = FontWeight.W500
    )
    Spacer(Modifier.height(30.dp))
    // The code field has no masking transformation, so the code shows as typed, unlike the two
    // password fields below.
    LoginInput(
        code,
        "请输入验证码",
        Res.drawable.pwd_code,
        false,
        onValueChange = onCodeUpdate
    )
    Spacer(Modifier.height(20.dp))
    // PasswordVisualTransformation only masks what is drawn; pwd and the value passed to
    // onPwdUpdate stay in plain text.
    LoginInput(
        pwd,
        "请输入新密码",
        Res.drawable.pwd_pwd,
        false,
        visualTransformation = PasswordVisualTransformation(),
        onValueChange = onPwdUpdate
    )
    Spacer(Modifier.height(20.dp))
    LoginInput(
        againPwd,
        "请再次输入新密码",
        Res.drawable.pwd_pwd,
        false,
        visualTransformation = PasswordVisualTransformation(),
        onValueChange = onAgainPwdUpdate
    )
    Spacer(Modifier.height(30.dp))
    // Both forms use the same button size and text size, so switching steps keeps the card layout
    // steady.
    PreduGradientBtn(
        "确定",
        Modifier.fillMaxWidth().height(btnHeight),
        18.sp,
        onClick = onUpdate
    )
}
