package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.kizitonwose.calendar.core.now
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.record.details.Link
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.time.preduTimeZone
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.sheet.DateSelectBottomSheet
import kotlinx.datetime.LocalDate

// Callbacks used by RecordLayout: each one replaces a single part of the item
// and reports the updated item together with its position.
private fun updatePaperInfo(
    onUpdate: (Int, LayoutInfo) -> Unit,
    index: Int,
    it: LayoutInfo,
    paperInfo: TestInfo
) {
    // copy keeps every other field of the item, so only paperInfo changes.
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

private fun openLink(
    onClick: (String) -> Unit,
    link: Link
) {
    // Only the url of the link is passed on.
    onClick(link.url)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LayoutSelectDay(
    info: SelectDayInfo,
    enable: Boolean,
    onUpdate: (SelectDayInfo) -> Unit,
) {
    // Remembered so that the open flag survives recomposition; it starts closed.
    val isShowSheet = remember { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The border uses a different gray when the field is disabled, so the two states look
        // different.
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
                    isShowSheet.value = true
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null date shows the hint instead of a date.
            if (info.localDate == null) {
                Text(info.hint, style = getHintTextStyle())
            } else {
                Text(info.localDate.toString(), style = getTextStyle())
            }
        }

        if (isShowSheet.value) {
            // The sheet state is created only while the sheet is shown, so each opening starts
            // with a fresh state.
            val sheetState = rememberModalBottomSheetState()
            // With no date chosen yet, the sheet opens on today's date in preduTimeZone, but info
            // keeps a null date until the user picks one.
            val localDate = info.localDate ?: LocalDate.now(timeZone = preduTimeZone)
            // Picking a date only reports a copy of info with the new date; isShowSheet is cleared
            // only by onDismiss.
            DateSelectBottomSheet(
                state = sheetState,
                date = localDate,
                onDismiss = {
                    isShowSheet.value = false
                },
                onDateSelect = {
                    onUpdate(info.copy(localDate = it))
                },
            )
        }
    }
}
