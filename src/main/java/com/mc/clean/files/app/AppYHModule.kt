/*
 * Declares Koin dependency definitions: view models are built on request and repositories plus a
 * data source are kept as singletons, all grouped into one list for startup loading.
 */
package com.mc.clean.files.app

import app.feedback.repository.FeedbackRepository
import app.feedback.repository.MainRepository
import app.feedback.repository.SplashRepository
import app.feedback.repository.datasource.RemotehDataSource
import com.mc.clean.files.vm.FeedbackViewModel
import com.mc.clean.files.vm.MainViewModel
import com.mc.clean.files.vm.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule = module {
    // Each get() is resolved by the constructor's parameter type, so a matching definition must be
    // in a loaded module.
    viewModel { FeedbackViewModel(get()) }
    viewModel { SplashViewModel(get()) }
    viewModel { MainViewModel(get()) }
}

val repositoryModule = module {
    // single creates one instance on first request and then returns that same instance.
    single { RemotehDataSource() }
    single { FeedbackRepository(get()) }
    single { SplashRepository(get()) }
    single { MainRepository(get()) }
}


/**
 * Loading both modules together lets get() in one module find definitions from the other.
 */
val appModule = listOf(viewModelModule, repositoryModule)
