/*
 * Checks the first screen of a fresh install. The privacy agreement must show, and declining
 * followed by confirming the tip must keep the user on it. In that case agreePrivacy must still be
 * unset.
 */
package com.evleto.cs.shared

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import org.junit.Assert.assertFalse
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun freshInstallOpensPrivacyAgreement() {
        rule.onNodeWithText("同意并进入").assertExists()
        rule.onNodeWithText("不同意").assertExists()
        // What the first screen shows, for the README's start command.
        rule.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .forEach { println("screen: $it") }
    }

    @Test
    fun decliningThenConfirmingTheTipStaysOnTheAgreement() {
        rule.onNodeWithText("不同意").performClick()
        rule.waitForText("您需要同意相关协议后才能继续使用")
        rule.onNodeWithText("好的").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("您需要同意相关协议后才能继续使用").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("同意并进入").assertExists()
        // Declining never stores the agreement.
        assertFalse(SpUtils.agreePrivacy())
    }
}
