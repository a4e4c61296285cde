/*
 * Top-level helpers for storage permissions, phone number checks, click listeners, colors, theme
 * attributes and confirmation dialogs. The PermissionUtils object only forwards calls to them.
 * checkPermission runs its callback at once when every permission is held. Otherwise it shows an
 * explanation dialog, and only after the user agrees does it ask the system through RxPermissions.
 * The showGg functions call their callback at once and synchronously, so showDeleteFileDialog goes
 * straight from confirm to onSure.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.agreement.dialog.DeleteFileDialog
import app.agreement.dialog.NoticeDialog
import app.agreement.dialog.PermissionDialog
import com.mc.clean.files.app.MyYHApplication
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * This single array is handed out by both getters, so a caller that writes into it changes it for
 * every later caller.
 */
val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

fun isValidPhone(phone: String): Boolean {
    return try {
        // Accepts exactly 11 digits: a 1, then 3 to 9, then nine digits. For example "13812345678"
        // matches, while "12812345678" fails at the second digit.
        val regex = "^1[3-9]\\d{9}\$"
        val pattern: Pattern = Pattern.compile(regex)
        val matcher: Matcher = pattern.matcher(phone)
        matcher.matches()
    } catch (e: Exception) {
        // Any exception while matching is reported as an invalid number.
        false
    }

}

/**
 * 检查权限, 未授权时先弹出权限说明弹窗, 同意后再向系统申请权限
 */
fun FragmentActivity.checkPermission(permissions: Array<String>, onAuthorized: (() -> Unit)?) {
    // An empty array counts as fully granted, so the callback runs with no dialog.
    if (hasPermissions(*permissions)) {
        onAuthorized?.invoke()
    } else {
        // If the user closes this dialog without agreeing, no system request is made and nothing
        // else runs.
        val dialog = PermissionDialog(mContext = this@checkPermission)
        dialog.setListener(object : PermissionDialog.ClickAgreeListener {
            override fun onClickAgree() {
                val rxPermissions = RxPermissions(this@checkPermission)
                // requestEach emits one result per permission; they are gathered so that
                // onAuthorized runs once when all are granted, and one NoticeDialog opens otherwise.
                rxPermissions.requestEach(*permissions).toList().subscribe { results ->
                    if (results.all { it.granted }) onAuthorized?.invoke()
                    else NoticeDialog(this@checkPermission, 0).show()

                }
            }
        })
        dialog.show()
    }
}

/**
 * The cast holds because the listener is set on the receiver itself, so the clicked view is that
 * same T.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.setOnClick(block: (T) -> Unit) {
    setOnClickListener { block(it as T) }
}

fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
fun View.getViewColor(@ColorRes colorRes: Int): Int {
    return context.getColorCompat(colorRes)
}

fun getStoragePermissions(): Array<String> {
    return STORAGE_PERMISSIONS
}

fun Activity.showDeleteFileDialog(count: Int, onSure: (() -> Unit)?) {
    val dialog = DeleteFileDialog(this, count)
    dialog.setListener(object : DeleteFileDialog.ClickAgreeListener {
        override fun onClickAgree() {
            // Confirming goes through showGgVideo, whose callback invokes onSure.
            showGgVideo {
                onSure?.invoke()
            }
        }
    })
    dialog.show()
}

/**
 * all() returns true for no arguments.
 */
fun hasPermissions(vararg permissions: String): Boolean =
    permissions.all { hasPermission(it) }

/**
 * Below API 23 permissions are granted at install. The check uses the application context, so it
 * does not need an activity.
 */
fun hasPermission(permission: String) = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
        PackageManager.PERMISSION_GRANTED ==
        ContextCompat.checkSelfPermission(
            MyYHApplication.CONTEXT, permission
        ))

fun Activity.showGgDialog(onClose: (() -> Unit)?) {
    onClose?.invoke()
}

fun Activity.showGgInterstitial(onClose: (() -> Unit)?) {
    onClose?.invoke()
}

fun Activity.showGgVideo(onClose: (() -> Unit)?) {
    onClose?.invoke()
}

fun Activity.showGgRewarded(onClose: (() -> Unit)?) {
    onClose?.invoke()
}

fun Activity.showGgOnFinish(onClose: (() -> Unit)?) {
    onClose?.invoke()
}

/**
 * resolveRefs is true, so an attribute that points to another resource is followed to the final
 * id, which is written into this TypedValue.
 */
fun TypedValue.resolveResourceId(
    @AttrRes attribute: Int,
    theme: Resources.Theme
): Int {
    theme.resolveAttribute(attribute, this, true)
    return resourceId
}

/**
 * The functions above as the screens call them: PermissionUtils.xxx(activity, …).
 */
object PermissionUtils {
    /**
     * JvmName keeps this getter from clashing with getStoragePermissions below on the JVM.
     */
    val storagePermissions: Array<String> @JvmName("storagePermissions") get() = STORAGE_PERMISSIONS
    fun getStoragePermissions(): Array<String> = STORAGE_PERMISSIONS
    fun isValidPhone(phone: String) = app.util.isValidPhone(phone)
    fun checkPermission(activity: FragmentActivity, vararg permissions: String, onAuthorized: (() -> Unit)?) =
        activity.checkPermission(arrayOf(*permissions), onAuthorized)
    fun <T : View> setOnViewClick(view: T, block: (T) -> Unit) = view.setOnClick(block)
    fun showDeleteFileDialog(activity: Activity, count: Int, onSure: (() -> Unit)?) = activity.showDeleteFileDialog(count, onSure)
    fun showGgDialog(activity: Activity, onClose: (() -> Unit)?) = activity.showGgDialog(onClose)
    fun showGgInterstitial(activity: Activity, onClose: (() -> Unit)?) = activity.showGgInterstitial(onClose)
    fun showGgVideo(activity: Activity, onClose: (() -> Unit)?) = activity.showGgVideo(onClose)
    fun showGgRewarded(activity: Activity, onClose: (() -> Unit)?) = activity.showGgRewarded(onClose)
    fun showGgOnFinish(activity: Activity, onClose: (() -> Unit)?) = activity.showGgOnFinish(onClose)

    /** Runs the action once the app may manage all files; before Android 11 it always may. */
    fun requestAllFilesAccess(activity: Activity, onGranted: () -> Unit) {
        // On Android 11 and later without access, this only opens the system settings screen for
        // this package and onGranted is not called, so the caller must check again after the user
        // returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) onGranted()
        else activity.startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName)))
    }
}
