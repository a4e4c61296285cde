// Stand-in for PersistentCookieJar's SetCookieCache (not served here): the in-memory cookie set,
// where a cookie replaces an earlier one with the same name, domain, path and flags.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        for (cookie in newCookies) {
            val key = keyOf(cookie)
            cookies.remove(key)
            cookies[key] = cookie
        }
    }

    override fun iterator(): MutableIterator<Cookie> = cookies.values.iterator()

    companion object {
        internal fun keyOf(cookie: Cookie): String {
            return (if (cookie.secure) "https" else "http") + "://" + cookie.domain + cookie.path +
                "|" + cookie.name + "|" + cookie.hostOnly
        }
    }
}
