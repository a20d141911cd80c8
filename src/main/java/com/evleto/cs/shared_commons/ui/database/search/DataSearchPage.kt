/*
 * Builds the data search screen, which shows either a filter form or a paged result list depending
 * on the view model's showResult flag. State comes from a single view model state flow and is read
 * on each recomposition. The filter form sends every text edit, option tap and search press to the
 * view model, and the resulting state redraws the form. The result list hands pull-to-refresh
 * events to the view model and opens details by passing an item's tpCode upward. SelectItem,
 * SubTitle, SearchTitle and SearchLayout are reusable pieces shared by this form.
 */
package com.evleto.cs.shared_commons.ui.database.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement.SpaceBetween
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.toDicList
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.database.DataSearchState
import com.evleto.cs.shared_commons.ui.database.home.DataItemView
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.GreenBtn
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round3Dp
import com.evleto.cs.shared_commons.weight.input.RoundInput
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.dialog_close

@Composable
fun DataSearchPage(
    viewModel: DataSearchViewModel,
    naviBack: () -> Unit,
    naviToDataDetails: (String) -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // changes made in the background show up when the screen returns.
    val state by viewModel.state.collectAsStateWithLifecycle()

    BaseScreen {
        // One flag picks the whole view, so neither the filter form nor the result list stays
        // composed while the other is shown.
        if (state.showResult) {
            ResultView(viewModel, state, naviBack, naviToDataDetails)
        } else {
            FilterView(viewModel, state, naviBack)
        }
    }
}

/**
 * The back arrow calls naviBack directly, so leaving the results leaves the page rather than
 * returning to the filter form.
 */
@Composable
private fun ResultView(
    viewModel: DataSearchViewModel,
    state: DataSearchState,
    naviBack: () -> Unit,
    naviToDataDetails: (String) -> Unit,
) {
    Column(
        Modifier.fillMaxSize(),
    ) {
        CommonTitle(title = "搜索结果", onClickBack = { naviBack() })
        // 页面列表

        PullToRefresh(
            state.refreshing, { viewModel.refresh(it) }, state.pageBean, Modifier.background(
                appTheme.bgColor.bgGrayF3
            )
        ) {
            LazyColumn(
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = spacedBy(12.dp),
            ) {
                // The count header is added only when pageBean has data; an empty result shows
                // just the empty list inside PullToRefresh.
                if (!state.pageBean.isEmpty()) {
                    item {
                        Text(
                            "当前搜索结果，共${state.pageBean.total}份",
                            fontSize = 14.sp,
                            color = appTheme.textColor.gray33GrayAA
                        )
                    }
                }

                // tpCode is the lazy key and also the value passed to naviToDataDetails through
                // DataItemView, so it must be unique within one page list, because LazyColumn
                // rejects duplicate keys.
                items(state.pageBean.list, key = {
                    it.tpCode
                }, itemContent = { item ->
                    DataItemView(item, naviToDataDetails)
                })
            }
        }

    }
}

@Composable
private fun FilterView(
    viewModel: DataSearchViewModel,
    state: DataSearchState,
    naviBack: () -> Unit
) {
    // The 24dp horizontal padding applies to the title, the search row and the grid alike, so all
    // three line up on the same edges.
    Column(Modifier.padding(horizontal = 24.dp), verticalArrangement = spacedBy(10.dp)) {
        SearchTitle {
            naviBack()
        }
        SearchLayout(state.searchStr, { viewModel.updateSearchStr(it) }, {
            viewModel.search()
        })

        // All filter sections share one three-column grid, so every key below must be unique
        // across the whole grid, including between sections, such as year codes versus semester
        // codes.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            contentPadding = PaddingValues(vertical = 10.dp),
            verticalArrangement = spacedBy(12.dp),
            horizontalArrangement = spacedBy(12.dp),
        ) {
            // Spanning maxLineSpan stretches each section heading across all three columns, so the
            // option tiles of the next section start on a new row.
            item(span = {
                GridItemSpan(maxLineSpan)
            }) {
                SubTitle("年度")
            }
            items(state.config.resourceYear, key = {
                it.code
            }) { dicBean ->
                SelectItem(dicBean, state.req.yearId) {
                    // The view model toggles: tapping the selected year again clears it.
                    // Semester and area behave the same way.
                    viewModel.updateYear(it)
                }
            }
            item(span = {
                GridItemSpan(maxLineSpan)
            }) {
                SubTitle("学期")
            }
            items(state.config.resourceSemester, key = {
                it.code
            }) { dicBean ->
                SelectItem(dicBean, state.req.semesterId) {
                    viewModel.updateSemester(it)
                }
            }
            item(span = {
                GridItemSpan(maxLineSpan)
            }) {
                SubTitle("年段")
            }
            // Unlike the other sections, the options here come from phaseList converted with
            // toDicList rather than from config.
            items(state.phaseList.toDicList(), key = {
                it.code
            }) { dicBean ->
                SelectItem(dicBean, state.req.gradeId) {
                    // This page makes the toggle itself: tapping the grade that is already
                    // selected sends an empty id, and any other tap sends the new code. For
                    // example, with gradeId "g1", tapping "g1" calls updateGradle(""), while
                    // tapping "g2" calls updateGradle("g2").
                    if (state.req.gradeId == it) {
                        viewModel.updateGradle("")
                    } else {
                        viewModel.updateGradle(it)
                    }
                }
            }

            // The subject heading and tiles are skipped when the list is empty. The other sections
            // always show their heading, even when they have no options.
            if (state.config.resourceSubject.isNotEmpty()) {
                item(span = {
                    GridItemSpan(maxLineSpan)
                }) {
                    SubTitle("学科")
                }
                items(state.config.resourceSubject, key = {
                    it.code
                }) { dicBean ->
                    SelectItem(dicBean, state.req.subjectId) {
                        if (state.req.subjectId == it) {
                            viewModel.updateSubject("")
                        } else {
                            viewModel.updateSubject(it)
                        }
                    }
                }
            }

            item(span = {
                GridItemSpan(maxLineSpan)
            }) {
                SubTitle("测验类型")
            }
            items(state.config.resourceTestType, key = {
                it.code
            }) { dicBean ->
                SelectItem(dicBean, state.req.testTypeId) {
                    if (state.req.testTypeId == it) {
                        viewModel.updateTestType("")
                    } else {
                        viewModel.updateTestType(it)
                    }
                }
            }

            item(span = {
                GridItemSpan(maxLineSpan)
            }) {
                SubTitle("题型")
            }
            items(state.config.resourceInfoType, key = {
                it.code
            }) { dicBean ->
                SelectItem(dicBean, state.req.infoTypeId) {
                    if (state.req.infoTypeId == it) {
                        viewModel.updateInfoType("")
                    } else {
                        viewModel.updateInfoType(it)
                    }
                }
            }

            // 地区 （有层级）
            item(span = {
                GridItemSpan(maxLineSpan)
            }) {
                SubTitle("地区")
            }
            // Each entry in resourceArea becomes its own block of tiles followed by a spacer, so
            // area groups look like separate levels. All groups still compare against the single
            // areaId.
            state.config.resourceArea.forEach { area ->
                val list = area.toDicList()

                // Area codes from different groups share the grid's key space, so the same code in
                // two groups would cause a duplicate-key error.
                items(list, key = {
                    it.code
                }) { dicBean ->
                    SelectItem(dicBean, state.req.areaId) {
                        viewModel.updateArea(it)
                    }
                }

                // This full-width 22dp spacer ends each area group and starts the next group on a
                // fresh row.
                item(span = {
                    GridItemSpan(maxLineSpan)
                }) {
                    Spacer(Modifier.height(22.dp))
                }
            }
        }

    }
}

