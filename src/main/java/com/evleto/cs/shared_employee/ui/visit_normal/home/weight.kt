/*
 * Compose UI for a filtered visit list: a strip with the result count, a filter panel that can
 * collapse, and a labeled field styled as a dropdown. VisitNormalFilter reads the current
 * selections from state.req and the options from state.visitFilter and state.cXgsList. Tapping a
 * SelectItem opens a picker, and the picker reports its choice through onFilterChanged. The
 * panel's expanded flag and the picker flags are remembered local state, so they reset when the
 * composable leaves composition.
 */
package com.evleto.cs.shared_employee.ui.visit_normal.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.utils.weightModifier
import com.evleto.cs.shared_commons.weight.ExpandedBarLayout
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.round8Dp
import com.evleto.cs.shared_commons.weight.dialog.CommonBottomPop
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.drop_down

@Composable
fun ListTotalItem(total:Int){
    Box(
        Modifier.fillMaxWidth().background(appTheme.bgColor.bgGrayF3),
        contentAlignment = Alignment.TopStart
    ){
        // The total is shown exactly as passed, so a zero count still renders a line instead of
        // hiding the strip.
        Text("当前筛选共${total}条", color = appTheme.textColor.gray33GrayAA, fontSize = 14.sp)
    }
}

/**
 * Arguments of onFilterChanged are campus, employee, resource and grade, in that order. Each
 * picker fills only its own slot and passes null for the other three, so the non-null argument
 * tells which filter changed.
 */
@Composable
fun <T> VisitNormalFilter(
    state: VisitNormalCommonState<T>,
    searchLayout: @Composable () -> Unit = {},
    onFilterChanged:(
        CampusFilter?,
        EmployeeDic?,
        VisitDic?,
        VisitDic?,
    )-> Unit,
    content:@Composable ()->Unit={}
){
    // While false, only the war zone and branch row shows; the campus, adviser, resource and grade
    // rows and searchLayout appear only when expanded.
    var expanded by remember { mutableStateOf(false) }
    // The pickers are checked in the if/else chain below in the order campus, grade, employee,
    // resource, so if several flags were true only the first would render.
    var campusPicker by remember { mutableStateOf(false) }
    var employeePicker by remember { mutableStateOf(false) }
    var recoursePicker by remember { mutableStateOf(false) }
    var gradePicker by remember { mutableStateOf(false) }

    Column(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(horizontal = 14.dp)){
            Row(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)){
                // War zone, branch and campus all open the same campus picker, which edits the
                // whole campusFilter at once rather than one level.
                SelectItem("战区：",state.req.campusFilter.warZone.value, weightModifier,{
                    campusPicker=true
                },)
                SelectItem("分公司：",state.req.campusFilter.branch.value, weightModifier,{
                    campusPicker=true
                },)
            }
            AnimatedVisibility(expanded,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()) {
                Column {
                    Row(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)){
                        SelectItem("校区：",state.req.campusFilter.campus.value, weightModifier, {
                            campusPicker=true
                        },)
                        SelectItem("学管师：",state.req.xgsId.value, weightModifier, {
                            employeePicker = true
                        },)
                    }
                    Row(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)){
                        SelectItem("资源类型：",state.req.res.value, weightModifier, {
                            recoursePicker = true
                        },)
                        SelectItem("年级：",state.req.gradle.value, weightModifier,{
                            gradePicker =true
                        },)
                    }
                    // searchLayout sits inside the animated block, so it is hidden together with
                    // the extra rows when the panel collapses.
                    searchLayout()
                }
            }
        }
        // The bar receives the current flag and writes back whatever value it reports, so it alone
        // toggles the panel.
        ExpandedBarLayout(expanded,{
            expanded=it
        })
        // content is placed outside AnimatedVisibility and stays visible whatever the expanded
        // state.
        content()

        // The campus picker works on the full option tree and the current campusFilter, and its
        // result is forwarded unchanged as the first argument.
        if (campusPicker){
            VisitNormalCampusPicker(
                state.visitFilter.filter,
                state.req.campusFilter,
                onDismissRequest = {campusPicker=false},
                result = { onFilterChanged(it, null, null,null) }
            )
        }else if (gradePicker){
            // The index from callback points into the same grade list that was mapped for display,
            // so the two stay aligned; picking the third row sends grade[2].
            CommonBottomPop(
                title = "请选择年级",
                selectValue = state.req.gradle.value,
                list = state.visitFilter.grade.map { it.value },
                onDismissRequest = { gradePicker=false },
                callback = { onFilterChanged(null, null,null,state.visitFilter.grade[it]) }
            )
        }else if (employeePicker){
            // The adviser options come from state.cXgsList, not from visitFilter, and the index
            // maps back into that list.
            CommonBottomPop(
                title = "请选择学管师",
                selectValue = state.req.xgsId.value,
                list = state.cXgsList.map { it.value },
                onDismissRequest = { employeePicker=false },
                callback = { onFilterChanged(null, state.cXgsList[it], null,null) }
            )
        }else if (recoursePicker){
            CommonBottomPop(
                title = "请选择",
                selectValue = state.req.res.value,
                list = state.visitFilter.recourses.map { it.value },
                onDismissRequest = { recoursePicker=false },
                callback = { onFilterChanged(null, null,state.visitFilter.recourses[it],null) }
            )
        }

    }
}

/**
 * The title label sits above a 40dp bordered row that shows the value and a drop-down icon; a tap
 * on the row calls onclick.
 */
@Composable
fun SelectItem(
    title:String,
    value:String?,
    modifier:Modifier=Modifier,
    onclick:()->Unit
){
    Column(modifier) {
        Text(text = title,modifier= Modifier.fillMaxWidth(),color = appTheme.textColor.gray33GrayAA, fontSize = 14.sp)
        Spacer(Modifier.height(9.dp))
        Row(
            modifier = Modifier.fillMaxWidth().height(40.dp)
                .border(1.dp, appTheme.bgColor.grayDBGray33, round8Dp)
                .onClick { onclick() }
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ){
            // A null value shows as empty text, and the row keeps its fixed 40dp height.
            Text(text = value?:"",
                modifier = Modifier,
                color = appTheme.textColor.gray33GrayAA,
                fontSize = 14.sp,
                fontWeight = FontWeight.W600
            )
            Image(painterResource(Res.drawable.drop_down))
        }


    }

}
