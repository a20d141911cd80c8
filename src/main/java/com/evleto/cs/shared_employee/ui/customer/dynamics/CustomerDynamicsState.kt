/*
 * Every field has a default, so CustomerDynamicsState() is non-loading with empty lists and a
 * default DynamicsReq; all fields are vals, so changes need copy().
 */
package com.evleto.cs.shared_employee.ui.customer.dynamics

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.Node

data class CustomerDynamicsState(
    val loading: Boolean = false,
    val nodeList: List<Node> = emptyList(),
    val req: DynamicsReq = DynamicsReq(),
    val list: List<CenterItem> = emptyList(),
    val rowsList: List<List<String>> = emptyList()
) : ViewState
