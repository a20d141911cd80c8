/*
 * Draws one row of a lazy list of log items, chosen by index. When the row hands back a log item,
 * it builds add-log info from that item and stores it in the view model.
 */
package com.evleto.cs.shared_employee.ui.customer.details.follow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evleto.cs.shared_employee.ui.customer.details.info.LogItem

class CustomerFollowLogItemContent(
    private val items: List<LogItem>,
    private val viewModel: CustomerFollowLogViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Reads items by index with no bounds check, so an index outside the list throws.
        LogItemView(items[index]) { logItem ->
            viewModel.updateAddLogInfo(viewModel.createAddLogInfo(logItem))
        }
    }

}
