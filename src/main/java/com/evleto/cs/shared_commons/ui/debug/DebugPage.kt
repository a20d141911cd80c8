package com.evleto.cs.shared_commons.ui.debug

import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldLabelScope
import androidx.compose.runtime.Composable

/**
 * Labels are top-level values so every recomposition reuses one lambda; each text matches a
 * DebugReq property name.
 */
private val personCodeLabel: @Composable TextFieldLabelScope.() -> Unit = {
    Text("personCode")
}
private val tokenLabel: @Composable TextFieldLabelScope.() -> Unit = {
    Text("token")
}
private val pushCodeLabel: @Composable TextFieldLabelScope.() -> Unit = {
    Text("pushCode")
}
private val userTypeLabel: @Composable TextFieldLabelScope.() -> Unit = {
    Text("userType")
}
private val versionLabel: @Composable TextFieldLabelScope.() -> Unit = {
    Text("version")
}
