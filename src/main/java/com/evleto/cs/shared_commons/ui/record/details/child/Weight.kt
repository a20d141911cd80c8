/*
 * Renders the editable form for one record item and the input widgets for each layout type,
 * reporting every edit upward as an immutable copy. RecordLayout picks a section from layoutType.
 * Each section copies its own info object with the changed field and passes it to a callback, and
 * RecordLayout merges that into a LayoutInfo copy reported with the item's index. The caller
 * therefore owns the state, and the screen redraws from whatever it passes back. EnableRoundInput
 * is the shared text field: it keeps a local TextFieldValue for the cursor, resyncs it when the
 * incoming value changes, and applies a length cap or a score filter depending on LayoutInputType.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.ui.image.ImageItem
import com.evleto.cs.shared_commons.ui.image.ImgGrid
import kotlinx.datetime.LocalDate
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.width
import com.evleto.cs.shared_commons.commons.DicBean
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.log.Log
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.coerceIn
import co.touchlab.kermit.BaseLogger
import com.evleto.cs.shared_commons.weight.round10Dp
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.ui.record.details.Link
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import com.evleto.cs.shared_commons.weight.sheet.DateSelectBottomSheet
import androidx.compose.foundation.layout.size
import androidx.compose.material3.RadioButton

// Lays out one record: a title, the section for the current layout type, and an optional link.
@Composable
fun RecordLayout(
    index: Int,
    info: LayoutInfo,
    viewerState: PreviewerState,
    onAddImg: (LayoutInfo) -> Unit,
    onClickImg: (Img) -> Unit,
    onClickLink: (String) -> Unit = {},
    onUpdate: (index: Int, info: LayoutInfo) -> Unit,
) {
    // The Box stacks its children, and the Row is declared after the Column, so the link is drawn
    // over the top-right corner of the content instead of taking a line of its own.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The 14dp spacing applies between the title and the section, and also between the fields
        // PaperInfoLayout emits, since that function adds no container of its own.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            //标题
            if (info.title.isNotBlank()) Title(info.title)
            //填报内容
            when (info.layoutType) {
                // Each branch renders only when its matching field is non-null, so a missing
                // sub-object shows nothing for that type. The update wraps the new sub-object in
                // info.copy, which keeps every other field of the item unchanged.
                LayoutType.PaperInfo -> info.paperInfo?.let { PaperInfoLayout(it, info.enabled) { value -> onUpdate(index, info.copy(paperInfo = value)) } }
                LayoutType.ImgUpload -> info.imgInfo?.let { LayoutImgInput(it, info.enabled, it.maxSize, viewerState, { onAddImg(info) }, onClickImg) { value -> onUpdate(index, info.copy(imgInfo = value)) } }
                LayoutType.MultiInput -> info.multiInfo?.let { LayoutMultiInput(it, info.enabled) { value -> onUpdate(index, info.copy(multiInfo = value)) } }
                LayoutType.Rate -> info.rateInfo?.let { LayoutRateInput(it, info.enabled) { value -> onUpdate(index, info.copy(rateInfo = value)) } }
                LayoutType.SingleInput -> info.singleInfo?.let { LayoutSingleInput(it, info.enabled) { value -> onUpdate(index, info.copy(singleInfo = value)) } }
                LayoutType.SelectDay -> info.selectDayInfo?.let { LayoutSelectDay(it, info.enabled) { value -> onUpdate(index, info.copy(selectDayInfo = value)) }  }
            }
        }
        // Aligned TopEnd inside the Box with no reserved space, so a long title or section text
        // can run underneath the link.
        Row(
            modifier = Modifier.align(Alignment.TopEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //链接信息
            info.link?.let { link -> LinkText(link.content) { onClickLink(link.url) } }
        }
    }
}

/**
 * Single-line required field. The hint is blanked when disabled, so a read-only field shows no
 * placeholder. maxLength is forwarded, so EnableRoundInput drops any edit that would exceed it.
 */
