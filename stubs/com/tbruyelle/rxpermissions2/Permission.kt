// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2, not served here): one
// permission name and whether it was granted.
package com.tbruyelle.rxpermissions2

/**
 * Unlike the library's Permission, there is no shouldShowRequestPermissionRationale.
 */
class Permission(val name: String, val granted: Boolean) {
    override fun toString(): String = "Permission{name='$name', granted=$granted}"
}
