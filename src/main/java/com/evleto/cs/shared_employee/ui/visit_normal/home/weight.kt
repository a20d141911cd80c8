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
        Text("当前筛选共${total}条", color = appTheme.textColor.gray33GrayAA, fontSize = 14.sp)
    }
}

// @Composable // waits for the issue "Employee: renewal"
// fun <T> VisitNormalFilter( // waits for the issue "Employee: renewal"
    // state: VisitNormalCommonState<T>, // waits for the issue "Employee: renewal"
    // searchLayout: @Composable () -> Unit = {}, // waits for the issue "Employee: renewal"
    // onFilterChanged:( // waits for the issue "Employee: renewal"
        // CampusFilter?, // waits for the issue "Employee: renewal"
        // EmployeeDic?, // waits for the issue "Employee: renewal"
        // VisitDic?, // waits for the issue "Employee: renewal"
        // VisitDic?, // waits for the issue "Employee: renewal"
    // )-> Unit, // waits for the issue "Employee: renewal"
    // content:@Composable ()->Unit={} // waits for the issue "Employee: renewal"
// ){ // waits for the issue "Employee: renewal"
    // These flags survive recomposition only; each is set by a field's click and cleared only by
    // its picker's onDismiss.
    // var expanded by remember { mutableStateOf(false) } // waits for the issue "Employee: renewal"
    // War zone, branch and campus all set this one flag, so all three open the same campus picker.
    // var campusPicker by remember { mutableStateOf(false) } // waits for the issue "Employee: renewal"
    // var employeePicker by remember { mutableStateOf(false) } // waits for the issue "Employee: renewal"
    // var recoursePicker by remember { mutableStateOf(false) } // waits for the issue "Employee: renewal"
    // var gradePicker by remember { mutableStateOf(false) } // waits for the issue "Employee: renewal"

    // Column(Modifier.fillMaxWidth()) { // waits for the issue "Employee: renewal"
        // Column(Modifier.padding(horizontal = 14.dp)){ // waits for the issue "Employee: renewal"
            // Row(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)){ // waits for the issue "Employee: renewal"
                // Stays visible whether or not the panel is expanded; the fields below show only
                // while expanded is true.
                // SelectItem("战区：",state.req.campusFilter.warZone.value, weightModifier,{ // waits for the issue "Employee: renewal"
                    // campusPicker=true // waits for the issue "Employee: renewal"
                // },) // waits for the issue "Employee: renewal"
                // SelectItem("分公司：",state.req.campusFilter.branch.value, weightModifier,{ // waits for the issue "Employee: renewal"
                    // campusPicker=true // waits for the issue "Employee: renewal"
                // },) // waits for the issue "Employee: renewal"
            // } // waits for the issue "Employee: renewal"
            // AnimatedVisibility(expanded, // waits for the issue "Employee: renewal"
                // enter = fadeIn() + expandVertically(), // waits for the issue "Employee: renewal"
                // exit = fadeOut() + shrinkVertically()) { // waits for the issue "Employee: renewal"
                // Column { // waits for the issue "Employee: renewal"
                    // Row(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)){ // waits for the issue "Employee: renewal"
                        // SelectItem("校区：",state.req.campusFilter.campus.value, weightModifier, { // waits for the issue "Employee: renewal"
                            // campusPicker=true // waits for the issue "Employee: renewal"
                        // },) // waits for the issue "Employee: renewal"
                        // SelectItem("学管师：",state.req.xgsId.value, weightModifier, { // waits for the issue "Employee: renewal"
                            // employeePicker = true // waits for the issue "Employee: renewal"
                        // },) // waits for the issue "Employee: renewal"
                    // } // waits for the issue "Employee: renewal"
                    // Row(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)){ // waits for the issue "Employee: renewal"
                        // SelectItem("资源类型：",state.req.res.value, weightModifier, { // waits for the issue "Employee: renewal"
                            // recoursePicker = true // waits for the issue "Employee: renewal"
                        // },) // waits for the issue "Employee: renewal"
                        // SelectItem("年级：",state.req.gradle.value, weightModifier,{ // waits for the issue "Employee: renewal"
                            // gradePicker =true // waits for the issue "Employee: renewal"
                        // },) // waits for the issue "Employee: renewal"
                    // } // waits for the issue "Employee: renewal"
                    // searchLayout sits inside the animated block, so it is hidden along with the
                    // extra filters when collapsed.
                    // searchLayout() // waits for the issue "Employee: renewal"
                // } // waits for the issue "Employee: renewal"
            // } // waits for the issue "Employee: renewal"
        // } // waits for the issue "Employee: renewal"
        // The bar drives expanded; a collapse hides the fields without clearing their current
        // values.
        // ExpandedBarLayout(expanded,{ // waits for the issue "Employee: renewal"
            // expanded=it // waits for the issue "Employee: renewal"
        // }) // waits for the issue "Employee: renewal"
        // content() // waits for the issue "Employee: renewal"

        // The else-if chain shows at most one picker; if several flags are true, the earliest
        // branch wins and the others wait until it is dismissed.
        // if (campusPicker){ // waits for the issue "Employee: renewal"
            // VisitNormalCampusPicker( // waits for the issue "Employee: renewal"
                // state.visitFilter.filter, // waits for the issue "Employee: renewal"
                // state.req.campusFilter, // waits for the issue "Employee: renewal"
                // onDismiss = {campusPicker=false}, // waits for the issue "Employee: renewal"
                // onSelected = { onFilterChanged(it, null, null,null) } // waits for the issue "Employee: renewal"
            // ) // waits for the issue "Employee: renewal"
        // }else if (gradePicker){ // waits for the issue "Employee: renewal"
            // CommonBottomPop( // waits for the issue "Employee: renewal"
                // title = "请选择年级", // waits for the issue "Employee: renewal"
                // current = state.req.gradle.value, // waits for the issue "Employee: renewal"
                // list = state.visitFilter.grade.map { it.value }, // waits for the issue "Employee: renewal"
                // onDismiss = { gradePicker=false }, // waits for the issue "Employee: renewal"
                // onSelected = { onFilterChanged(null, null,null,state.visitFilter.grade[it]) } // waits for the issue "Employee: renewal"
            // ) // waits for the issue "Employee: renewal"
        // }else if (employeePicker){ // waits for the issue "Employee: renewal"
            // CommonBottomPop( // waits for the issue "Employee: renewal"
                // title = "请选择学管师", // waits for the issue "Employee: renewal"
                // current = state.req.xgsId.value, // waits for the issue "Employee: renewal"
                // list = state.cXgsList.map { it.value }, // waits for the issue "Employee: renewal"
                // onDismiss = { employeePicker=false }, // waits for the issue "Employee: renewal"
                // onSelected = { onFilterChanged(null, state.cXgsList[it], null,null) } // waits for the issue "Employee: renewal"
            // ) // waits for the issue "Employee: renewal"
        // }else if (recoursePicker){ // waits for the issue "Employee: renewal"
            // CommonBottomPop( // waits for the issue "Employee: renewal"
                // title = "请选择", // waits for the issue "Employee: renewal"
                // current = state.req.res.value, // waits for the issue "Employee: renewal"
                // list = state.visitFilter.recourses.map { it.value }, // waits for the issue "Employee: renewal"
                // onDismiss = { recoursePicker=false }, // waits for the issue "Employee: renewal"
                // onSelected = { onFilterChanged(null, null,state.visitFilter.recourses[it],null) } // waits for the issue "Employee: renewal"
            // ) // waits for the issue "Employee: renewal"
        // } // waits for the issue "Employee: renewal"

    // } // waits for the issue "Employee: renewal"
// } // waits for the issue "Employee: renewal"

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
        // The border comes before padding, so the outline wraps the full 40dp row, and the click
        // area includes the padding.
        Row(
            modifier = Modifier.fillMaxWidth().height(40.dp)
                .border(1.dp, appTheme.bgColor.grayDBGray33, round8Dp)
                .onClick { onclick() }
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ){
            // A null value shows as an empty box rather than the text "null".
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
