/*
 * Guesses whether a buffer holds text. It reads at most 16 code points from a copy of the first 64
 * bytes and fails on non-whitespace control characters or a truncated sequence.
 */
package app.utf8

import okio.Buffer

import java.io.EOFException

fun Buffer.isProbablyUtf8(): Boolean {
  try {
    val prefix = Buffer()
    val byteCount = size.coerceAtMost(64)
    this.copyTo(prefix, 0, byteCount)
    repeat(16) {
      if (prefix.exhausted()) return true
      val codePoint = prefix.readUtf8CodePoint()
      if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
        return false
      }
    }
    return true
  } catch (e: EOFException) {
    return false // Truncated UTF-8 sequence.
  }
}
