/*
 * Robolectric tests of the storage permission gate and of the deep, APK, photo/video and audio
 * cleaners. Each test writes real files under the app's external files directory and lists them in
 * MediaStoreStandIn, which is registered as the "media" provider. MediaQuery therefore reads from
 * and deletes through that list. The checks compare three things: the files on disk, the adapter
 * rows and fresh MediaQuery results. When a permission prompt is raised, answer() replies to it by
 * hand; it must run after the explanation dialog has been confirmed.
 */
package com.mc.clean.files

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaQuery
import app.util.STORAGE_PERMISSIONS
import com.mc.clean.files.ui.MainActivity
import com.mc.clean.files.ui.home.AudioFileActivity
import com.mc.clean.files.ui.home.DeepYHClearActivity
import com.mc.clean.files.ui.home.InstallPkgActivity
import com.mc.clean.files.ui.home.VideoPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The host's MediaStore as far as MediaQuery uses it: the files the test adds, each in Files and in its own
 *  kind's table; a delete by _data drops the row and the file, as MediaStore does. */
class MediaStoreStandIn : ContentProvider() {
    /**
     * Pairs a kind with a file. Insertion order is the order the cursor returns rows in.
     */
    val rows = mutableListOf<Pair<String, File>>()
    private fun scope(uri: Uri) = rows.filter { uri.pathSegments[1] == "file" || uri.pathSegments[1] == it.first }
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
        MatrixCursor(arrayOf("_data", "_display_name", "_size", "title")).apply {
            // One row per file. _size is read from disk, and the title is the name without its
            // extension, so app3.apk has title app3.
            scope(uri).forEach { (_, f) -> addRow(arrayOf(f.path, f.name, f.length(), f.nameWithoutExtension)) }
        }
    override fun delete(uri: Uri, s: String?, a: Array<out String>?): Int {
        // Only deletes by _data=? are accepted. Any other selection throws, so an unexpected
        // delete fails the test.
        check(s == "_data=?")
        // Matches the path only within the URI's table, so a delete through the images table
        // cannot remove a video row.
        val gone = scope(uri).filter { it.second.path == a!![0] }
        // Drops the row and the file on disk, and returns how many rows went.
        gone.forEach { rows.remove(it); it.second.delete() }
        return gone.size
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class FileCleanTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Lazy, so the provider is registered on the first media() call. JUnit makes a new instance
     * per test, so each test starts with an empty list.
     */
    private val store by lazy {
        MediaQuery.instance = null // the app's singleton keeps the resolver of an earlier test's Application
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
    }

    /** Files the test makes, listed in the stand-in MediaStore under [kind] ("images", "video", "audio", "" = other). */
    private fun media(kind: String, vararg names: String): List<File> {
        val dir = app.getExternalFilesDir(null)!!
        // Each file holds 2048 bytes, which the lists show as "2.00KB".
        return names.map { n -> File(dir, n).also { it.writeBytes(ByteArray(2048)); store.rows += kind to it } }
    }

    private fun storage(granted: Boolean) = if (granted) shadowOf(app).grantPermissions(*STORAGE_PERMISSIONS)
        else shadowOf(app).denyPermissions(*STORAGE_PERMISSIONS)

    /**
     * Idles after the tap so posted work and listeners have run before the next assert.
     */
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); Host.idle() }

    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler_view)

    private fun tapRow(a: Activity, pos: Int) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for rows that are
        // not laid out.
        rows(a).scrollToPosition(pos); Host.idle()
        rows(a).findViewHolderForAdapterPosition(pos)!!.itemView.performClick(); Host.idle()
    }

    /** Taps rows [picked], confirms the delete dialog for [count] files and checks the finish dialog. */
    private fun deleteRows(a: Activity, count: Int, vararg picked: Int) {
        picked.forEach { tapRow(a, it) }
        click(a, R.id.tv_clear)
        val ask = Host.dialog()!!
        assertTrue(Host.texts(ask).contains("您勾选了${count}个文件，是否确认删除？"))
        ask.findViewById<View>(R.id.tv_sure).performClick(); Host.idle()
        assertTrue(Host.texts(Host.dialog()!!).contains("文件已删除"))
    }

    /** The system prompt that RxPermissions raised, answered as the user would. */
    private fun answer(a: Activity, grant: Boolean) {
        // The request must have opened the system permission activity. lastRequestedPermission
        // supplies the request code and the list to hand back.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).nextStartedActivity.action)
        val asked = shadowOf(a).lastRequestedPermission
        // The shadow's grant state is set before the callback, so a recheck inside
        // onRequestPermissionsResult sees the answer.
        storage(grant)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same result.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
        Host.idle()
    }

    @Test
    fun storageGateExplainsAsksAndRunsOnceOnGrantOnly() {
        // Denied, so tapping rl_sdql shows the explanation dialog before any system prompt
        // appears.
        storage(false)
        val main = Host.launch(MainActivity::class.java)
        click(main, R.id.rl_sdql)
        val explain = Host.dialog()!!
        assertTrue(Host.texts(explain).contains("当前应用缺少存储权限，功能无法正常使用。请授予所需权限。"))
        explain.findViewById<View>(R.id.tv_sure).performClick(); Host.idle()
        answer(main, grant = true)
        // nextStartedActivity consumes one entry, so the null that follows proves
        // DeepYHClearActivity was started only once.
        assertEquals(DeepYHClearActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(shadowOf(main).nextStartedActivity)

        storage(false)
        val again = Host.launch(MainActivity::class.java) // Activity takes one permission request at a time
        click(again, R.id.ll_tpzq)
        Host.dialog()!!.findViewById<View>(R.id.tv_sure).performClick(); Host.idle()
        // On denial, a dialog with 知道了 appears and nothing is started.
        answer(again, grant = false)
        assertTrue(Host.texts(Host.dialog()!!).contains("知道了"))
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun deepCleanShowsStorageScansAndOpensTheThreeCleaners() {
        Host.installRxClock()
        storage(true)
        // 24 GB used of 64 is 37.5%, which is shown truncated as "37".
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 10485760, 10485760) // 64 GB, 40 free
        val main = Host.launch(MainActivity::class.java)
        click(main, R.id.rl_sdql)
        val deep: DeepYHClearActivity = Host.follow(main)
        val shown = Host.texts(deep)
        assertTrue(shown.containsAll(listOf("37", "已用/共：24.0GB/64.0GB")))
        listOf(R.id.tv_scan_state, R.id.tv_progress_name_1, R.id.tv_progress_name_2, R.id.tv_progress_name_3)
            .forEach { assertEquals("扫描完成", Host.texts(deep.findViewById<View>(it)).single()) }
        // Each row opens its own cleaner. Only the photo/video row is checked for file_type 1.
        for ((row, screen) in listOf(R.id.ll_azb to InstallPkgActivity::class.java, R.id.ll_sptp to VideoPhotoActivity::class.java,
                R.id.ll_ypwj to AudioFileActivity::class.java)) {
            click(deep, row)
            val next = shadowOf(deep).nextStartedActivity
            assertEquals(screen.name, next.component!!.className)
            if (row == R.id.ll_sptp) assertEquals(1, next.getIntExtra("file_type", 0))
        }
    }

    @Test
    fun apkCleanerListsApksDeletesUpToTenAndShowsTheEmptyList() {
        Host.installRxClock()
        // A lone non-APK file leaves the list empty, and it must also survive the later delete.
        val note = media("", "note.txt").single()
        val empty = Host.launch(InstallPkgActivity::class.java)
        assertTrue(Host.texts(empty).contains("暂无文件"))

        // Eleven APKs, one more than a single delete allows.
        val apks = media("", *Array(11) { "app$it.apk" })
        val pkgs = Host.launch(InstallPkgActivity::class.java)
        assertTrue(Host.texts(rows(pkgs)).containsAll(listOf("app0", "2.00KB")))
        (0..10).forEach { tapRow(pkgs, it) }
        assertEquals("一次最多删除10个文件", ShadowToast.getTextOfLatestToast())
        assertEquals("已选择10个", Host.texts(pkgs.findViewById<View>(R.id.tv_select_count)).single())
        deleteRows(pkgs, 10)
        assertTrue(apks.take(10).none { it.exists() } && apks[10].exists() && note.exists())
        // Only app10 is left, in the list and in MediaQuery's result.
        assertEquals(1, rows(pkgs).adapter!!.itemCount)
        assertEquals(listOf(apks[10].path), MediaQuery.getInstance(app).queryFiles(1).map { it.path })
        assertEquals("已选择0个", Host.texts(pkgs.findViewById<View>(R.id.tv_select_count)).single())
    }

    @Test
    fun photoVideoCleanerListsByTypeAndDeletesTheChosen() {
        Host.installRxClock()
        storage(true)
        // Two photos and two videos. The tile opens the photo-only list, which must show 2 rows
        // with thumbnails.
        val photos = media("images", "a.jpg", "b.jpg")
        val all = photos + media("video", "c.mp4", "d.mp4")
        val main = Host.launch(MainActivity::class.java)
        click(main, R.id.ll_tpzq)
        val onlyPhotos: VideoPhotoActivity = Host.follow(main)
        assertTrue(Host.texts(onlyPhotos).contains("图片专清"))
        assertEquals(2, rows(onlyPhotos).adapter!!.itemCount)
        assertNotNull(rows(onlyPhotos).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.iv_image).drawable)

        // file_type 1 lists both kinds, giving 4 rows.
        val both = Host.launch(VideoPhotoActivity::class.java, Intent(app, VideoPhotoActivity::class.java).putExtra("file_type", 1))
        assertEquals(4, rows(both).adapter!!.itemCount)
        deleteRows(both, 2, 0, 3) // videos come first: c.mp4 and b.jpg
        assertEquals(listOf(true, false, false, true), all.map { it.exists() })
        assertEquals(2, rows(both).adapter!!.itemCount)
        // Images are queried before videos, so the survivors come back as a.jpg then d.mp4.
        assertEquals(listOf(all[0].path, all[3].path), MediaQuery.getInstance(app).run { queryImages() + queryVideo() }.map { it.path })
    }

    @Test
    fun audioCleanerDeletesTheChosenFiles() {
        Host.installRxClock()
        val songs = media("audio", "x.mp3", "y.mp3", "z.mp3")
        val audio = Host.launch(AudioFileActivity::class.java)
        assertEquals(3, rows(audio).adapter!!.itemCount)
        // Positions 0 and 2 pick x.mp3 and z.mp3, leaving y.mp3.
        deleteRows(audio, 2, 0, 2)
        assertEquals(listOf(false, true, false), songs.map { it.exists() })
        assertEquals(listOf(songs[1].path), MediaQuery.getInstance(app).queryAudio().map { it.path })
        assertTrue(Host.texts(rows(audio)).contains("2.00KB"))
    }
}
