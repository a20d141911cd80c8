package com.evleto.cs.shared

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import org.junit.Test

class HomeTest : AppTest() {
    @Test
    fun staffLoginOpensHomeWithTheSeededTabs() {
        rule.loginAs("teacher")
        // The timetable tab's own page shows "课表" too.
        listOf("课表", "讲义", "资料库", "荣誉", "我的").forEach { rule.onAllNodesWithText(it).onFirst().assertExists() }
    }
}
