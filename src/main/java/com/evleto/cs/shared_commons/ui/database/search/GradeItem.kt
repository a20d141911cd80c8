/*
 * Draws one grade option in a lazy grid. For the requested index it takes the DicBean from items
 * and reads the current gradeId from state.req. It passes both to SelectItem, together with a
 * callback that sends a picked id through GradeUpdater to viewModel. Change flags for the scope
 * and index decide whether the body runs at all.
 */
package com.evleto.cs.shared_commons.ui.database.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.ui.database.DataSearchState

@OptIn(InternalComposeApi::class)
class GradeItem(
    private val items: List<*>,
    private val state: DataSearchState,
    private val viewModel: DataSearchViewModel
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        item: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "CN(it)539@23988L22:LazyGridDsl.kt#7791vq")
        // Mark which arguments changed since the last composition
        var tmp = changed
        // Bits 0x6 describe the scope, and it is compared here only when the caller left them at
        // zero: 0x4 is added if it changed since the last pass, and 0x2 if not.
        if ((changed and 0x6) == 0) {
            tmp = tmp or if (composer.changed(item)) 0x4 else 0x2
        }
        if ((changed and 0x30) == 0) {
            tmp = tmp or if (composer.changed(index)) 0x20 else 0x10
        }
        // The mask 0x93 keeps bit 1 and bits 0x2, 0x10 and 0x80. The first argument is false only
        // when the result is exactly 0x92: both inputs unchanged, 0x80 set by the caller and bit 1
        // clear.
        if (composer.shouldExecute((tmp and 0x93) != 0x92, tmp and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1117249557,
                    tmp,
                    -1,
                    "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)"
                )
            }
            // Throws if index is outside items or if the element there is not a DicBean.
            val bean = items[index] as DicBean
            composer.startReplaceGroup(-1537412083)
            sourceInformation(
                composer,
                "CN(it)*133@5338L72,133@5304L106:DataSearchPage.kt#k6w5d1"
            )
            val selectId = state.req.gradeId
            sourceInformationMarkerStart(
                composer,
                227501780,
                "CC(remember):DataSearchPage.kt#9igjgp"
            )
            // Reuse the remembered callback unless the view model instance changed
            val changedInstance = composer.changedInstance(viewModel)
            // On the first pass rememberedValue gives Composer.Empty, which forces a new
            // GradeUpdater; these slot reads must keep the same order on every pass.
            var remembered = composer.rememberedValue()
            if (changedInstance || remembered === Composer.Empty) {
                remembered = GradeUpdater(
                    viewModel
                )
                composer.updateRememberedValue(remembered)
            }
            val callback = remembered as Function1<String, Unit>
            sourceInformationMarkerEnd(composer)
            SelectItem(bean, selectId, callback, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // On a skipped pass, the content this cell emitted last time is kept as it is.
            composer.skipToGroupEnd()
        }
    }

}
