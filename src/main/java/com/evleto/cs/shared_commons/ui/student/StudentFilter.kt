/*
 * Renders a full-screen student search panel with a name field, a school field, a three-column
 * grid of toggleable grade chips and a reset/confirm button row. Edits stay in local remembered
 * state until confirm, which hands the current name, school and selected grades to the caller.
 * SubTitleLayout stacks a heading over each section, and PopSelectItem draws one chip whose
 * colours follow its selected flag.
 */
package com.evleto.cs.shared_commons.ui.student

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.BtnLayout
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.round3Dp
import com.evleto.cs.shared_commons.weight.input.RoundInput

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.students_filter_close

@Composable
fun StudentFilter(
    grades: List<DicBean>,
    studentName: String,
    school: String,
    selectGrade: List<DicBean>,
    onClickClose: () -> Unit,
    callback: (name: String, school: String, List<DicBean>) -> Unit
){
    // remember has no keys, so the parameters only seed these states on first composition, and
    // later changes to studentName, school or selectGrade are ignored while the panel stays
    // composed.
    val nameState = remember { mutableStateOf(studentName) }
    val schoolState = remember { mutableStateOf(school) }
    // Held as a Set so a grade is selected at most once, with membership decided by DicBean's
    // equals and hashCode.
    val selectGradeSet = remember { mutableStateOf(selectGrade.toSet()) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appTheme.bgColor.bgWhite)
            .padding(horizontal = 24.dp,vertical = 8.dp)
            // Consumes clicks on the panel background
            .onClick {  },
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text("搜索", color = appTheme.textColor.blackWhite, fontSize = 24.sp, fontWeight =  FontWeight.W500)
            Image(
                painter = painterResource(Res.drawable.students_filter_close),
                modifier = Modifier.size(20.dp).onClick {
                    onClickClose()
                }
            )
        }
        SubTitleLayout("学员姓名"){
            RoundInput(nameState.value, onValueChange = {
                nameState.value = it
            })
        }
        SubTitleLayout("就读公校"){
            RoundInput(schoolState.value, onValueChange = {
                schoolState.value = it
            })
        }
        SubTitleLayout("所属年级"){
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ){
                // Each grade's code is its item key, so two grades sharing a code break the grid,
                // because lazy keys must be unique.
                items(grades, key = {
                    it.code
                }){
                    // Toggling copies the set and assigns the copy instead of mutating in place,
                    // so the state gets a new value and the chips recompose. The copy keeps
                    // insertion order: with grades A and B selected, tapping C gives [A, B, C] and
                    // tapping A then gives [B, C].
                    PopSelectItem(it, selectGradeSet.value.contains(it), onclick = {
                        val newSet = selectGradeSet.value.toMutableSet()
                        if (selectGradeSet.value.contains(it)){
                            newSet.remove(it)
                        }else{
                            newSet.add(it)
                        }
                        selectGradeSet.value = newSet
                    }
                    )
                }
            }
        }
        // Reset clears only the local state and does not call callback, so the caller sees nothing
        // until confirm. Confirm sends the values as they are at that moment, with grades listed
        // in selection order.
        BtnLayout("重置", onCancelClick = {
            nameState.value = ""
            schoolState.value = ""
            selectGradeSet.value = emptySet()
        }, onConfirmClick = {
            callback(nameState.value, schoolState.value, selectGradeSet.value.toList())
        })
    }
}

@Composable
private fun SubTitleLayout(
    title: String,
    child: @Composable () -> Unit
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = appTheme.textColor.gray33White,
            fontSize = 18.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 26.sp
        )
        child()
    }
}

@Composable
private fun PopSelectItem(
    dicBean: DicBean,
    select: Boolean,
    aspectRatio: Float = 3.0285714f,
    onclick: (DicBean) -> Unit
){
    // The cell's width comes from the grid column and the height from the ratio: a 106dp-wide cell
    // is 106 / 3.0285714 ≈ 35dp tall.
    Box(
        modifier = Modifier.fillMaxSize().aspectRatio(aspectRatio).background(if (select) appTheme.bgColor.greenEEGray11
        else appTheme.bgColor.grayF8Gray11, round3Dp).onClick {
            onclick(dicBean)
        },
        contentAlignment = Alignment.Center
    ){
        // Selected chips use a fixed green text colour, while unselected chips take their text
        // colour from the theme.
        Text(
            dicBean.value, color = if(select) PreduColor.green2B else appTheme.textColor.gray33GrayAA,
            fontSize = 13.sp)
    }
}
