/*
 * Holds two display flags whose defaults are read from SpUtils each time they are omitted at
 * construction.
 */
package com.evleto.cs.shared_commons.ui.settings.general

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.utils.sp.SpUtils

data class GeneralSettingsState(
	val msgShowMore: Boolean = SpUtils.getBoolean("predu-msgShowMore"),
	val recordShowChart: Boolean = SpUtils.getBoolean("predu-showLineChart", true)
) : ViewState
