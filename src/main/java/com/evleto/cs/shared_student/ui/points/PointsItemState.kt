/*
 * View state holding a loading flag, false by default, and a PageBean of PointsItem records.
 */
package com.evleto.cs.shared_student.ui.points

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.net.PageBean

data class PointsItemState(val loading: Boolean = false, val pageBean: PageBean<PointsItem> = PageBean()) :
    ViewState
