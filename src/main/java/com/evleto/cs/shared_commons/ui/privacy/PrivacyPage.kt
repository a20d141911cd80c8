/*
 * Shows the first-run privacy consent screen: a logo header, three paragraphs of agreement text,
 * an agree button and a decline link. Screen state comes from the view model's state flow. Its
 * urlConfig supplies the name and key of the privacy, user and child documents, and its showTip
 * flag decides whether the reminder dialog is shown. A tap on a document title passes that item's
 * key and name to naviToWeb. Agreeing calls agreeAgreement and then naviToLogin, while declining
 * only toggles showTip through handleTipDialog.
 */
package com.evleto.cs.shared_commons.ui.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.login.UrlConfig
import com.evleto.cs.shared_commons.ui.login.UrlConfigItem
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.PreduGradientBtn
import com.evleto.cs.shared_commons.weight.btnHeight
import com.evleto.cs.shared_commons.weight.dialog.DialogCommon
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.login_logo

@Composable
fun PrivacyPage(
    viewModel: PrivacyViewModel,
    naviToWeb: (String, String) -> Unit,
    naviBack: () -> Unit,
    naviToLogin: () -> Unit
) {
    // Collection follows the lifecycle, and each change to the state recomposes the screen, so the
    // reads of urlConfig and showTip below always see the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    BaseScreen{
        Column(
            modifier = Modifier
                .padding(horizontal = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(35.dp))
            // The row is 53dp high, the same as the logo, so fillMaxHeight with SpaceBetween in
            // the inner column puts the 18sp line at the logo's top edge and the 22sp line at its
            // bottom edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(53.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painterResource(Res.drawable.login_logo),
                    modifier = Modifier.size(53.dp)
                )
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "欢迎使用",
                        color = appTheme.textColor.blackWhite,
                        fontSize = 18.sp
                    )
                    Text(
                        text = "培人",
                        color = appTheme.textColor.blackWhite,
                        fontSize = 22.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(25.dp))
            // Both linked paragraphs map a tapped item to naviToWeb(key, name), so the item's key
            // is the first argument the web screen receives.
            SubClickText1(state.urlConfig) { naviToWeb(it.key, it.name) }//文字类
            SubClickText2(state.urlConfig) { naviToWeb(it.key, it.name) }//文字类
            SubClickText3()//文字类
            // The weight takes all height left after the fixed-size children, which pushes the
            // agree button and the decline text to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            PreduGradientBtn(
                text = "同意并进入",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(btnHeight),
                fontSize = 18.sp
            ) {
                // Agreement is recorded before leaving the page, so the stored choice is set by
                // the time the login screen shows.
                viewModel.agreeAgreement()
                naviToLogin()
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "不同意",
                modifier = Modifier.onClick {
                    // Declining does not navigate; it only sets showTip, so the dialog below
                    // appears on the next recomposition.
                    viewModel.handleTipDialog(true)
                },
                color = appTheme.textColor.gray33White,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(25.dp))
            if (state.showTip){
                // Confirming hides the dialog and keeps the user on this page. Dismissing only hides the
                // dialog and leaves the user on this page.
                DialogCommon(
                    onDismissRequest = {
                        viewModel.handleTipDialog(false)
                    },
                    confirm = "好的",
                    dismiss = "不同意,退出",
                    confirmRequest = {
                        viewModel.handleTipDialog(false)
                    }
                ) {
                    Text(text = "您需要同意相关协议后才能继续使用")
                }
            }
        }
    }
}

