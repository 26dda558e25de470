/*
 * Drives the diary screens end to end under Robolectric against the local server that AppTest
 * starts. The screens covered are the diary tab, likes, making a diary from a reservation, adding
 * an entry with photos, the album and a doctor's diary tab. Each test builds its data either
 * through RequestHelper calls or through the screens themselves. It opens activities with open,
 * which records each controller so closeScreens can tear it down, and pumps the main looper with
 * idle or waitFor after every action so network callbacks land. A picked photo is a content Uri
 * ending in n; MediaStoreStandIn resolves it to the generated file photoFile(n). Uploads reach the
 * local server through the QiniuManager settings made in uploadsHere, so tests can download the
 * stored bytes and compare them with the originals.
 */
package com.privetro.meixiuxiu

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.privetro.meixiuxiu.bean.ImageBean
import com.privetro.meixiuxiu.helper.AccountManager
import com.privetro.meixiuxiu.helper.sphelper.QiniuSPHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.privetro.meixiuxiu.net.UrlCenter
import com.privetro.meixiuxiu.ui.book.*
import com.privetro.meixiuxiu.ui.home.BookListFragment
import com.privetro.meixiuxiu.ui.home.HomeBookFragment
import com.privetro.meixiuxiu.ui.home.HomeActivity
import com.privetro.meixiuxiu.ui.home.PictureDisplayActivity
import com.privetro.meixiuxiu.ui.hospital.DoctorBookFragment
import com.privetro.meixiuxiu.ui.hospital.DoctorDetailsActivity
import com.privetro.meixiuxiu.utils.QiniuManager
import com.privetro.meixiuxiu.utils.Utils
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.UpCompletionHandler
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.util.Base64