/**
 * Section heading style used for every filter group in the grid.
 */
@Composable
internal fun SubTitle(text: String) {
    Text(
        text,
        fontSize = 18.sp,
        color = appTheme.textColor.blackWhite,
        fontWeight = FontWeight.W500
    )
}

/**
 * 条目
 *
 */
@Composable
internal fun SelectItem(
    dicBean: DicBean, selectId: String, onClick: (String) -> Unit
) {
    // Selection is a plain code comparison, so the tile follows state alone. It redraws after the
    // view model updates the matching req field, not when it is tapped.
    val isSelect = dicBean.code == selectId
    // 106.dp / 35.dp divides two Dp values into a Float ratio of about 3.03. A tile that fills a
    // 106dp-wide cell is therefore 35dp tall, and the height grows with the cell width.
    Box(
        Modifier
            .fillMaxWidth()
            .aspectRatio(106.dp / 35.dp)
            .background(
                if (isSelect) {
                    appTheme.bgColor.greenEFGray11
                } else {
                    appTheme.bgColor.grayF8Gray11
                }, round3Dp
            )
            .onClick {
                // Only the code is passed up. The caller decides whether that means select, toggle
                // or clear.
                onClick(dicBean.code)
            }, contentAlignment = Alignment.Center
    ) {
        Text(
            text = dicBean.value, fontSize = 13.sp, color = if (isSelect) {
                PreduColor.green2B
            } else {
                appTheme.textColor.gray33GrayAA
            }
        )

    }
}

/**
 * 标题
 *
 */
@Composable
fun SearchTitle(
    onClickClose: () -> Unit
) {
    // SpaceBetween pins the title to the start and the close icon to the end of the row.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 14.dp),
        horizontalArrangement = SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "搜索",
            fontSize = 24.sp,
            color = appTheme.textColor.blackWhite,
            fontWeight = FontWeight.Bold
        )

        // The close icon is the only way back from the filter form. The caller wires it to
        // naviBack.
        Icon(
            painterResource(Res.drawable.dialog_close),
            Modifier
                .size(20.dp)
                .onClick(onClick = onClickClose),
            tint = appTheme.bgColor.gray44White
        )
    }
}

/**
 * 搜索入口
 *
 */
@Composable
fun SearchLayout(value: String, onValueChange: (String) -> Unit, onClick: () -> Unit) {
    // Both the text field and the button delegate to the caller, so the entered text lives only in
    // state.searchStr.
    Row(
        horizontalArrangement = spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The input is controlled: it shows value and reports edits through onValueChange. It
        // stays unchanged unless the caller writes the new text back into state.
        RoundInput(
            value,
            Modifier.weight(1f),
            fontColor = appTheme.textColor.gray33GrayAA,
            hint = "搜索",
            hintColor = appTheme.textColor.gray99Gray66,
            onValueChange = onValueChange
        )

        // The button has a fixed padding, and weight(1f) on the input gives all the remaining row
        // width to the text field.
        GreenBtn(
            "搜索",
            padding = PaddingValues(horizontal = 20.dp, vertical = 6.dp),
            onClick = onClick
        )
    }

}
