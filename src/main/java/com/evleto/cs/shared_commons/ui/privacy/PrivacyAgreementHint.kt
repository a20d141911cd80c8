/*
 * Composable text saying use requires accepting the privacy policy and terms.
 */
package com.evleto.cs.shared_commons.ui.privacy

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val privacyAgreementHint: @Composable () -> Unit = { Text(text = "抱歉,您在同意隐私政策与服务条款后方可继续使用本软件") }
