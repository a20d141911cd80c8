/*
 * Android platform Koin module, empty here, loaded alongside the shared bindings.
 */
package com.evleto.cs.shared.di

import org.koin.core.module.Module
import org.koin.dsl.module

val platformModule: Module = module {
}
