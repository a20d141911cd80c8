/*
 * Draws one row of the retired list by index and wires its click so only items that are not
 * warnings open their details.
 */
package com.evleto.cs.shared_employee.ui.retired.res

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class RetiredResItemContent(
    private val items : List<RetiredResItem>,
    private val onNaviToDetails: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // remember keyed on onNaviToDetails keeps the same click lambda across recompositions
        // until that callback changes.
        items[index].also { item ->
            val onClick = remember(onNaviToDetails) {
                { detail: RetiredResItem ->
                    if (!detail.isWarning()){
                        onNaviToDetails(detail.studentId)
                    }
                }
            }
            RetiredResItem(item, onClick)
        }

    }

}