@Composable
private fun SubClickText1(
    config: UrlConfig,
    onClickItem: (UrlConfigItem) -> Unit
) {
    // Each document title is wrapped in a string annotation whose tag is the item's name and whose
    // value is its key. The brackets fall inside the annotated range, so a tap on 《 or 》 also
    // counts as a tap on the title.
    val text = buildAnnotatedString {
        append("为了给您提供更优质的服务，培人APP将会使用您的部分信息，请在使用前查看并同意")
        pushStringAnnotation(
            tag = config.privacy.name,
            annotation = config.privacy.key
        )
        withStyle(style = SpanStyle(color = PreduColor.green2B)) {
            append("《${config.privacy.name}》")
        }
        // pop closes the annotation opened above, so its range ends exactly where the coloured
        // title ends and the following "与" stays unlinked.
        pop()
        append("与")
        pushStringAnnotation(
            tag = config.user.name,
            annotation = config.user.key
        )
        withStyle(style = SpanStyle(color = PreduColor.green2B)) {
            append("《${config.user.name}》")
        }
        pop()
        append("；")
    }
    // ClickableText takes no separate colour or size parameters, so all of them go into one
    // TextStyle. The merged ParagraphStyle adds a 30sp first-line indent, about two 15sp
    // characters wide.
    val mTextStyle = TextStyle(
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 15.sp,
        lineHeight = 32.sp
    ).merge(ParagraphStyle(textIndent = TextIndent(firstLine = 30.sp)))
    // Start and end both equal the tapped offset, so only an annotation covering that character
    // matches. For example, an offset inside 《privacy name》 makes the privacy-tag lookup return
    // one range, so onClickItem(config.privacy) runs. An offset in the plain prose gives two empty
    // lists, firstOrNull yields null, and nothing is called.
    ClickableText(
        text = text,
        style = mTextStyle,
        onClick = { offset ->
            logE("offset=$offset")
            val annotationInfo1 = text.getStringAnnotations(
                start = offset,
                end = offset,
                tag = config.privacy.name
            ).firstOrNull()
            annotationInfo1?.let {
                logE("隐私政策annotation=$annotationInfo1")
                onClickItem(config.privacy)
            }
            val annotationInfo2 = text.getStringAnnotations(
                start = offset,
                end = offset,
                tag = config.user.name
            ).firstOrNull()
            annotationInfo2?.let {
                logE("用户协议annotation=$annotationInfo2")
                onClickItem(config.user)
            }
        }
    )
}

@Composable
private fun SubClickText2(
    config: UrlConfig,
    onClickItem: (UrlConfigItem) -> Unit
) {
    val text = buildAnnotatedString {
        append("如您是未满14周岁的青少年，请通知您的监护人共同阅读")
        // The link's URL is the child item's key. Because a listener is supplied, a tap goes to
        // onClickItem(config.child), which routes it through the same naviToWeb path as the other
        // titles.
        withLink(
            link = LinkAnnotation.Url(
                url = config.child.key,
                styles = TextLinkStyles(style = SpanStyle(color = appTheme.textColor.green)),
                linkInteractionListener = {
                    (it as? LinkAnnotation.Url)?.let {
                        onClickItem(config.child)
                        logE("点击了${it.url}")
                    }
                }
            )
        ){
            append("《${config.child.name}》")
        }
        append("，并在使用培人APP、提交个人信息之前，寻求他们的同意和指导。")
    }
    // The explicit colour, fontSize and lineHeight override those fields of the merged style,
    // which only contributes the 30sp first-line indent, so this paragraph matches the first one.
    Text(text = text,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 15.sp,
        lineHeight = 32.sp,
        style = LocalTextStyle.current.merge(ParagraphStyle(textIndent = TextIndent(firstLine = 30.sp))))
}

@Composable
private fun SubClickText3() {
    val text = buildAnnotatedString {
        append("点击“同意并进入”，即表示您和您的监护人同意并接受全部条款。")
    }
    // This is plain text with the same styling and indent, so all three paragraphs line up; it has
    // no annotations and takes no taps.
    Text(text = text,
        color = appTheme.textColor.gray33GrayAA,
        fontSize = 15.sp,
        lineHeight = 32.sp,
        style = LocalTextStyle.current.merge(ParagraphStyle(textIndent = TextIndent(firstLine = 30.sp))))
}

// Error-level log under "MyTag", only when logging is enabled for the platform
private fun logE(message: String) {
    // Nothing is logged unless the platform flag is on. After that, the logger's minimum severity
    // is checked before processLog is called with no throwable.
    if (Platform.showLog) {
        val logger: BaseLogger = Log.log
        if (logger.config.minSeverity <= Severity.Error) {
            logger.processLog(Severity.Error, "MyTag", null, message)
        }
    }
}