@Composable
private fun LayoutSingleInput(
    info: SingleInfo,
    enable: Boolean,
    onUpdate: (SingleInfo) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            RedStar()

            LayoutSubTitle(value = info.title)
        }

        // The change lambda is remembered with info and onUpdate as keys. It is rebuilt whenever
        // the item changes, so each edit copies the latest info rather than an older snapshot.
        EnableRoundInput(
            value = info.value,
            enabled = enable,
            hint = if (enable) info.hint else "",
            inputType = LayoutInputType.Text,
            maxLength = info.maxLength,
            onValueChange = remember(info, onUpdate) { { content -> onUpdate.invoke(info.copy(value = content)) } }
        )
    }
}

/**
 * Image section: ImgGrid is given the list, the edit flag and maxSize, and calls back once per
 * cell with its index and image. Delete removes the image at its position from a copy of imgList
 * and reports the new ImgInfo. Clicking an image looks it up by position in the same list.
 */
@Composable
fun LayoutImgInput(
    info: ImgInfo,
    enable: Boolean,
    maxSize: Int,
    viewerState: PreviewerState,
    onAddImg: () -> Unit,
    onClickImg: (Img) -> Unit,
    onUpdate: (ImgInfo) -> Unit
) {
    ImgGrid(list = info.imgList, canEdit = enable, maxSize = maxSize) { index, img ->
        ImageItem(
            index = index,
            img = img,
            modifier = Modifier.weight(1f),
            state = viewerState,
            canEdit = enable,
            onClickAdd = remember(enable, onAddImg) {
                {
                    // The enable flag is checked again inside the handler, so add does nothing on
                    // a disabled section even if ImageItem still offers the cell.
                    if (enable) {
                        onAddImg.invoke()
                    }
                }
            },
            onclickDelect = remember(info, onUpdate) {
                { position ->
                    info.imgList.toMutableList()
                        .also {
                            // The position must be a valid index into imgList, or removeAt throws
                            // IndexOutOfBoundsException. The source list itself is never modified,
                            // only its copy.
                            it.removeAt(position)
                        }
                        .also { newImgList ->
                            onUpdate.invoke(info.copy(imgList = newImgList))
                        }
                }
            },
            onClickImg = remember(info, onClickImg) {
                { position ->
                    onClickImg.invoke(info.imgList[position])
                }
            }
        )
    }
}

// Rate input: lays out the satisfaction and stickiness choices.
@Composable
private fun LayoutRateInput(info: RateInfo, enable: Boolean, onUpdate: (RateInfo) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(15.dp)) {
        // Each row receives the current code and its option list. Choosing an option replaces only
        // that one field in the RateInfo copy, so the other rating is kept.
        LayoutRateItem("满意度：",
            info.satisfaction,
            info.satisfactionList,
            enable) {
            onUpdate(info.copy(satisfaction = it))
        }
        LayoutRateItem("粘性：",
            info.stickiness,
            info.stickinessList,
            enable) { onUpdate(info.copy(stickiness = it)) }

    }

}

/**
 * One rating row: the label sits in a fixed 80dp column and the options go into a FlowRow with at
 * most two per row. Each option has weight 1f, so two options split the remaining width evenly.
 * Five options, for example, are laid out in rows of 2, 2 and 1.
 */
@Composable
private fun LayoutRateItem(title: String,
                           select: String,
                           items: List<DicBean>,
                           enable: Boolean,
                           onUpdate: (String) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        Row(modifier = Modifier.width(80.dp), verticalAlignment = Alignment.Top) {
            LayoutSubTitle(title)
        }
        FlowRow(modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            maxItemsInEachRow = 2) {


            // A single modifier instance is shared by all options; its weight comes from the
            // FlowRow scope, so each option takes an equal share of its row.
            val modifier = Modifier.weight(1f)
            items.forEach {
                // Selection is decided by comparing codes. A select value that matches no code
                // leaves every option off, and options with duplicate codes would all appear
                // selected.
                RateItem(it, select == it.code, enable, modifier) {
                    onUpdate(it)
                }
            }

        }

    }

}

