package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.ui.image.ImageItem
import com.evleto.cs.shared_commons.ui.image.ImgGrid
import com.evleto.cs.shared_commons.ui.image.image_viewer.previewer.PreviewerState
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

@Composable
private fun LayoutSelectDay(
    viewModel: WeightRecordDetailsViewModel,
    enable: Boolean,
    selectDayInfo: SelectDayInfo,
    onUpdate: (SelectDayInfo) -> Unit
) {
    // Plain remember, so the open dialog is not restored after a configuration change.
    val isShowDatePicker = remember {
        mutableStateOf(false)
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            RedStar()

            LayoutSubTitle(title = selectDayInfo.title)
        }

        OutlinedCard(
            enable = enable,
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                isShowDatePicker.value = true
            }
        ) {
            // Read-only with a no-op onValueChange: the date changes only through the picker
            // opened by the card's click.
            InputInteractive(
                onValueChange = {

                },
                hint = "",
                modifier = Modifier.height(56.dp),
                hintPadding = PaddingValues(horizontal = 16.dp),
                readOnly = true,
                enabled = enable,
                textStyle = TextStyle(
                    fontSize = 16.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                ),
                value = selectDayInfo.date.format(LocalDate.Formats.YYYYMMDD_WITH_DASH).value,
            )
        }
    }

    if (isShowDatePicker.value) {
        // Selectable range runs from the fixed start date to today in the device's time zone.
        // Picking a date only reports a copy through onUpdate; the dialog closes only when
        // onDismissRequest clears the flag.
        SingleDatePickerDialog(
            startDate = LocalDate(1984, 1, 9),
            endDate = Clock.System.todayIn(TimeZone.currentSystemDefault()),
            defaultDate = selectDayInfo.date,
            onDateSelect = {
                onUpdate.invoke(selectDayInfo.copy(date = it))
            },
            onDismissRequest = {
                isShowDatePicker.value = false
            }
        )
    }
}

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

            LayoutSubTitle(title = info.title)
        }

        EnableRoundInput(
            value = info.value,
            enable = enable,
            hint = if (enable) info.hint else "",
            type = LayoutInputType.Text,
            maxLength = info.maxLength,
            onUpdate = remember(info, onUpdate) { { content -> onUpdate.invoke(info.copy(value = content)) } }
        )
    }
}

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
    ImgGrid(list = info.imgList, enable = enable, limit = maxSize) { index, img ->
        ImageItem(
            index = index,
            img = img,
            modifier = Modifier.weight(1f),
            enable = enable,
            viewerState = viewerState,
            onAddClick = remember(enable, onAddImg) {
                {
                    // Checked again inside the callback, since the lambda is remembered and may
                    // still be attached after enable turns false.
                    if (enable) {
                        onAddImg.invoke()
                    }
                }
            },
            onImgRemove = remember(info, onUpdate) {
                { position ->
                    info.imgList.toMutableList()
                        .also {
                            // Edits a copy, so info.imgList itself is never changed; position must
                            // be a valid index into imgList or removeAt throws.
                            it.removeAt(position)
                        }
                        .also { newImgList ->
                            onUpdate.invoke(info.copy(imgList = newImgList))
                        }
                }
            },
            onImgClick = remember(info, onClickImg) {
                { position ->
                    onClickImg.invoke(info.imgList[position])
                }
            }
        )
    }
}
