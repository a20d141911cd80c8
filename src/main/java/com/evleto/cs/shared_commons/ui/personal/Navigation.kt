/*
 * Registers the About destination and turns personal-center config entries into navigation
 * targets. aboutScreen gets an AboutViewModel, renders AboutScreen, and sends back presses to
 * naviBack and item taps to naviToByConfig. naviToByConfig picks a Screen route from the entry's
 * code.
 */
package com.evleto.cs.shared_commons.ui.personal

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_commons.ui.login.PersonalConfig
import com.evleto.cs.shared_commons.ui.personal.about.AboutScreen
import com.evleto.cs.shared_commons.ui.personal.about.AboutViewModel
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.aboutScreen(navController: NavHostController) {
    composable<Screen.About> { entry ->
        // Share the view model with the parent graph's back stack entry when there is one.
        val route = entry.destination.parent?.route
        val model: AboutViewModel = if (route == null) {
            koinViewModel()
        } else {
            // Keyed on entry, so the parent back stack entry is looked up once per destination
            // entry rather than on every recomposition.
            val parentEntry = remember(entry) { navController.getBackStackEntry(route) }
            koinViewModel(viewModelStoreOwner = parentEntry)
        }
        // The trailing lambda receives the tapped PersonalConfig and navigates from it.
        AboutScreen(model, { navController.naviBack() }) { navController.naviToByConfig(it) }
    }
}

fun NavHostController.naviToByConfig(config: PersonalConfig) {
    // Each web entry passes config.url plus name; "F12" carries no name. An unmatched code such as
    // "F09" falls through to Screen.About.
    navigate(
        when (config.code) {
            "F01" -> Screen.Reward(config.name)
            "F02" -> Screen.Audit(config.name)
            "F03" -> Screen.Violations(config.name)
            "F04" -> Screen.Quality(config.name)
            "F05" -> Screen.DatabaseCollection(config.name)
            "F06", "F07", "F08", "F13", "F14", "F15", "F16" -> Screen.WebView(
                config.url,
                config.name
            )

            "F10" -> Screen.HonourPersonal(config.name)
            "F11" -> Screen.Points(config.name)
            "F12" -> Screen.Pwd
            "F17" -> Screen.Complaint(config.name)
            "F21" -> Screen.TrainingMenu(config.name)
            "F22" -> Screen.Database(config.name)
            "F23" -> Screen.SMSLoginPage(config.name)
            else -> Screen.About
        }
    )
}
