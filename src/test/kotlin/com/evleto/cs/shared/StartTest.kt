package com.evleto.cs.shared

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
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
}
