package com.evleto.cs.shared

import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class HomeTest : AppTest() {
    @Test
    fun staffLoginOpensHomeWithTheSeededTabs() {
        rule.loginAs("teacher")
        listOf("课表", "讲义", "资料库", "荣誉", "我的").forEach { rule.onNodeWithText(it).assertExists() }
    }
}
