/*
 * Declares the Koin dependency graph: view models come from the viewModel factory, while the data
 * source and repositories are shared singletons. Each get() fills a constructor argument by type
 * from these modules, and appModule bundles both for loading at startup.
 */
package com.mc.clear.files.app

import app.feedback.repository.FeedbackRepository
import app.feedback.repository.MainRepository
import app.feedback.repository.SplashRepository
import app.feedback.repository.datasource.RemotehDataSource
import com.mc.clear.files.vm.FeedbackViewModel
import com.mc.clear.files.vm.MainViewModel
import com.mc.clear.files.vm.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { FeedbackViewModel(get()) }
    viewModel { SplashViewModel(get()) }
    viewModel { MainViewModel(get()) }
}
val repositoryModule = module {
    // single keeps one instance, so all three repositories share this data source.
    single { RemotehDataSource() }
    single { FeedbackRepository(get()) }
    single { SplashRepository(get()) }
    single { MainRepository(get()) }
}

val appModule: List<Module> = listOf(viewModelModule, repositoryModule)
