/*
 * Renders a customer dynamics screen: a filter bar, a pull-to-refresh table of per-category counts
 * and a campus picker dialog, all driven by the state flow of CustomerDynamicsViewModel. The page
 * asks the view model to load once on entry and forwards refresh and filter results back to it, so
 * the screen itself never edits the list. Header, body and summary rows share one height and the
 * same column weights (5, 3, 2, 2, 2, 2 out of 16), which keeps the columns aligned.
 */
package com.evleto.cs.shared_employee.ui.customer.dynamics

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evleto.cs.shared_commons.theme.PreduColor
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.utils.weightModifier
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.ExpandedBarLayout
import com.evleto.cs.shared_commons.weight.PullToRefresh
import com.evleto.cs.shared_commons.weight.round10Dp
import com.evleto.cs.shared_commons.weight.screen.BaseScreen
import com.evleto.cs.shared_commons.weight.watermark.WatermarkView
import com.evleto.cs.shared_employee.ui.customer.list.CustomerCampusPicker
import com.evleto.cs.shared_employee.ui.visit_normal.home.SelectItem

/**
 * ╭────────────────────────────╮
 *   - 作用
 *      资源动态
 * ╰────────────────────────────╯
 */
@Composable
fun CustomerDynamicsPage(
    viewModel: CustomerDynamicsViewModel,
    naviBack: () -> Unit
) {
    // Every later read goes through state.value, so any new state from the view model recomposes
    // the filter, the table and the picker together.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Whether the picker is shown is kept here as local UI state, not in the view model, and every
    // select item in the filter bar sets it.
    val showCampusPicker = remember { mutableStateOf(false) }

    // Keyed on Unit, so loadData runs once each time the page enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadData()
    }

    BaseScreen {
        CommonTitle(
            title = "资源动态",
            onClickBack = naviBack
        )


        // Only the filter bar and the table sit under the watermark, so the title bar and the
        // picker dialog are drawn without it.
        WatermarkView(viewModel.warReportStr) {

            FilterLayout(
                state.value.req,
                onShowCampusPop = {
                    showCampusPicker.value = true
                }
            )


            // One shared height for every row type, so header, body and bottom rows line up at
            // 42dp.
            val itemModifier = Modifier.height(42.dp)
            PullToRefresh(
                state.value.loading,
                {
                    // Pull-to-refresh calls refresh rather than loadData, and the spinner is
                    // driven only by state.loading.
                    viewModel.refresh()
                }, modifier = Modifier.fillMaxSize()
                    .background(appTheme.bgColor.bgGrayF3)
            ) {
                Column(
                    modifier = Modifier.fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(14.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ItemTitleRow(itemModifier)
                    // The last item always takes the highlighted bottom style. With four items,
                    // indices 0 to 2 are body rows with shading false, true, false, and index 3 is
                    // the bottom row. One item gives only the bottom row, and an empty list gives
                    // only the header.
                    state.value.list.forEachIndexed { index, item ->
                        if (index != state.value.list.lastIndex) {
                            ItemRow(itemModifier, index % 2 != 0, item)
                        } else {
                            ItemBottomRow(itemModifier, item)
                        }
                    }
                }
            }
        }

        // The picker gets the node tree and the current request. It only closes through
        // onDismissRequest, and its result goes straight to applyFilter.
        if (showCampusPicker.value) {
            CustomerCampusPicker(
                state.value.nodeList,
                state.value.req,
                onDismissRequest = { showCampusPicker.value = false },
                result = { viewModel.applyFilter(it) },

                )
        }


    }
}


/**
 * Header row on the grey rounded background. The first column is start-aligned to match the body
 * rows below, and the five count columns are centred.
 */
@Composable
private fun ItemTitleRow(modifier: Modifier) {
    Row(
        modifier = modifier.background(appTheme.bgColor.whiteGray11, round10Dp)
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TitleText("客户类别", 5f, false)
        TitleText("当前总数", 3f)
        TitleText("上月", 2f)
        TitleText("当月", 2f)
        TitleText("上周", 2f)
        TitleText("当周", 2f)
    }
}


/**
 * Bottom row with a green background and white bold text. The weights must stay equal to the
 * header's, or the columns drift apart.
 */
@Composable
private fun ItemBottomRow(modifier: Modifier, item: CenterItem) {
    Row(
        modifier = modifier.background(PreduColor.green2B, round10Dp)
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WhiteText(item.customerStatus, 5f, false)
        WhiteText(item.total, 3f)
        WhiteText(item.upMonth, 2f)
        WhiteText(item.currentMonth, 2f)
        WhiteText(item.upWeek, 2f)
        WhiteText(item.currentWeek, 2f)
    }
}


