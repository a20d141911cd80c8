/*
 * Shows the details of one message. It asks the view model to load the message for the given id,
 * then shows the message's type name as a heading and its content as body text below a title bar
 * whose back action calls naviBack. The page redraws whenever the view model's state changes.
 */
package com.evleto.cs.shared.ui.msg.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.CommonTitle
import com.evleto.cs.shared_commons.weight.screen.BaseScreen

@Composable
fun MsgDetailsPage(
    id: String,
    viewModel: MsgDetailsViewModel,
    naviBack: () -> Unit,
) {

    // Collection pauses while the lifecycle is below the started state, so updates that arrive in
    // the background are applied on return.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on id, the load runs once when the page enters composition and again only if id
    // changes, not on every recomposition.
    LaunchedEffect(id) {
        viewModel.loadData(id)
    }

    BaseScreen {

        CommonTitle(
            title = "查看详情",
            onClickBack = naviBack
        )

        // Until details arrive, only the title bar is drawn.
        state.details?.let { details ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = details.messageTypeName,
                    color = appTheme.textColor.gray33White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.W600
                )

                Text(
                    text = details.content,
                    color = appTheme.textColor.gray66GrayAA,
                    fontSize = 14.sp
                )
            }
        }

    }

}
