/*
 * Registers the shared Koin bindings: one PreduApi built from Ktorfit, plus view models created
 * afresh on each request.
 */
package com.evleto.cs.shared.di

import com.evleto.cs.shared.AppViewModel
import com.evleto.cs.shared.net.PreduApi
import com.evleto.cs.shared.net.createPreduApi
import com.evleto.cs.shared.ui.home.HomeViewModel
import com.evleto.cs.shared.ui.msg.MsgViewModel
import com.evleto.cs.shared.ui.msg.details.MsgDetailsViewModel
import com.evleto.cs.shared.ui.msg.list.MsgListViewModel
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.dsl.module

private val sharedModule = module {
    // Needs a Ktorfit binding from another loaded module; single shares one api across every view
    // model that injects it.
    single<PreduApi> { get<Ktorfit>().createPreduApi() }
    factory { AppViewModel() }

    factory { HomeViewModel() }
    factory { MsgViewModel() }
    factory { MsgListViewModel() }
    factory { MsgDetailsViewModel() }
}
val shareModuleList = listOf(platformModule, sharedModule)
