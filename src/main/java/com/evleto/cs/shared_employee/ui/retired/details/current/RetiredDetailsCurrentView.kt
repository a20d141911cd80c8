/*
 * Shows the latest task details of a retired student from the view model's state and lets staff
 * record feedback on the follow-up call. Labels and values come from `state.lastTaskDetails`, and
 * the call duration also depends on `state.callLog`. The `edit` state field sets which controls
 * are usable: the feedback input, the dial button or the submit button. User actions go back
 * through the view model's update and submit methods.
 */
package com.evleto.cs.shared_employee.ui.retired.details.current

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evleto.cs.shared_commons.theme.appTheme
import com.evleto.cs.shared_commons.weight.InfoText as SharedInfoText
import com.evleto.cs.shared_commons.weight.RetiredEnableBtn
import com.evleto.cs.shared_commons.weight.input.MultiInput
import com.evleto.cs.shared_commons.weight.call.ReadCallLogView
import com.evleto.cs.shared_employee.ui.retired.details.RetiredDetailsViewModel

@Composable
fun RetiredDetailsCurrentView(viewModel: RetiredDetailsViewModel) {
  // Recomposes on each new state and stops collecting while the lifecycle is below started.
  val state by viewModel.state.collectAsStateWithLifecycle()

  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(24.dp)
  ) {


    // Labels and values sit in two separate columns and line up only by order, so a new row needs
    // an entry at the same position in both.
    Row {
      Column {
        InfoText("学员姓名：")
        InfoText("学员类型：")
        InfoText("联系电话：")
        InfoText("剩余学费：")
        InfoText("剩余课次：")
        InfoText("新签业务：")
        InfoText("学管师：")
      }
      Column {
        InfoText(state.lastTaskDetails.studentName)
        InfoText(state.lastTaskDetails.visitTypeName)
        InfoText(state.lastTaskDetails.phoneStr())
        InfoText(state.lastTaskDetails.fee)
        InfoText(state.lastTaskDetails.times)
        InfoText(state.lastTaskDetails.counselor)
        InfoText(state.lastTaskDetails.xgs)
      }
    }


    // A null day count shows as "0", not as an empty value.
    InfoItem(
      title = "停/结课天数",
      value = state.lastTaskDetails.offDay?.toString() ?: "0"
    )

    InfoItem(
      title = "创建时间",
      value = state.lastTaskDetails.createTime
    )

    InfoItem(
      title = "当前回访截止期限",
      value = state.lastTaskDetails.checkTime
    )

    Spacer(modifier = Modifier.height(50.dp))

    InfoItem(
      title = "通话时长",
      value = state.lastTaskDetails.getDurationStr(state.callLog)
    )

    InfoText(text = "反馈记录：")


    // Input is disabled only when `edit` is 0; each change goes to `updateLogContent`, up to 50
    // characters.
    MultiInput(
      value = state.logContent,
      enabled = state.edit != 0,
      maxLength = 50,
      onValueChange = { viewModel.updateLogContent(it) },
    )


    Spacer(modifier = Modifier.height(30.dp))

    // Both buttons take equal width; `edit` 1 enables dialing and 2 enables submitting, so at most
    // one is active.
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
      // Wraps the dial button and hands it the click handler; its callback result goes to
      // `updateCallLogItem`.
      ReadCallLogView(
        filter = state.lastTaskDetails.createCallLogFilter(),
        callback = { viewModel.updateCallLogItem(it) }
      ) { onClick ->
        RetiredEnableBtn(
          enable = state.edit == 1,
          text = "拨号回访",
          modifier = Modifier.weight(1f),
          onClick = onClick
        )
      }

      RetiredEnableBtn(
        enable = state.edit == 2,
        text = "提交记录",
        modifier = Modifier.weight(1f)
      ) {
        viewModel.submit()
      }
    }


  }
}

@Composable
private fun InfoItem(
  title: String,
  value: String?
) {
  // A null value leaves only the title and separator.
  InfoText("$title：${value ?: ""}")
}


@Composable
private fun InfoText(text: String?) {
  // Null text renders as empty, at a fixed 14sp in the theme's gray.
  SharedInfoText(
    text = text ?: "",
    fontSize = 14.sp,
    fontColor = appTheme.textColor.gray33GrayAA
  )
}
