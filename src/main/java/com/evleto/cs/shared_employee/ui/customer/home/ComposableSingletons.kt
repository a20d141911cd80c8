/*
 * Supplies three composable lambdas, and each one fills a single status row in a RowScope. A row
 * is a drawable icon passed with the row color to CustomerImage, then a 15dp spacer, then text
 * taken from a CustomerStatusResp. The caller passes both the item and the color, and the lambdas
 * hold no state of their own.
 */
package com.evleto.cs.shared_employee.ui.customer.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.jetbrains.compose.resources.painterResource

import qualenix.shared_employee.generated.resources.Res
import qualenix.shared_employee.generated.resources.customer_home_data
import qualenix.shared_employee.generated.resources.customer_home_record
import qualenix.shared_employee.generated.resources.customer_home_warn

// Row contents for the customer status items, tinted with the given color
internal object ComposableSingletons {
    /**
     * Shows only statusName at 16sp with W600 weight in the row color, capped at one line.
     */
    internal var dataRowContent: @Composable RowScope.(CustomerStatusResp, Color) -> Unit =
        { item: CustomerStatusResp, color: Color ->
            CustomerImage(
                painterResource(Res.drawable.customer_home_data),
                color
            )
            Spacer(modifier = Modifier.width(15.dp))
            Text(item.statusName, fontSize = 16.sp, fontWeight = FontWeight.W600, color = color, maxLines = 1)
        }

    /**
     * Matches the data row except for the record drawable, so a change to spacing or text style
     * must be made in both rows.
     */
    internal var recordRowContent: @Composable RowScope.(CustomerStatusResp, Color) -> Unit =
        { item: CustomerStatusResp, color: Color ->
            CustomerImage(
                painterResource(Res.drawable.customer_home_record),
                color
            )
            Spacer(modifier = Modifier.width(15.dp))
            Text(item.statusName, fontSize = 16.sp, fontWeight = FontWeight.W600, color = color, maxLines = 1)
        }

    /**
     * Shows a count instead of a single name: statusName with a full-width colon goes to
     * CustomerSmallText, then total as text goes to CustomerLargeText in the row color, so a total
     * of 12 is drawn as the string 12.
     */
    internal var warnRowContent: @Composable RowScope.(CustomerStatusResp, Color) -> Unit =
        { item: CustomerStatusResp, color: Color ->
            CustomerImage(
                painterResource(Res.drawable.customer_home_warn),
                color
            )
            Spacer(modifier = Modifier.width(15.dp))
            CustomerSmallText(item.statusName + "：")
            CustomerLargeText(item.total.toString(), color)
        }
}
