/*
 * Merges set-cookie headers into one string and stores it in MmkvStore under two keys.
 */
package app.util

/** Keeps the login cookies, under the request's url and under its host. */
object CookieStore {
    /** Joins the distinct parts of the set-cookie values into one cookie string. */
    @JvmStatic
    fun parseCookies(cookies: List<String>): String =
        cookies.flatMap { it.split(";") }.filter { it.isNotBlank() }.distinct().joinToString(";")

    @JvmStatic
    fun saveCookies(url: String, host: String, cookies: String) {
        // Writing under both the url and the host lets a lookup by either one find the cookies.
        MmkvStore.putString(url, cookies)
        MmkvStore.putString(host, cookies)
    }
}
