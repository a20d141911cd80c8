package com.evleto.cs.shared_commons.base

/**
 * [ViewState]应在 ViewModel 中实现，表示一个 ViewModel 的所有状态
 *
 * @see PreduViewModel
 */
interface ViewState