/**
 * Emits its fields straight into the caller's Column with no container of its own, so they share
 * RecordLayout's 14dp spacing.
 */
@Composable
private fun PaperInfoLayout(
    info: TestInfo,
    enabled: Boolean,
    onUpdate: (TestInfo) -> Unit
) {
    // Each callback is remembered with the current info as a key. An edit to one field is then
    // applied on top of the latest values of the others, not on a copy that predates an earlier
    // edit.
    val onTestNameChange = remember(info, onUpdate) {
        { name: String -> onUpdate(info.copy(testName = name)) }
    }
    InputLayout(
        title = "测试名称：",
        value = info.testName,
        enabled = enabled,
        onValueChange = onTestNameChange
    )
    val onTotalScoreChange = remember(info, onUpdate) {
        { total: String -> onUpdate(info.copy(totalScore = total)) }
    }
    // The Score type sends edits through ScoreInputFilter and opens an ASCII keyboard instead of
    // the text keyboard.
    InputLayout(
        title = "试卷总分：",
        value = info.totalScore,
        enabled = enabled,
        inputType = LayoutInputType.Score,
        onValueChange = onTotalScoreChange
    )
    val onScoreChange = remember(info, onUpdate) {
        { s: String -> onUpdate(info.copy(score = s)) }
    }
    InputLayout(
        title = "本次得分：",
        value = info.score,
        enabled = enabled,
        inputType = LayoutInputType.Score,
        onValueChange = onScoreChange
    )
    // The rate is shown read-only, only when present
    if (info.rate.isNotBlank()) {
        // Passing enabled = false makes the rate read-only and hides its hint. With showStar =
        // false the title gets an 8dp spacer, which keeps it aligned with the starred titles
        // above.
        InputLayout(
            title = "正确率：",
            value = info.rate,
            enabled = false,
            inputType = LayoutInputType.Text,
            showStar = false,
            onValueChange = {}
        )
    }
}

/**
 * Labelled field made of a title row and EnableRoundInput. Both RedStar and the spacer are 8dp
 * wide, so titles line up whether or not they are marked as required. No maxLength is passed, so
 * length is never capped here.
 */
@Composable
fun InputLayout(
    title: String,
    value: String,
    enabled: Boolean = true,
    inputType: LayoutInputType = LayoutInputType.Text,
    showStar: Boolean = true,
    onValueChange: (String) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (showStar) {
                RedStar()
            } else {
                Spacer(Modifier.width(8.dp))
            }
            LayoutSubTitle(
                value = title
            )
        }
        // The placeholder appears only while the field is enabled, so a disabled empty field stays
        // blank.
        EnableRoundInput(
            value = value,
            enabled = enabled,
            hint = if (enabled) "请输入" else "",
            inputType = inputType,
            onValueChange = onValueChange
        )
    }
}

/**
 * The 8dp width matches the spacer InputLayout uses when it shows no star, which is what keeps
 * titles aligned.
 */
@Composable
fun RedStar() {
    Text(
        text = "*",
        modifier = Modifier.width(8.dp),
        color = PreduColor.red,
        fontSize = 14.sp,
        fontWeight = FontWeight.W600
    )
}

@Composable
private fun Title(text: String) {
    Text(
        text = text,
        color = appTheme.textColor.blackWhite,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600
    )
}

@Composable
private fun LayoutSubTitle(value: String) {
    Text(
        text = value,
        fontSize = 14.sp,
        color = appTheme.textColor.gray33GrayAA,
    )
}

/**
 * The click goes through the project's onClick modifier, and only the text area itself is
 * tappable.
 */
@Composable
private fun LinkText(value: String, onClick: () -> Unit) {
    Text(
        text = value,
        fontSize = 12.sp,
        color = PreduColor.green2B,
        modifier = Modifier.onClick { onClick() }
    )
}

/**
 * Outlined text field that keeps its own TextFieldValue, so the selection and IME composition
 * survive recomposition while the caller sees only plain String values. Text and Multi edits are
 * capped at maxLength; Score edits go through ScoreInputFilter.
 */
