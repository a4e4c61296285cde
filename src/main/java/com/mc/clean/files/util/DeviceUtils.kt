package com.mc.clean.files.util

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.mc.clean.files.app.MyYHApplication
import java.util.UUID

/**
 * Device identity helpers. The unique id is kept in MmkvUtil, so later calls get the same value,
 * including after the process restarts.
 */
object DeviceUtils {
    private const val KEY_UDID = "unique_device_id"

    @JvmStatic
    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    /**
     * A UUID made from ANDROID_ID (a random one when there is none), stored on first use so the
     * same id is returned afterwards.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUniqueDeviceId(): String {
        // A stored id short-circuits everything else, so the id stays the same for as long as the
        // stored value remains.
        MmkvUtil.getString(KEY_UDID)?.let { return it }
        val androidId = Settings.Secure.getString(
            MyYHApplication.CONTEXT.contentResolver, Settings.Secure.ANDROID_ID)
        // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always gives the same id. The
        // random fallback stays stable only because it is stored.
        val uuid = if (androidId.isNullOrEmpty()) UUID.randomUUID()
        else UUID.nameUUIDFromBytes(androidId.toByteArray())
        // Removing the dashes leaves 32 hex characters.
        val id = uuid.toString().replace("-", "")
        MmkvUtil.set(KEY_UDID, id)
        return id
    }
}
