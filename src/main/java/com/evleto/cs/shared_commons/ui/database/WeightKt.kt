/*
 * Shows a pop-up that dims the screen and drops a card from the top, listing each phase with a
 * three-column grid of its grades. Tapping the dim area dismisses it, while tapping a grade
 * reports a copy of that phase holding only the chosen grade and then dismisses. The grade whose
 * code equals the id from phaseGrade.getGradesId() is highlighted, and that id is passed down
 * unchanged to every phase and grade cell.
 */
package com.evleto.cs.shared_commons.ui.database

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.commons.Grade
import com.evleto.cs.shared_commons.commons.PhaseGrade
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.round3Dp

/**
 * 选择  Grade
 */
@Composable
fun DataSelectGradePop(
    phaseGradeList: List<PhaseGrade>,
    phaseGrade: PhaseGrade,
    onDismiss: () -> Unit,
    onCallBack: (PhaseGrade) -> Unit
) {
    // Full-screen backdrop; any click that reaches it closes the pop-up.
    Box(
        modifier = Modifier.fillMaxSize()
            .background(PreduColor.black_50)
            .onClick {
                onDismiss()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Only the bottom corners are rounded because the card sits against the top edge.
        Column(
            modifier = Modifier.background(
                appTheme.bgColor.bgCard,
                RoundedCornerShape(
                    bottomStart = 20.dp,
                    bottomEnd = 20.dp
                )
            ).onClick {
                // Consumes clicks so they don't dismiss the pop-up
            }.padding(start = 24.dp, end = 24.dp, top = 12.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each element is a PhaseGrade, not a number, and every phase gets the same selected
            // id.
            for (index in phaseGradeList) {
                PhaseItemView(index, phaseGrade.getGradesId()) { select, grade ->
                    onCallBack(select.copy(grades = listOf(grade)))
                    onDismiss()
                }
            }
        }
    }
}

/**
 * Renders one phase's title above its grid and passes the phase along with the tapped grade.
 */
@Composable
private fun PhaseItemView(
    phaseGrade: PhaseGrade,
    selectId: String,
    onClickItem: (PhaseGrade, Grade) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
        ) {
        Text(
            phaseGrade.value, color = appTheme.textColor.gray33White,
            fontSize = 18.sp,
            fontWeight = FontWeight.W500
        )
        val gridSpacedBy = 12.dp
        val spanCount = 3
        val grades =
            phaseGrade.grades

        // Three equal columns share the full width less two 12dp gaps.
        LazyVerticalGrid(
            columns = GridCells.Fixed(spanCount),
            modifier = Modifier.fillMaxWidth().heightIn(min = 0.dp),
            verticalArrangement = Arrangement.spacedBy(gridSpacedBy),
            horizontalArrangement = Arrangement.spacedBy(gridSpacedBy)
        ) {
            // Grade codes act as item keys, so they must be unique within a phase; Compose lazy
            // layouts reject duplicate keys.
            items(grades, key = {
                it.code
            }) { grade ->
                GradeItem(
                    grade,
                    selectId,
                    onClick = {
                    onClickItem(phaseGrade, it)
                })
            }
        }
    }

}

@Composable
internal fun GradeItem(
    grade: Grade,
    selectId: String,
    onClick: (Grade) -> Unit
) {
    // Selection is plain equality on code; if no grade matches selectId, nothing is highlighted.
    val isSelect = grade.code == selectId
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(3.0285714f)
            .background(
                if (isSelect) appTheme.bgColor.greenEFGray11 else appTheme.bgColor.grayF8Gray11,
                round3Dp
            )
            .onClick { onClick(grade) },
        contentAlignment = Alignment.Center) {
        // The text color follows the same selection state as the background.
        Text(
            grade.value,
            color = if (isSelect) PreduColor.green2B else appTheme.textColor.gray33GrayAA,
            fontSize = 13.sp)
    }
}