@Composable
fun EnableRoundInput(
    value: String,
    enabled: Boolean = true,
    hint: String = "请输入",
    maxLength: Int = Int.MAX_VALUE,
    inputType: LayoutInputType,
    onValueChange: (String) -> Unit
) {
    // This state is remembered without keys, so it is built once from the first value. Later
    // changes from outside reach it only through the LaunchedEffect below.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(text = value)) }
    // Sync the field when the value is replaced from outside (e.g. loaded data)
    LaunchedEffect(value) {
        // Typing sends text up through onValueChange, and the caller passes the same text back in.
        // This equality check skips that echo, so the cursor is not reset while the user types.
        if (value != textFieldValue.text) {
            // Logs only when Platform.showLog is on and the logger's minimum severity admits
            // Error.
            if (Platform.showLog) {
                val logger = Log.log
                if (logger.config.minSeverity <= Severity.Error) {
                    logger.processLog(Severity.Error, "MyTag", null, "文本变化:网络数据赋值")
                }
            }
            // A TextFieldValue built from text alone has its selection at zero, so an external
            // replacement puts the cursor at the start.
            textFieldValue = TextFieldValue(text = value)
        }
    }
    // Remembered so one filter instance persists across recompositions of this field.
    val scoreInputFilter = remember { ScoreInputFilter() }
    // Filters score input and keeps the cursor in place after removed characters
    val onScoreValueChange: (TextFieldValue) -> Unit = { newValue ->
        val filtered = scoreInputFilter.filter(newValue.text)
        if (filtered != newValue.text) {
            // When the filter removes characters, the cursor moves back by the number removed. For
            // example, with 5 characters, the cursor at 4 and 3 characters kept, the cursor
            // becomes 4 minus 2, which is 2. The result is then clamped to the range 0 to 3.
            val cursor = (if (newValue.text.length > filtered.length) {
                newValue.selection.start - (newValue.text.length - filtered.length)
            } else {
                // If the filtered text is not shorter, the cursor position is kept as it was, but
                // it is still clamped to the filtered length.
                newValue.selection.start
            }).coerceIn(0, filtered.length)
            // Both the field and the caller get the filtered text, so rejected characters never
            // reach the caller.
            textFieldValue = TextFieldValue(text = filtered, selection = TextRange(cursor))
            onValueChange(filtered)
        } else {
            // Input the filter left unchanged is stored whole, keeping the selection and any IME
            // composition.
            textFieldValue = newValue
            onValueChange(newValue.text)
        }
    }

    // The focused and unfocused borders share one color, so focus does not show through border
    // color. Only the disabled state changes the border and container colors.
    val colors = OutlinedTextFieldDefaults.colors(
        unfocusedBorderColor = appTheme.bgColor.grayDBGray33,
        focusedBorderColor = appTheme.bgColor.grayDBGray33,
        disabledBorderColor = appTheme.bgColor.grayD8Gray33,
        unfocusedContainerColor = appTheme.bgColor.whiteGray11,
        focusedContainerColor = appTheme.bgColor.whiteGray11,
        disabledContainerColor = appTheme.bgColor.grayEDGray11,
    )

    val keyboardType = when (inputType) {
        LayoutInputType.Text -> KeyboardType.Text
        LayoutInputType.Score -> KeyboardType.Ascii
        LayoutInputType.Multi -> KeyboardType.Text
    }
    // Multi is the only multi-line type; it also gets five minimum lines below.
    val singleLine = inputType != LayoutInputType.Multi
    val interactionSource = remember { MutableInteractionSource() }
    // The decoration box reads textFieldValue.text, so the placeholder follows the local text and
    // not the caller's value.
    BasicTextField(
        value = textFieldValue,
        onValueChange = { newValue ->
            when (inputType) {
                LayoutInputType.Score -> {
                    onScoreValueChange(newValue)
                }

                LayoutInputType.Text, LayoutInputType.Multi -> {
                    // An edit that would make the text longer than maxLength is dropped entirely:
                    // neither the local state nor the caller is updated. An overflowing paste is
                    // rejected rather than cut. With the default Int.MAX_VALUE this check never
                    // rejects anything.
                    if (newValue.text.length <= maxLength) {
                        textFieldValue = newValue
                        onValueChange(newValue.text)
                    }
                }
            }
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        textStyle = getTextStyle(),
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = ImeAction.Done
        ),
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 5,
        decorationBox = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = textFieldValue.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = { Text(text = hint) },
                colors = colors,
            )
        },
        cursorBrush = SolidColor(PreduColor.green2B) // 设置光标颜色
    )
}

