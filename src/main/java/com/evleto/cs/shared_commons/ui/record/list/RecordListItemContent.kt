/*
 * Composable lazy-list row renderer that reads the entry at the given index, treats it as Archives
 * and picks one of three row composables. Entries with non-empty data become CourseItem; the rest
 * become OtherItem when both stage and semester are empty, and MultiItem otherwise. Each click
 * handler is remembered, so recomposition reuses it and only builds a new one when viewModel or
 * naviToDetails changes.
 */
package com.evleto.cs.shared_commons.ui.record.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class RecordListItemContent(
    private val items: List<Any?>,
    private val viewModel: RecordListViewModel,
    private val naviToDetails: (recordID: String, recordType: String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        items[index].let { archives ->
            val itemSl = archives as Archives
            if (itemSl.data.isNotEmpty()) {
                CourseItem(
                    itemSl,
                    onBindTime = remember(viewModel) {
                        OnBindTimeClick(viewModel)
                    },
                    onclickItem = remember(viewModel, naviToDetails) {
                        NaviToDetailsItemClick(viewModel, naviToDetails)
                    }
                )

            } else {
                // Records without stage and semester are shown as a plain item
                if (itemSl.stage.isEmpty() && itemSl.semester.isEmpty()) {
                    OtherItem(
                        itemSl,
                        onClick = remember(viewModel, naviToDetails) {
                            NaviToDetailsOtherClick(
                                viewModel,
                                naviToDetails
                            )
                        },
                    )
                } else {
                    MultiItem(
                        itemSl,
                        onClick = remember(viewModel, naviToDetails) {
                            NaviToDetailsArchivesClick(
                                viewModel,
                                naviToDetails
                            )
                        },
                    )
                }
            }
        }
    }
}
