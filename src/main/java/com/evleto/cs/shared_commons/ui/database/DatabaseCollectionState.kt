/*
 * Holds immutable view state with a loading flag and a page of DataCollectItem entries, starting
 * idle and empty.
 */
package com.evleto.cs.shared_commons.ui.database

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class DatabaseCollectionState(val loading:Boolean = false,
                                   val pageBean:PageBean<DataCollectItem> = PageBean()
):ViewState