// Text-field pieces of the rounded number input: the value-change handling,
// the decoration box with its hint and container, and the input filter.
private fun enableRoundInputOnValueChange(
    type: LayoutInputType,
    onValueChange: (TextFieldValue) -> Unit,
    maxLength: Int,
    onTextChange: (String) -> Unit,
    state: MutableState<TextFieldValue>,
    it: TextFieldValue
) {
    // A value that carries an IME composition is written to the state first, whatever the type.
    // Score input is then handed to onValueChange. Other input is stored and reported if it fits
    // within maxLength, and truncated otherwise.
    if (it.composition != null) {
        //如果是中文混输，就直接设置状态
        enableRoundInputSetState(state, it)
    }

    if (type == LayoutInputType.Score) {
        onValueChange(it)
    } else {
        if (it.text.length <= maxLength) {
            enableRoundInputSetState(state, it)
            onTextChange(it.text)
        } else {
            // take keeps the first maxLength characters. For example, with maxLength 5, "abcdefg"
            // becomes "abcde".
            val newText = it.text.take(maxLength)
            // Selection and composition are clamped to maxLength so no range points past the cut
            // text. In the example, a selection at 7 becomes 5.
            enableRoundInputSetState(
                state, enableRoundInputValue(state).copy(
                    text = newText,
                    selection = it.selection.coerceIn(0, maxLength),
                    composition = it.composition?.coerceIn(0, maxLength),
                )
            )
            onTextChange(newText)
        }
    }
}

/**
 * Decoration with a vertically centered placeholder, 12dp horizontal and 8dp vertical padding, and
 * the custom container below. The error state is fixed off, so the border never takes error
 * colors.
 */
@Composable
private fun enableRoundInputDecoration(
    enabled: Boolean,
    singleLine: Boolean,
    source: MutableInteractionSource,
    colors: TextFieldColors,
    state: MutableState<TextFieldValue>,
    hint: String,
    innerTextField: @Composable (() -> Unit)
) {
    OutlinedTextFieldDefaults.DecorationBox(
        innerTextField = innerTextField,
        enabled = enabled,
        singleLine = singleLine,
        visualTransformation = VisualTransformation.None,
        interactionSource = source,
        isError = false,//这里又不能错
        placeholder = {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(text = hint, style = getHintTextStyle())
            }
        },
        value = enableRoundInputValue(state).text,
        colors = colors,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        container = {
            enableRoundInputContainer(enabled, source, colors)
        }
    )
}

/**
 * Draws the outline with the round10Dp shape and a 1dp border whether or not the field is focused.
 */
@Composable
private fun enableRoundInputContainer(
    enabled: Boolean,
    source: MutableInteractionSource,
    colors: TextFieldColors
) {
    OutlinedTextFieldDefaults.Container(
        enabled = enabled,
        isError = false,//这里建议还是不要错
        interactionSource = source,
        colors = colors,
        shape = round10Dp,
        focusedBorderThickness = 1.dp,
        unfocusedBorderThickness = 1.dp
    )
}

/**
 * Score text check that returns "" for any rejected input. It allows digits and at most one dot,
 * requires a digit before the dot, and allows at most three integer digits and one decimal digit.
 * For example, "12.5" and "12." pass, while "1234", "12.55", ".5", "1.2.3" and "1a" are rejected.
 */