/**
 * Body row. Rows at odd indices get the same grey as the header and rows at even indices stay
 * transparent, which gives alternating stripes under the header.
 */
@Composable
private fun ItemRow(modifier: Modifier, showBg: Boolean, item: CenterItem) {
    Row(
        modifier = modifier.background(
            if (showBg) appTheme.bgColor.whiteGray11 else PreduColor.transparent,
            round10Dp
        ).padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        NormalText(item.customerStatus, 5f)
        BoldText(item.total, 3f)
        BoldText(item.upMonth, 2f)
        BoldText(item.currentMonth, 2f)
        BoldText(item.upWeek, 2f)
        BoldText(item.currentWeek, 2f)
    }
}


/**
 * Header cell. The weight fixes its share of the row, and the marquee scrolls a label that
 * overflows the single line again and again, instead of clipping it.
 */
@Composable
private fun RowScope.TitleText(text: String, weightNum: Float = 1f, alignCenter: Boolean = true) {
    Text(
        text,
        fontSize = 13.sp,
        fontWeight = FontWeight.W700,
        modifier = Modifier.weight(weightNum)
            .basicMarquee(iterations = Int.MAX_VALUE),
        color = appTheme.textColor.gray33GrayAA,
        maxLines = 1,
        textAlign = if (alignCenter) TextAlign.Center else TextAlign.Start
    )
}


/**
 * Same as the header cell but in white, for contrast on the green bottom row.
 */
@Composable
private fun RowScope.WhiteText(text: String, weightNum: Float = 1f, alignCenter: Boolean = true) {

    Text(
        text,
        fontSize = 13.sp,
        fontWeight = FontWeight.W700,
        modifier = Modifier.weight(weightNum)
            .basicMarquee(iterations = Int.MAX_VALUE),
        color = PreduColor.white,
        maxLines = 1,
        textAlign = if (alignCenter) TextAlign.Center else TextAlign.Start
    )
}

/**
 * Category cell in body rows. It uses normal weight and is always start-aligned, so names line up
 * on the left.
 */
@Composable
private fun RowScope.NormalText(text: String, weightNum: Float = 1f) {
    Text(
        text,
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        modifier = Modifier.weight(weightNum)
            .basicMarquee(iterations = Int.MAX_VALUE),
        color = appTheme.textColor.gray33GrayAA,
        maxLines = 1,
        textAlign = TextAlign.Start,
    )
}

/**
 * Count cell in body rows. It is a little smaller (12sp, W600) and centred under the header
 * labels.
 */
@Composable
private fun RowScope.BoldText(text: String, weightNum: Float = 1f) {
    Text(
        text,
        fontSize = 12.sp,
        fontWeight = FontWeight.W600,
        modifier = Modifier.weight(weightNum)
            .basicMarquee(iterations = Int.MAX_VALUE),
        color = appTheme.textColor.gray33GrayAA,
        maxLines = 1,
        textAlign = TextAlign.Center,
    )
}


/**
 * Shows the current company, campus and advisor from the request. Every select item opens the same
 * campus picker through onShowCampusPop.
 */
@Composable
private fun FilterLayout(select: DynamicsReq, onShowCampusPop: () -> Unit) {
    Column(modifier = Modifier.padding(horizontal = 14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // Expansion state lives only inside this composable, so the view model never sees it.
        val expanded = remember { mutableStateOf(false) }
        val itemModifier = Modifier.padding(8.dp)
        Row(itemModifier, Arrangement.spacedBy(12.dp), Alignment.Top) {

            SelectItem(
                "分公司：", select.company.value,
                weightModifier,
                {
                    onShowCampusPop()
                },
            )

            SelectItem(
                "校区：",
                select.campus.value,
                weightModifier,
                {
                    onShowCampusPop()
                },
            )
        }


        // Opening fades the content in and expands it vertically. Closing fades it out and shrinks
        // it.
        val contentDivider = fadeIn() + expandVertically()
        val contentEnd = fadeOut() + shrinkVertically()
        AnimatedVisibility(
            visible = expanded.value,
            enter = contentDivider,
            exit = contentEnd
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // The Spacer takes the same weightModifier as the advisor item and fills the slot
                // a second item would hold in the row above.
                Row(itemModifier, Arrangement.spacedBy(12.dp), Alignment.Top) {
                    SelectItem(
                        "学习顾问：", select.advisor.value,
                        weightModifier,
                        {
                            onShowCampusPop()
                        },
                    )

                    Spacer(weightModifier)
                }
            }
        }

        // The bar toggles the advisor row by writing the new value into expanded, which drives the
        // AnimatedVisibility above.
        ExpandedBarLayout(
            expanded.value,
            {
                expanded.value = it
            }
        )
    }
}
