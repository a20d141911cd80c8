/*
 * Holds the personal honour screen's view state: a loading flag and the paged list of honour
 * items.
 */
package com.evleto.cs.shared_commons.ui.honour.personal

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean
import com.evleto.cs.shared_commons.ui.honour.home.HonourItem

data class PersonalHonourState(
    val isRefresh: Boolean = false,
    val pageBean: PageBean<HonourItem> = PageBean()
) : ViewState