private fun filterInput(newText: String, value: String): String {
    //使用日志来看情况
    if (Platform.showLog) {
        val logger: BaseLogger = Log.log
        val severity = Severity.Error
        if (logger.config.minSeverity <= severity) {
            logger.processLog(severity, "MyTag", null, "收到的数据为：newText=${newText},value=${value}")
        }
    }
    // 检查空字符串情况
    if (newText.isEmpty()) return ""

    // 检查是否只包含数字和点
    if (!newText.matches(Regex("^[\\d.]*$"))) return ""

    //检查不能有2个.，或者没有整数位
    if (newText.count { it == '.' } > 1 || newText.startsWith('.')) return ""

    // 分割整数和小数部分
    val parts = newText.split('.')
    // Because at most one dot is allowed by this point, split gives one or two parts. "12." gives
    // "12" and an empty decimal part, which passes.
    val integerPart = parts[0]
    val decimalPart = if (parts.size > 1) parts[1] else ""

    //检查位数是否正确
    if (integerPart.length > 3) return ""
    if (decimalPart.length > 1) return ""

    // 检查小数点完整性（可选）
    //当value包含小数点的时候，newText里却不包含小数点，那么我们选择返回其中一种就行
    return when {
        // If the previous value had a dot and the new text has none, the previous value is
        // returned. For example, value "12.5" with newText "125" yields "12.5".
        value.contains('.') && !newText.contains('.') -> value
        else -> newText
    }
}

/**
 * Read and write accessors over the shared MutableState, so the helpers above all work on the same
 * TextFieldValue.
 */
private fun enableRoundInputValue(state: MutableState<TextFieldValue>): TextFieldValue = state.value

private fun enableRoundInputSetState(
    state: MutableState<TextFieldValue>,
    value: TextFieldValue
) {
    state.value = value
}

// Style for hint text on the weight screen.
@Composable
private fun getHintTextStyle(): TextStyle = TextStyle(
    color = PreduColor.gray99,
    fontSize = 14.sp
)

// Style for regular text on the weight screen, colored by the current theme.
@Composable
private fun getTextStyle(): TextStyle = TextStyle(
    color = appTheme.textColor.gray33GrayAA,
    fontSize = 14.sp
)

// Callbacks used by RecordLayout: each one replaces a single part of the item
// and reports the updated item together with its position.
private fun updatePaperInfo(
    onUpdate: (Int, LayoutInfo) -> Unit,
    index: Int,
    it: LayoutInfo,
    paperInfo: TestInfo
) {
    onUpdate(index, it.copy(paperInfo = paperInfo))
}

private fun updateImgInfo(
    onUpdate: (Int, LayoutInfo) -> Unit,
    index: Int,
    it: LayoutInfo,
    imgInfo: ImgInfo
) {
    onUpdate(index, it.copy(imgInfo = imgInfo))
}

private fun updateMultiInfo(
    onUpdate: (Int, LayoutInfo) -> Unit,
    index: Int,
    it: LayoutInfo,
    multiInfo: MultiInfo
) {
    onUpdate(index, it.copy(multiInfo = multiInfo))
}

private fun updateRateInfo(
    onUpdate: (Int, LayoutInfo) -> Unit,
    index: Int,
    it: LayoutInfo,
    rateInfo: RateInfo
) {
    onUpdate(index, it.copy(rateInfo = rateInfo))
}

private fun updateSingleInfo(
    onUpdate: (Int, LayoutInfo) -> Unit,
    index: Int,
    it: LayoutInfo,
    singleInfo: SingleInfo
) {
    onUpdate(index, it.copy(singleInfo = singleInfo))
}

private fun updateSelectDayInfo(
    onUpdate: (Int, LayoutInfo) -> Unit,
    index: Int,
    it: LayoutInfo,
    selectDayInfo: SelectDayInfo
) {
    onUpdate(index, it.copy(selectDayInfo = selectDayInfo))
}

/**
 * Only the link's url is passed to the callback; its display content is not.
 */
