// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served here), written from the
// app's use: asks the system through a headless fragment of the activity and emits one
// Permission per requested name; names already granted are answered without asking.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions(private val activity: FragmentActivity) {

    fun requestEach(vararg permissions: String): Observable<Permission> {
        val names = permissions.toList()
        return Observable.create { emitter ->
            val missing = names.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) {
                for (name in names) emitter.onNext(Permission(name, true))
                emitter.onComplete()
            } else {
                fragment().request(missing.toTypedArray()) { results ->
                    for (name in names) {
                        emitter.onNext(Permission(name, name !in missing || results[name] == true))
                    }
                    emitter.onComplete()
                }
            }
        }
    }

    private fun fragment(): RxPermissionsFragment {
        val manager = activity.supportFragmentManager
        var fragment = manager.findFragmentByTag(TAG) as RxPermissionsFragment?
        if (fragment == null) {
            fragment = RxPermissionsFragment()
            manager.beginTransaction().add(fragment, TAG).commitNow()
        }
        return fragment
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}
