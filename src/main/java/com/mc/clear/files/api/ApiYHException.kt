/*
 * Carries the server status code and message from a failed API result.
 */
package com.mc.clear.files.api

class ApiYHException(var code: Int, override var message: String) : RuntimeException()