private fun openLink(
    onClick: (String) -> Unit,
    link: Link
) {
    onClick(link.url)
}

/**
 * Date field: it shows the chosen date or the hint, and tapping it while enabled sets a local flag
 * that composes DateSelectBottomSheet. onResult only reports a copy with the new date; within this
 * code, only onDismissRequest clears the flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LayoutSelectDay(
    info: SelectDayInfo,
    enable: Boolean,
    onUpdate: (SelectDayInfo) -> Unit,
) {
    val isShowSheet = remember { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // When disabled, the border switches to the dimmer color, matching the disabled border of
        // EnableRoundInput.
        val grayDBGray33 = if (enable) appTheme.bgColor.grayDBGray33 else appTheme.bgColor.grayD8Gray33
        Row(verticalAlignment = Alignment.CenterVertically) {
            RedStar()
            LayoutSubTitle(info.title)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, grayDBGray33, round10Dp)
                .background(appTheme.bgColor.whiteGray11, round10Dp)
                .padding(horizontal = 12.dp, vertical = 12.dp)
                .onClick {
                    // Only an enabled field can open the sheet; taps on a disabled field do
                    // nothing.
                    if (enable) isShowSheet.value = true
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (info.localDate == null) {
                Text(info.hint, style = getHintTextStyle())
            } else {
                // kotlinx LocalDate.toString gives the ISO-8601 year-month-day form.
                Text(info.localDate.toString(), style = getTextStyle())
            }
        }

        if (isShowSheet.value) {
            // The sheet state is created inside the flag check, so each opening starts with a
            // fresh state.
            val sheetState = rememberModalBottomSheetState()
            // With no date chosen yet, the sheet opens on today's date in preduTimeZone.
            val localDate = info.localDate ?: LocalDate.now(timeZone = preduTimeZone)
            DateSelectBottomSheet(
                sheetState = sheetState,
                selectDay = localDate,
                onDismissRequest = {
                    isShowSheet.value = false
                },
                onResult = {
                    onUpdate(info.copy(localDate = it))
                },
            )
        }
    }
}

/**
 * One radio option. It takes the caller's modifier (weight 1f in the FlowRow) and a 20dp radio.
 * Only the radio reports a click, with the option's code; the label text is not clickable.
 */
@Composable
private fun RateItem(
    bean: DicBean,
    select: Boolean,
    enable: Boolean,
    modifier: Modifier,
    onUpdate: (String) -> Unit
) {
    Row(
        modifier, horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        // The positional arguments map to selected, onClick, modifier and enabled, so a disabled
        // row ignores taps.
        RadioButton(selected = select, { onUpdate(bean.code) }, modifier = Modifier.size(20.dp), enable)
        LayoutSubTitle(bean.value)
    }
}

/**
 * Multi-line input with a character counter overlaid on it. The positional arguments are value,
 * enabled, hint, maxLength, type and callback, so typing past maxLength is dropped by
 * EnableRoundInput.
 */
@Composable
private fun LayoutMultiInput(info: MultiInfo, enable: Boolean, onUpdate: (MultiInfo) -> Unit) {
    Box(Modifier) {
        EnableRoundInput(
            info.value, enable, info.hint, info.maxLength, LayoutInputType.Multi, { onUpdate(info.copy(value = it)) }
        )
        // Character counter, shown only when a length limit is set
        if (info.maxLength != Int.MAX_VALUE) {
            // Declared after the field inside the Box, so it is drawn over the field's
            // bottom-right corner with a 5dp inset.
            Row(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 5.dp, bottom = 5.dp), Arrangement.Start, Alignment.Top
            ) {
                // The count comes from info.value, the caller's copy, so it updates once the edit
                // has gone through onUpdate and back. For example, it reads "12/200" for 12
                // characters with a limit of 200.
                Text(
                    text = "${info.value.length}", style = getTextStyle()
                )
                Text(
                    text = "/${info.maxLength}", style = getTextStyle()
                )
            }
        }
    }
}
