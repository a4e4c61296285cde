/*
 * A ViewModel built with a SplashRepository; launchUI comes from BaseViewModel.
 */
package com.mc.clean.files.vm

import app.feedback.repository.SplashRepository
import com.mc.clean.files.vm.base.BaseViewModel

class SplashViewModel(splashhRepository: SplashRepository):BaseViewModel() {


}
