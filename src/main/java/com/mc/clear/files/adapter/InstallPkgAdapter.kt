/*
 * Binds install-package FileItems to rows, showing name, formatted size and checked state, plus
 * the icon stored on the item when there is one. When the item has no icon, loadApkIcon parses the
 * archive at its path through PackageManager. A bundled default image covers the case where that
 * also yields nothing.
 */
package com.mc.clear.files.adapter

import app.media.FileUtils
import app.media.FileItem

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mc.clear.files.R

class InstallPkgAdapter(context: Context) :
    BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.yh_item_install_pkg) {
    override fun convert(baseViewHolder: BaseViewHolder, installPkgBean: FileItem) {
        val imageView = baseViewHolder.getView<ImageView>(R.id.iv_icon)
        val selector = baseViewHolder.getView<ImageView>(R.id.iv_selected)
        // Icons are tried in order: the stored icon, then the icon parsed from the file, then
        // R.mipmap.iv_nol_apk.
        if (installPkgBean.icon != null) {
            imageView.setImageDrawable(installPkgBean.icon)
        } else {//直接从路径读取apk
            val loadedIcon = loadApkIcon(context, installPkgBean.path)
            if (loadedIcon != null) {
                imageView.setImageDrawable(loadedIcon)
            } else {
                imageView.setImageResource(R.mipmap.iv_nol_apk)
            }
        }
        baseViewHolder.setText(R.id.tv_name, installPkgBean.name)
        baseViewHolder.setText(
            R.id.tv_size,
            FileUtils.formatSize(installPkgBean.size)
        )
        selector.isSelected = installPkgBean.isChecked
    }

    fun loadApkIcon(context: Context, sourceDir: String?): Drawable? {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageArchiveInfo(
            sourceDir,
            PackageManager.GET_ACTIVITIES
        )
        if (packageInfo != null) {
            val appInfo = packageInfo.applicationInfo
            // Points the parsed ApplicationInfo at the file on disk, which loadIcon then reads the
            // icon from.
            appInfo.sourceDir = sourceDir
            appInfo.publicSourceDir = sourceDir
            //应用图标（结果是个Drawable）
            try {
                return appInfo.loadIcon(packageManager)
            } catch (oom: OutOfMemoryError) {
                return null
            }
        }
        return null
    }
}
