package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import com.evleto.cs.shared_commons.weight.InfoText
import com.evleto.cs.shared_commons.weight.PreduOutlinedBtn
import com.evleto.cs.shared_commons.weight.round10Dp
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.students_phone

@Composable
private fun CustomerItemView(
    item: CustomerItem,
    isClosed: Boolean,
    onclickMove: (String) -> Unit,
    onClick: (CustomerItem) -> Unit
) {
    val borderColor = if (item.isTop()) PreduColor.green2B else appTheme.bgColor.bgWhite
    // 点击
    val onClickItem = remember(onClick, item) { fun() { onClick(item) } }
    // Modifier order matters: the background and click area cover the whole card, the border is
    // drawn over the card edge, and the 14dp padding applies only to the content inside.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.fillMaxWidth()
            .background(color = appTheme.bgColor.bgCard, shape = round10Dp)
            .onClick(onClick = onClickItem)
            .border(width = 1.dp, color = borderColor, shape = round10Dp)
            .padding(14.dp)
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = item.customerName,
                color = appTheme.textColor.gray33GrayAA,
                lineHeight = 23.sp,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
            // Only the exact value 1 shows the move button; any other value hides it.
            if (item.canMove == 1) {
                // Remembered inside the branch, so this lambda exists only while canMove is 1.
                val onMove = remember(onclickMove, item) { fun() { onclickMove.invoke(item.customerId) } }
                PreduOutlinedBtn("移动",Modifier.size(60.dp, 23.dp), onMove)
            }
        }
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Each half gets weight 1, so the two info columns split the row evenly.
            Row(Modifier.weight(1F)) {
                // IntrinsicSize.Max makes both labels share the width of the wider one.
                Column(modifier = Modifier.width(IntrinsicSize.Max)) {
                    InfoText("年  级：" + item.gradeName)
                    InfoText("最近跟踪：" + item.lastVisit)
                }
            }
            Row(Modifier.weight(1F)) {
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        InfoText(item.phoneStr)
                        Image(
                            painter = painterResource(Res.drawable.students_phone),
                            modifier = Modifier.size(15.dp)
                        )
                    }
                    // Closed customers show their status instead of the time since the last visit.
                    if (isClosed) {
                        InfoText(item.statusStr)
                    } else {
                        InfoText(item.diffVisitStr)
                    }
                }
            }
        }
    }
}