class DiaryJobsTest : AppTest() {
    /**
     * A getter, so every use reads Robolectric's current application rather than one captured when
     * the instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Account that smsLogin signs in and that reserve puts in the reservation's mobile field;
     * server.user state is kept per number.
     */
    private val mobile = "13600000006"
    /**
     * Controllers built by open, torn down in closeScreens after each test; activities obtained
     * through next are not recorded here.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Qiniu uploads go to the stub server's upload endpoint; the picker's photos come from the media store stand-in. */
    @Before
    fun uploadsHere() {
        // The zone host is the server's host:port with the scheme stripped, so Qiniu upload
        // requests reach the local server; useHttps is off to match its plain http.
        QiniuManager.zone = FixedZone(arrayOf(server.url().removePrefix("http://")))
        QiniuManager.useHttps = false
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        // Granted up front so the photo picker and camera paths run straight through, without
        // stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * runCatching per controller, so one activity that fails to pause, stop or destroy does not
     * keep the others open or fail a test whose checks already passed.
     */
    @After
    fun closeScreens() = opened.forEach { runCatching { it.pause().stop().destroy() } }

    /** J22: the diary tab lists public diaries per type; a row opens the diary. */
    @Test
    fun publicDiariesByType() {
        val home = home("1")
        home.findViewById<View>(R.id.mBook).performClick()
        idle()
        // typeList(home, 1) is the page whose BookListFragment has DATA_TYPE_KEY 1; single() also
        // asserts that the list holds exactly one row.
        assertTrue("小美" in typeList(home, 1).rows().single())
        val tab = frags(home.supportFragmentManager).filterIsInstance<HomeBookFragment>().single().view!!
        // The tab strip is searched by its label; tapping the second label must move the pager to
        // index 1, whose list is type 2.
        find(tab.findViewById(R.id.mListTab), "鼻部")!!.performClick()
        idle()
        assertEquals(1, tab.findViewById<ViewPager>(R.id.mShopListPage).currentItem)
        assertTrue("阿琳" in typeList(home, 2).rows().single())
        typeList(home, 2).click(0)
        val detail = next(home, BookDetailActivity::class.java)
        assertEquals("阿琳", detail.text(R.id.tv_project_name))
        assertTrue("拆线了，鼻型很满意。" in detail.rv(R.id.mBookList).rows().single())
    }

    /** The like toggle: a tap likes (count up, liked icon), a second tap unlikes, each as the server now holds it. */
    @Test
    fun likeToggles() {
        smsLogin(mobile)
        val home = home("1")
        home.findViewById<View>(R.id.mBook).performClick()
        idle()
        // A lambda, so every read lays the list out again and fetches a fresh holder; a view kept
        // from before a click could be stale once the adapter rebinds.
        val row = { typeList(home, 1).laid().findViewHolderForAdapterPosition(0)!!.itemView }
        assertEquals("1", row().findViewById<TextView>(R.id.mIvlikeNum).text.toString())
        // Two rounds: the first tap must take the count from 1 to 2 with the liked icon, the
        // second back to 1 with the plain one; createdFromResId tells which drawable resource was
        // set.
        for ((count, icon) in listOf("2" to R.drawable.icon_book_like_pre, "1" to R.drawable.icon_book_like)) {
            row().findViewById<View>(R.id.ll_like).performClick()
            idle()
            assertEquals(count, row().findViewById<TextView>(R.id.mIvlikeNum).text.toString())
            assertEquals(icon, shadowOf(row().findViewById<ImageView>(R.id.mIvlike).drawable).createdFromResId)
        }
    }

    /** J23: a reservation row → new diary with three photos (one slot picked twice), date, doctor and tags, uploaded → first entry with a photo → the diary and its pictures. */
    @Test
    fun myDiaryCreateAddAndRead() {
        smsLogin(mobile)
        // Gives MyBookActivity a reservation row from which a diary can be started.
        reserve()
        val list = open(MyBookActivity::class.java)
        assertTrue("全切双眼皮" in list.rv(R.id.mBookList).rows().single())
        list.rv(R.id.mBookList).click(0)
        val create = next(list, CreateBookActivity::class.java)
        // the front slot picked twice keeps the second photo only
        create.findViewById<View>(R.id.iv_positive).performClick()
        // Photo 5 goes into the front slot first; the loop below replaces it with photo 1, so the
        // later URL check (photos 1 to 4 only) proves the replaced photo is not uploaded.
        pick(create, 5)
        // Slot i gets photo i+1: front 1, 45° 2, side 3.
        for ((i, id) in listOf(R.id.iv_positive, R.id.iv_side45, R.id.iv_side).withIndex()) {
            create.findViewById<View>(id).performClick()
            pick(create, i + 1)
        }
        create.findViewById<View>(R.id.ll_time).performClick()
        confirmPicker()
        // The date picker is confirmed without changes, so it must keep today's date in yyyy-MM-dd
        // form.
        assertEquals(java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date()), create.text(R.id.tv_time))
        create.findViewById<View>(R.id.ll_doctor).performClick()
        idle()
        confirmPicker()
        assertEquals("林医生", create.text(R.id.tv_doctor_name))
        create.findViewById<View>(R.id.ll_tag).performClick()
        idle()
        val pop = shadowOf(app).latestPopupWindow.contentView
        // Checks the first tag in the multi-select list, then confirms the popup.
        pop.findViewById<ListView>(R.id.lvMultiSelect).setItemChecked(0, true)
        pop.findViewById<View>(R.id.tvMultiConfirm).performClick()
        assertEquals("眼部", create.text(R.id.tv_tag))
        create.findViewById<View>(R.id.toolbarRightTv).performClick()
        // waitFor because submitting first uploads the three photos and only then sends the diary;
        // the started AddBookActivity is built through open so it is closed after the test.
        val add = waitFor { shadowOf(create).nextStartedActivity }.let { open(AddBookActivity::class.java, it) }
        assertTrue(create.isFinishing)
        // Exactly one addNoteBook request: the diary is created once, not once per photo.
        assertEquals(1, server.calls.count { "/noteBook/addNoteBook" in it })

        add.findViewById<EditText>(R.id.et_content).setText("术后第一天，有点肿")
        // Tapping the entry grid's first slot starts the picker that pick answers.
        add.rv(R.id.img_rv).click(0)
        pick(add, 4)
        add.findViewById<View>(R.id.toolbarRightTv).performClick()
        // takeIf turns false into null, so waitFor keeps pumping until the activity finishes after
        // its upload and publish.
        waitFor { add.isFinishing.takeIf { it } }

        val again = open(MyBookActivity::class.java)
        assertTrue("已写1篇" in again.rv(R.id.mBookList).rows().single())
        again.rv(R.id.mBookList).click(0)
        val detail = next(again, BookDetailActivity::class.java)
        assertTrue("术后第一天，有点肿" in detail.rv(R.id.mBookList).rows().single())
        detail.rv(R.id.mBookTop).click(0)
        val pics = next(detail, PictureDisplayActivity::class.java)
        val urls = pics.intent.getStringArrayListExtra("allImages")!!
        // Four URLs: the three diary photos, then the entry's photo 4; photo(i + 1) therefore pins
        // both order and content, and photo 5 must be absent.
        assertEquals(4, urls.size)
        urls.forEachIndexed { i, u -> assertArrayEquals(u, photo(i + 1).second, URL(u).readBytes()) }
        assertEquals(4, pics.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        assertEquals("1/4", pics.text(R.id.baseToolbarTitle))
    }

    /** The diary forms' own checks: no photos or no doctor, then empty text and no photo. */
    @Test
    fun diaryFormsRejectMissingParts() {
        smsLogin(mobile)
        // Opened straight from extras, with no reservation behind it, to reach the form checks
        // alone.
        val create = open(CreateBookActivity::class.java, Intent().putExtra(CreateBookActivity.NAME, "全切双眼皮")
            .putExtra(CreateBookActivity.HOSPITAL, "厦门美秀医疗美容医院").putExtra(CreateBookActivity.HOSPITAL_ID, 1))
        create.findViewById<View>(R.id.toolbarRightTv).performClick()
        idle()
        // First submit with every field empty.
        assertEquals("请完善信息后再提交", toast())
        for ((i, id) in listOf(R.id.iv_positive, R.id.iv_side45, R.id.iv_side).withIndex()) {
            create.findViewById<View>(id).performClick()
            pick(create, i + 1)
        }
        create.findViewById<View>(R.id.ll_time).performClick()
        confirmPicker()
        // Clears the earlier toast so the next check cannot pass on the old message.
        ShadowToast.reset()
        create.findViewById<View>(R.id.toolbarRightTv).performClick()
        idle()
        // Photos and date are set but no doctor is chosen, so the same message must come back.
        assertEquals("请完善信息后再提交", toast())

        val add = open(AddBookActivity::class.java, Intent().putExtra(AddBookActivity.BOOK_ID, 1).putExtra(AddBookActivity.URL, "")
            .putExtra(AddBookActivity.NAME, "全切双眼皮").putExtra(AddBookActivity.TIME, "2024-03-01"))
        add.findViewById<View>(R.id.toolbarRightTv).performClick()
        idle()
        // The text check runs before the photo check: with both missing, only the text message
        // shows.
        assertEquals("字数不能为空", toast())
        add.findViewById<EditText>(R.id.et_content).setText("消肿了")
        add.findViewById<View>(R.id.toolbarRightTv).performClick()
        idle()
        assertEquals("至少需要一张照片", toast())
        // Neither rejected form asked for an upload token, so both checks run before any upload
        // starts.
        assertTrue(server.calls.none { "/sys/getUpToken" in it })
    }

    /** Upload keys: every photo of an entry goes up as Diary/android_<ms>_<user>_<slot>, and the entry is sent once all are up, each with its URL. */
    @Test
    fun entryPhotosUploadUnderSlotKeysBeforePublishing() {
        smsLogin(mobile)
        val bookId = diary()
        val add = open(AddBookActivity::class.java, Intent().putExtra(AddBookActivity.BOOK_ID, bookId).putExtra(AddBookActivity.URL, "")
            .putExtra(AddBookActivity.NAME, "全切双眼皮").putExtra(AddBookActivity.TIME, "2024-03-01"))
        add.findViewById<EditText>(R.id.et_content).setText("三张对比")
        // Slot n-1 of the grid receives photo n, which gives upload slots 1 to 3.
        for (n in 1..3) {
            add.rv(R.id.img_rv).click(n - 1)
            pick(add, n)
        }
        add.findViewById<View>(R.id.toolbarRightTv).performClick()
        waitFor { add.isFinishing.takeIf { it } }
        var images = listOf<String>()
        // Reads the diary's entries back from the server and keeps the first entry's image URLs.
        RequestHelper.getBookList(bookId, 1, 10) { _, l -> images = l[0].noteImageDtos.map { it.url } }
        idle()
        val uid = AccountManager.getInstance().userInfo!!.id
        assertEquals(3, images.size)
        images.forEachIndexed { i, u ->
            assertTrue(u, Regex(Regex.escape(UrlCenter.QINIU_IMG_URL) + "Diary/android_\\d+_${uid}_${i + 1}").matches(u))
            // The stored object must be the very bytes of the photo picked into that slot.
            assertArrayEquals(photo(i + 1).second, URL(u).readBytes())
        }
    }

    /** The upload token is fetched again only when the stored one's deadline has passed. */
    @Test
    fun uploadTokenRefreshedWhenItsDeadlineHasPassed() {
        smsLogin(mobile)
        // Deadline in epoch seconds, set 60 seconds in the past.
        val past = """{"scope":"mxx","deadline":${System.currentTimeMillis() / 1000 - 60}}"""
        // The stored token carries that expired deadline in its base64 JSON part, which is where
        // the deadline checked below is read from.
        QiniuSPHelper.instance.setQiNiuToken("ak:sig:" + Base64.getEncoder().encodeToString(past.toByteArray()))
        val keys = mutableListOf<String>()
        // Only successful uploads record their key, so a failed upload leaves waitFor to time out.
        val done = UpCompletionHandler { key, info, _ -> if (info.isOK) keys.add(key) }
        QiniuManager.instance.uploadFiles(photoFile(1), "Diary/t1", done, null)
        waitFor { keys.takeIf { it.size == 1 } }
        // One token request: the stored token had expired, so a new one was fetched before the
        // first upload.
        assertEquals(1, server.calls.count { "/sys/getUpToken" in it })
        assertTrue(QiniuSPHelper.instance.qiNiuToken!!.deadline > System.currentTimeMillis() / 1000)
        QiniuManager.instance.uploadFiles(photoFile(2), "Diary/t2", done, null)
        waitFor { keys.takeIf { it.size == 2 } }
        // Still one request: the second upload reuses the token fetched just before.
        assertEquals(1, server.calls.count { "/sys/getUpToken" in it })
        assertArrayEquals(photo(2).second, URL(UrlCenter.qiniuUrl + "Diary/t2").readBytes())
    }

    /** J24: the Mine tab's album lists this month's diary photos; a photo opens the viewer at its place. */
    @Test
    fun albumOpensPhotoAtItsPlace() {
        smsLogin(mobile)
        val bookId = diary()
        // Two entry images on the server's /img path; together with the diary's own photo they
        // give the album three.
        val entry = listOf(ImageBean(server.url() + "/img/e1.png", 1), ImageBean(server.url() + "/img/e2.png", 2))
        RequestHelper.addBook(bookId, "第二天", 2, Gson().toJson(entry)) {}
        idle()
        val home = home("0")
        home.findViewById<View>(R.id.mMine).performClick()
        idle()
        home.findViewById<View>(R.id.myPhoto).performClick()
        val album = next(home, AlbumActivity::class.java)
        val row = album.rv(R.id.mBookList).laid().getChildAt(0)
        val month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1
        assertEquals("${month}月", row.findViewById<TextView>(R.id.tv_time).text.toString())
        val grid = row.rv(R.id.recyclerView)
        // Three photos: the diary's one plus the entry's two; click(2) opens the last, so the
        // viewer shows 3/3.
        assertEquals(3, grid.adapter!!.itemCount)
        grid.click(2)
        val pics = next(album, PictureDisplayActivity::class.java)
        assertEquals(3, pics.intent.getStringArrayListExtra("allImages")!!.size)
        assertEquals("3/3", pics.text(R.id.baseToolbarTitle))
    }

    /** J20: a diary with a single photo is listed on its doctor's diary tab beside the seeded one. */
    @Test
    fun doctorDiaryTabListsOnePhotoDiary() {
        smsLogin(mobile)
        diary()
        val doc = open(DoctorDetailsActivity::class.java, Intent().putExtra("id", "1"))
        val list = frags(doc.supportFragmentManager).filterIsInstance<DoctorBookFragment>().single().view!!.rv(R.id.mRecyclerShapingShopList)
        // Two rows: the doctor's seeded diary and the one diary() just made.
        assertEquals(2, list.rows().size)
    }

    // ---------- helpers ----------

    /** The system's media store: a picked image's content Uri gives its file (the _data column). */
    class MediaStoreStandIn : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores projection, selection and order; answers one row whose DATA column is the file
         * path of photoFile(n), with n taken from the Uri's last segment, e.g. .../media/3 gives
         * IMG_3.png.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(photoFile(uri.lastPathSegment!!.toInt()).path)) }
        override fun getType(uri: Uri): String? = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * In the companion so MediaStoreStandIn, a nested class with no test instance, can call
     * photoFile.
     */
    companion object {
        /** Photo n in the gallery: a small image of its own colour. */
        fun photoFile(n: Int): File {
            // Kept in the public Pictures folder, which AppTest places inside external storage.
            val f = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_$n.png")
            // Written once and reused, so each call for the same n gives the same bytes.
            if (!f.exists()) {
                f.parentFile!!.mkdirs()
                // The colour depends on n: n = 1 gives rgb(40, 215, 90) and n = 5 gives rgb(200,
                // 55, 90), so the photos used here differ in content.
                val b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40 * n, 255 - 40 * n, 90)) }
                // PNG is lossless and ignores the quality argument, so the file holds exactly the
                // drawn pixels.
                f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            return f
        }

        /**
         * The Uri's last segment is n, which MediaStoreStandIn parses back to find the file.
         */
        fun photo(n: Int): Pair<Uri, ByteArray> =
            Uri.parse("content://media/external/images/media/$n") to photoFile(n).readBytes()
    }

    /** The system picker Matisse opened answers with photo n. */
    private fun pick(a: Activity, n: Int) {
        // The next activity started for a result must be a chooser; it is then cleared so later
        // next or nextStartedActivity checks do not see it.
        val req = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, req.intent.action)
        shadowOf(a).clearNextStartedActivities()
        // Delivers RESULT_OK with the photo's Uri to the activity, as the picker would on return.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(photo(n).first))
    }

    private fun confirmPicker() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }


    /** A reservation for 全切双眼皮 (hospital 1), sent as the booking form sends it. */
    private fun reserve() {
        // Project 1 with a booking date two days from today.
        RequestHelper.confirmProductService("IT", "福建省,厦门市,思明区", "1", java.time.LocalDate.now().plusDays(2).toString(),
            "13800000000", 0, "张三", 1, mobile, 1, 0, 3) {}
        idle()
    }

    /** A diary on a new reservation with one photo, created with the request CreateBookActivity sends; returns its id. */
    private fun diary(): Int {
        reserve()
        var reserveId = 0
        // Takes the first reservation's id from the list.
        RequestHelper.getAllReserveList(1, 10) { _, l -> reserveId = l[0].id.toInt() }
        idle()
        var id = 0
        // Sent with the diary type label and one image on the server's /img path; the callback
        // stores the new diary's id.
        RequestHelper.createBook(reserveId, 1, "眼部", Gson().toJson(listOf(ImageBean(server.url() + "/img/c1.png", 1))), "2024-03-01") { id = it.id }
        idle()
        return id
    }

    private fun home(noteOff: String): HomeActivity {
        // Stored as true before the activity is built.
        Utils.putBooleanValue(app, HomeActivity.ISSHOWDIALOGHINT, true)
        return open(HomeActivity::class.java, Intent().putExtra(HomeActivity.NOTE_OFF, noteOff).putExtra(HomeActivity.STORE_OFF, "0"))
    }

    /**
     * setClass gives a bare Intent its component; the controller is recorded before setup, so one
     * that fails during setup is still torn down.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).also { opened.add(it) }.setup().get().also { idle() }

    /** The list of the diary type's page in the diary tab. */
    private fun typeList(home: FragmentActivity, type: Int): RecyclerView =
        frags(home.supportFragmentManager).filterIsInstance<BookListFragment>()
            .single { it.arguments!!.getInt(BookListFragment.DATA_TYPE_KEY) == type }.view!!.rv(R.id.rlShopOrderList)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.rv(id: Int): RecyclerView = findViewById(id)
    private fun View.rv(id: Int): RecyclerView = findViewById(id)

    /**
     * laid binds every row first; each row becomes its non-blank texts joined by spaces.
     */
    private fun RecyclerView.rows(): List<String> = laid().let { r -> (0 until r.childCount).map { texts(r.getChildAt(it)).joinToString(" ") } }
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * findViewHolderForAdapterPosition returns null for an unbound position, so !! fails the test
     * when row i is missing; idle lets the click's work finish.
     */
    private fun RecyclerView.click(i: Int) { laid().findViewHolderForAdapterPosition(i)!!.itemView.performClick(); idle() }
}
