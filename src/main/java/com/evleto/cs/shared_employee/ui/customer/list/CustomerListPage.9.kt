package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.round8Dp
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.customer_tip
import qualenix.shared_employee.generated.resources.drop_down

// Labelled selector: a title row with a tip icon above a bordered drop-down field.
@Composable
fun StatusItem(
    title: String,
    value: String?,
    modifier: Modifier = Modifier,
    onClickTip: () -> Unit,
    onclick: () -> Unit
) {
    // The caller's modifier applies only to this outer column, and both rows fill its width.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(title, color = appTheme.textColor.gray33GrayAA, fontSize = 14.sp)
            // Only this 18dp icon triggers onClickTip. The title text beside it has no click
            // handler.
            Image(
                painterResource(Res.drawable.customer_tip),
                modifier = Modifier.size(18.dp).onClick(onClickTip)
            )
        }
        Spacer(modifier = Modifier.height(9.dp))
        // Border and the click handler come before the padding, so both span the whole 40dp field,
        // and the 10dp horizontal padding only insets the text and arrow. Moving the padding
        // earlier would shrink the border and the tappable area.
        Row(
            modifier = Modifier.fillMaxWidth()
                .height(40.dp)
                .border(
                    width = 1.dp,
                    color = appTheme.bgColor.grayDBGray33,
                    shape = round8Dp
                )
                .onClick(onclick)
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null value shows as empty text while the row keeps its fixed 40dp height, so the
            // layout does not shift before a value is chosen.
            Text(value?:"", color = appTheme.textColor.gray33GrayAA, fontSize = 14.sp,
                fontWeight = FontWeight.W600)
            Image(painterResource(Res.drawable.drop_down))
        }
    }
}
