/*
 * Binds archive FileItem entries into install-package rows with icon, name, size and selection
 * state. The icon comes from the item when it carries one. Otherwise loadApkIcon reads it from the
 * archive at the item's path. A bundled default image is shown when that returns null.
 */
package com.mc.clean.files.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.media.FileItem
import app.media.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class InstallPkgAdapter(context: Context) :
    BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.yh_item_install_pkg) {

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun convert(holder: BaseViewHolder, item: FileItem) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val ivSelected = holder.getView<ImageView>(R.id.iv_selected)

        if (item.icon != null) {
            ivIcon.setImageDrawable(item.icon)
        } else {
            // context here is the adapter's inherited property, because the constructor parameter
            // is not declared as a property; the loaded drawable is not stored on the item, so the
            // archive is parsed again on each bind.
            val drawable = loadApkIcon(context, item.path)
            if (drawable != null) {
                ivIcon.setImageDrawable(drawable)
            } else ivIcon.setImageResource(R.mipmap.iv_nol_apk)
        }
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_size, FileUtils.formatSize(item.size))
        ivSelected.isSelected = item.isChecked
    }

    fun loadApkIcon(context: Context, apkPath: String): Drawable? {
        val pm = context.packageManager
        val info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
        if (info != null) {
            val appInfo = info.applicationInfo
            // loadIcon reads resources from these directories, so both are pointed at the archive
            // file itself.
            appInfo.sourceDir = apkPath
            appInfo.publicSourceDir = apkPath
            try {
                return appInfo.loadIcon(pm)
            } catch (e: OutOfMemoryError) {
                // 图标过大时不显示
            }
        }
        // Null when the archive cannot be parsed or its icon is too large to decode; convert then
        // shows the default image.
        return null
    }
}
