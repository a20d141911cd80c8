/*
 * Message-list screen state holding the current filter request, a loading flag and the paged
 * message items.
 */
package com.evleto.cs.shared.ui.msg

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class MsgListState(
    val req: MsgListReq? = null,
    val loading: Boolean = false,
    val pageBean:PageBean<MsgItem> = PageBean()
) : ViewState
