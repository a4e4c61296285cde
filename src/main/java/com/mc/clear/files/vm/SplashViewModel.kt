/*
 * Declares a view model that takes a SplashRepository and adds nothing to BaseViewModel.
 */
package com.mc.clear.files.vm

import app.feedback.repository.SplashRepository
import com.mc.clear.files.vm.base.BaseViewModel

class SplashViewModel(splashhRepository: SplashRepository) : BaseViewModel()
