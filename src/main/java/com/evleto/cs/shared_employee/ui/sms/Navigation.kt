/*
 * Registers two destinations on a navigation graph: an SMS login screen and the SMS screen it
 * leads to. The login screen's onLogin callback passes balance and pwd as route arguments, and the
 * SMS screen reads them back with toRoute. Each screen gets its view model from Koin. When the
 * destination is nested, that view model is stored on the parent graph's entry, so it lives as
 * long as that entry.
 */
package com.evleto.cs.shared_employee.ui.sms

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.evleto.cs.shared_commons.callPhone
import com.evleto.cs.shared_commons.router.Screen
import com.evleto.cs.shared_commons.router.naviBack
import com.evleto.cs.shared_employee.ui.sms.details.SMSPage
import com.evleto.cs.shared_employee.ui.sms.details.SMSViewModel
import com.evleto.cs.shared_employee.ui.sms.login.SMSLoginPage
import com.evleto.cs.shared_employee.ui.sms.login.SMSLoginViewModel
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.sms(navController: NavHostController) {

    // SMS login
    composable<Screen.SMSLoginPage> { stackEntry ->
        val title = stackEntry.toRoute<Screen.SMSLoginPage>().title
        // Scope the view model to the parent graph's entry when there is one
        val parentRoute = stackEntry.destination.parent?.route
        val viewModel = if (parentRoute == null) {
            koinViewModel<SMSLoginViewModel>()
        } else {
            // Keying remember on stackEntry avoids repeating the parent lookup on every
            // recomposition. getBackStackEntry throws if the parent route is not on the back
            // stack.
            val parentEntry = remember(stackEntry) { navController.getBackStackEntry(parentRoute) }
            koinViewModel<SMSLoginViewModel>(viewModelStoreOwner = parentEntry)
        }
        // launchSingleTop in onLogin stops a repeated login from stacking a second SMS page on top
        // of an existing one.
        SMSLoginPage(
            title = title,
            viewModel = viewModel,
            onBack = { navController.naviBack() },
            onLogin = { balance, pwd -> navController.navigate(Screen.SMSPage(balance, pwd)) { launchSingleTop = true } }
        )
    }

    // SMS
    composable<Screen.SMSPage> { stackEntry ->
        val page = stackEntry.toRoute<Screen.SMSPage>()
        // balance and pwd arrive only through the route object, so this page relies on the login
        // screen having supplied them.
        val balance = page.balance
        val pwd = page.pwd
        // Scope the view model to the parent graph's entry when there is one
        val parentRoute = stackEntry.destination.parent?.route
        val viewModel = if (parentRoute == null) {
            koinViewModel<SMSViewModel>()
        } else {
            val parentEntry = remember(stackEntry) { navController.getBackStackEntry(parentRoute) }
            koinViewModel<SMSViewModel>(viewModelStoreOwner = parentEntry)
        }
        // A tapped phone value goes straight to callPhone.
        SMSPage(
            balance = balance, pwd = pwd,
            viewModel = viewModel,
            naviBack = { navController.naviBack() },
            onClickPhone = { callPhone(it) }
        )
    }
}
