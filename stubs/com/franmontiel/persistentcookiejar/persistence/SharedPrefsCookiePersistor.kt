// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor (not served here): persistent
// cookies stored in the SharedPreferences file "CookiePersistence", one JSON entry per cookie.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import android.content.SharedPreferences
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import okhttp3.Cookie
import org.json.JSONObject

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> {
        val list = ArrayList<Cookie>()
        for (value in prefs.all.values) {
            val cookie = decode(value as? String ?: continue)
            if (cookie != null) list.add(cookie)
        }
        return list
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            // Keys add the host-only flag, which the library's keys lack.
            editor.putString(SetCookieCache.keyOf(cookie), encode(cookie))
        }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            editor.remove(SetCookieCache.keyOf(cookie))
        }
        editor.apply()
    }

    /**
     * Stores JSON, unlike the library, which stores a hex string of a Java-serialized cookie; such
     * values fail to decode and loadAll skips them.
     */
    private fun encode(cookie: Cookie): String {
        return JSONObject()
            .put("name", cookie.name)
            .put("value", cookie.value)
            .put("expiresAt", cookie.expiresAt)
            .put("domain", cookie.domain)
            .put("path", cookie.path)
            .put("secure", cookie.secure)
            .put("httpOnly", cookie.httpOnly)
            .put("hostOnly", cookie.hostOnly)
            .toString()
    }

    private fun decode(text: String): Cookie? {
        return try {
            val json = JSONObject(text)
            val builder = Cookie.Builder()
                .name(json.getString("name"))
                .value(json.getString("value"))
                .expiresAt(json.getLong("expiresAt"))
                .path(json.getString("path"))
            val domain = json.getString("domain")
            if (json.getBoolean("hostOnly")) builder.hostOnlyDomain(domain) else builder.domain(domain)
            if (json.getBoolean("secure")) builder.secure()
            if (json.getBoolean("httpOnly")) builder.httpOnly()
            builder.build()
        } catch (e: Exception) {
            null
        }
    }
}
