/*
 * Shows a modal bottom sheet where the user scrolls a three-row wheel picker over a list of
 * strings and confirms one index. The outer composable holds the selected index as remembered
 * state, starting from where selectValue sits in the list. The private content composable draws
 * divider lines behind the picker and passes each reported index back up. Confirm sends the held
 * index to callback and then closes the sheet, while cancel and the title's close button only
 * close it.
 */
package com.evleto.cs.shared_commons.weight.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.HorizontalLine
import com.evleto.cs.shared_commons.weight.picker.PreduDefaultItemPicker
import com.evleto.cs.shared_commons.weight.sheet.BottomSheetTitle

import kotlinx.coroutines.launch

import kotlin.math.max

/**
 * 底部弹窗
 */

/* 默认 picker 的尺寸 */
val bottomSheetSize = DpSize(320.dp, 128.dp)

/**
 * 通用的弹出式 选择组件， 内容 View 为 [CommonBottomPopContent]
 * @param modifier               自定义实现
 * @param title                  title text
 * @param selectValue            需要选中的值，需要放在 list 中
 * @param list                   选择列表
 * @param callback               选中回调
 *
 * */
@Composable
fun CommonBottomPop(
    modifier: Modifier = Modifier,
    title: String = "请选择",
    selectValue: String? = null,
    list: List<String> = listOf(),
    onDismissRequest: () -> Unit = {},
    sheetState: SheetState = rememberModalBottomSheetState(),
    callback: (index: Int) -> Unit
) {

    // indexOf gives -1 when selectValue is null or not in the list, and max turns that into 0; for
    // example, list ["a","b"] with "c" starts on row 0.
    val startIndex = max(list.indexOf(selectValue), 0)
    val scope = rememberCoroutineScope()
    // remember keeps the first startIndex across recompositions, so a later change to selectValue
    // or list does not reset the selection.
    val selectIndex = remember { mutableStateOf(startIndex) }

    /**
     * 取消按钮和关闭按钮通用的 dismiss 操作：先隐藏 sheet，完成后回调 onDismissRequest
     */
    fun dismiss() {
        // Hides the sheet first; invokeOnCompletion runs once the hide coroutine ends, even if it
        // is cancelled, so onDismissRequest is still called when the animation is cut short.
        scope.launch { sheetState.hide() }.invokeOnCompletion { onDismissRequest() }
    }

    // When the sheet is dismissed from outside these buttons, onDismissRequest is called directly,
    // without going through dismiss().
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = appTheme.bgColor.bgWhite
    ) {
        /* Title */
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 12.dp),
            Arrangement.Top,
            Alignment.CenterHorizontally
        ) {

            BottomSheetTitle(title, onClickClose = {
                dismiss()
            })

            Spacer(modifier = Modifier.height(16.dp))

            /* Content */
            CommonBottomPopContent(list, selectIndex.value) {
                selectIndex.value = it
            }

            Spacer(modifier = Modifier.height(16.dp))
            // Confirm sends the held index to callback before closing starts; cancel closes
            // without sending anything.
            BtnLayout(
                onCancelClick = ::dismiss,
                onConfirmClick = {
                    callback(selectIndex.value)
                    dismiss()
                }
            )

        }
    }
}

/**
 * 简易内容弹窗
 * @param list
 * @param startIndex
 * @param onSelectIndex
 * */
@Composable
private fun CommonBottomPopContent(
    list: List<String>,
    startIndex: Int = 0,
    onSelectIndex: (Int) -> Unit
) {
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        /* 分隔线 装饰 */
        Column(
            modifier = Modifier.size(bottomSheetSize),
            horizontalAlignment = Alignment.Start
        ) {
            // Four lines, each followed by a third of the height, mark the edges of the three
            // picker rows; at 128.dp each gap is about 42.7.dp.
            for (i in 0..3) {
                HorizontalLine()
                Spacer(Modifier.height(bottomSheetSize.height / 3))
            }
        }
        PreduDefaultItemPicker(
            size = bottomSheetSize,
            list = list,
            startIndex = startIndex,
            rowCount = 3,
            textColor = appTheme.textColor.gray33GrayAA,
            selectTextColor = PreduColor.green2B
        ) {
            // Only indices below the list size are passed up; the lambda returns the index
            // unchanged to the picker either way.
            if (list.size > it)
                onSelectIndex(it)
            it
        }
    }
}
