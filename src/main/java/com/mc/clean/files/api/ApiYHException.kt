/*
 * Carries a non-200 result code and server message out of ApiYHResult.apiData.
 */
package com.mc.clean.files.api

class ApiYHException(var code: Int, override var message: String) : RuntimeException()
