/*
 * Keeps one PersistentCookieJar for the process, with cookies cached in memory by SetCookieCache
 * and stored in SharedPreferences by persistor. Both are built when the object is first used, so
 * MyYHApplication.CONTEXT must already be set at that point.
 */
package app.util

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.mc.clean.files.app.MyYHApplication

object CookieJarHolder {
    /**
     * Public, so the same persistor behind the jar can be reached directly.
     */
    val persistor: SharedPrefsCookiePersistor =
        SharedPrefsCookiePersistor(MyYHApplication.CONTEXT)

    private val cookieJar: PersistentCookieJar =
        PersistentCookieJar(SetCookieCache(), persistor)


    fun getCookieJar(): PersistentCookieJar {
        return cookieJar
    }
}
