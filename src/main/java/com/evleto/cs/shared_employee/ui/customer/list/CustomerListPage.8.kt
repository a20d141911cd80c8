package com.evleto.cs.shared_employee.ui.customer.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.input.RoundInput

/**
 * Labelled name field with no state of its own. The caller holds the text and receives each edit
 * through onUpdateValue.
 */
@Composable
private fun InputItem(
    value: String,
    modifier: Modifier = Modifier,
    onUpdateValue: (String) -> Unit,
) {
    // The caller's modifier sizes the whole column, and the label and input both stretch to its
    // width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "学员姓名：",
            modifier = Modifier.fillMaxWidth(),
            color = appTheme.textColor.gray33GrayAA,
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(9.dp))
        // Edits pass to onUpdateValue unchanged, so empty or blank names reach the caller as
        // typed.
        RoundInput(
            value = value,
            placeholder = "学员姓名",
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            radius = 8.dp,
            onValueChanged = onUpdateValue
        )
    }
}
