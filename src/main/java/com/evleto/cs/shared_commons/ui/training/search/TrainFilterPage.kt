/*
 * Builds a search screen for training-related lists: a title row with a close icon, a search field
 * bound to the view model's query string, and one result list chosen by the type code. The screen
 * reads TrainFilterViewModel state with lifecycle awareness, pushes the type into the view model,
 * and sends text edits and load requests back to it. An item click leaves the screen through
 * naviToTrainDetails, which receives the type, the item's topic and its mpId.
 */
package com.evleto.cs.shared_commons.ui.training.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.painterResource
import qualenix.shared_commons.generated.resources.Res
import qualenix.shared_commons.generated.resources.dialog_close
import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.ui.database.search.SearchLayout
import com.evleto.cs.shared_commons.ui.training.exam.list.ExamListView
import com.evleto.cs.shared_commons.ui.training.share.list.ShareListView
import com.evleto.cs.shared_commons.ui.training.training.list.TrainingListView
import com.evleto.cs.shared_commons.utils.onClick
import com.evleto.cs.shared_commons.weight.Icon
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

@Composable
fun TrainFilterPage(
    title: String,
    type: String,
    viewModel: TrainFilterViewModel,
    naviBack: () -> Unit,
    naviToTrainDetails: (String, String, String) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and each recomposition reads the
    // latest value through state.value.
    val state = viewModel.state.collectAsStateWithLifecycle()

    // Keying on type means updateType runs on the first composition and again only when type
    // changes, not on every recomposition.
    LaunchedEffect(type) {
        viewModel.updateType(type)
    }

    BaseScreen {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The close icon runs naviBack, so dismissing the title row is the same as navigating
            // back.
            TrainFilterTitle(title) {
                naviBack()
            }
            SearchLayout(
                state.value.str,
                {
                    viewModel.updateStr(it)
                }, {
                    // The search action always passes true, while onLoad forwards whatever
                    // flag the list view supplies.
                    viewModel.onLoad(true)
                })
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // Only "01", "03" and "04" render a list, and any other type code leaves this area
            // empty. All three lists share the loading flag, but each one reads its own page bean
            // from the same state.
            when (type) {
                "01" -> {
                    // The click forwards the same type that chose this branch, so the details
                    // screen gets the code of the list the item came from.
                    TrainingListView(
                        state.value.loading,
                        state.value.trainingPageBean,
                        onLoad = {
                            viewModel.onLoad(it)
                        },
                        onClickItem = {
                            naviToTrainDetails.invoke(type, it.topic, it.mpId)
                        })
                }

                "03" -> {
                    ShareListView(
                        state.value.loading,
                        state.value.sharePageBean,
                        onLoad = {
                            viewModel.onLoad(it)
                        },
                        onClick = {
                            naviToTrainDetails.invoke(type, it.topic, it.mpId)
                        })
                }

                "04" -> {
                    ExamListView(
                        state.value.loading,
                        state.value.examPageBean,
                        onLoad = {
                            viewModel.onLoad(it)
                        },
                        onClick = {
                            naviToTrainDetails.invoke(type, it.topic, it.mpId)
                        })
                }
            }
        }
    }
}

/**
 * Draws the header row: the label sits at the start and the close icon at the end, and both are
 * centred vertically.
 */
@Composable
fun TrainFilterTitle(title: String, onClickClose: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // A fixed prefix is joined to the given title, so the caller passes only the subject name.
        Text("搜索$title", color = appTheme.textColor.blackWhite, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Icon(
            painter = painterResource(Res.drawable.dialog_close),
            modifier = Modifier.size(20.dp).onClick {
                onClickClose()
            },
            tint = appTheme.bgColor.gray44White
        )
    }
}
