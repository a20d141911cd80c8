/*
 * On Android, this supplies no platform IME options and returns null for any keyboard controller.
 */
package com.evleto.cs.shared_commons.weight.input

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.PlatformImeOptions

fun getPlatformImeOptions(keyboardController: SoftwareKeyboardController?): PlatformImeOptions? {
    return null
}
