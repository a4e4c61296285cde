/*
 * Holds update details; every field, mustUpdate included, is a nullable string.
 */
package com.mc.clean.files.bean

class UpdateYHInfoBean {
    var versionId: String? = null
    var downloadUrl: String? = null
    var mustUpdate: String? = null
    var versionBody: String? = null
}
