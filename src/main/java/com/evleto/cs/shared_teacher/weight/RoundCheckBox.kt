/*
 * Stateless check box drawn as one of two images chosen by checked. A tap reports the opposite
 * value, so the picture changes only when the caller passes the new value back.
 */
package com.evleto.cs.shared_teacher.weight

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Image
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_teacher.generated.resources.Res
import qualenix.shared_teacher.generated.resources.named_checkbox_selected
import qualenix.shared_teacher.generated.resources.named_checkbox_unselected

/**
 * Round check box of [size] dp; a tap sends the flipped value, the caller owns the state.
 */
@Composable
fun RoundCheckBox(checked: Boolean, size: Int, onCheckedChange: (Boolean) -> Unit) {
    // size is converted to dp, so 20 gives a 20.dp square that is also the tap area.
    Image(
        painterResource(if (checked) Res.drawable.named_checkbox_selected else Res.drawable.named_checkbox_unselected),
        modifier = Modifier.size(size.dp).onClick { onCheckedChange(!checked) }
    )
}
