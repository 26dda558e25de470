package com.privetro.meixiuxiu.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import com.privetro.meixiuxiu.MyApplication

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Date

object FileUtils {
    const val DIR_MAIN = "meixiuxiu_app"
    const val DIR_IMAGE = "images"

    //app在sd卡上的根路径   例：/storage/emulated/0/
    private val rootSdPath: String
        @Throws(FileNotFoundException::class)
        get() {
            // Storage must be both mounted and writable; the mount state is then checked again
            // when the path is built.
            if (!isSdcardAvalible()) {
                throw FileNotFoundException("无效Sd卡")
            }

            val sdFilePath = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                Environment.getExternalStorageDirectory().absolutePath + File.separator
            } else {
                ""
            }

            if (TextUtils.isEmpty(sdFilePath)) {
                throw FileNotFoundException("无效Sd卡")
            }

            return sdFilePath
        }

    private// 先sd卡，再内部存储
    /**
     * Gives a folder path ending in a separator, such as <external root>meixiuxiu_app/images/, or
     * <filesDir>/images/ when external storage fails. The folder is created on every call if
     * missing.
     */
    fun getPathInMain(firstClsPathName: String?): String {
        var path: String
        try {
            path = mainPathInSd + firstClsPathName + File.separator
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // 内部存储
            path = mainPathInternal + firstClsPathName + File.separator
        }

        checkOrMkdirs(path)

        return path
    }

    //APP在sd卡存储的"根目录" ，例： /storage/emulated/0/meixiuxiu_app/
    val mainPathInSd: String
        @Throws(FileNotFoundException::class)
        get() {
            val path = rootSdPath + DIR_MAIN + File.separator
            checkOrMkdirs(path)
            // A ".nomedia" file tells the Android media scanner to skip this folder, so app images
            // stay out of gallery listings.
            createNomediaFile(path)
            return path
        }

    //获取文件路径
    val mainPathInternal: String
        get() {


            val files = MyApplication.getBaseContext().filesDir
            val filesPath = files.absolutePath

            return filesPath + File.separator
        }


    //查看设备sd卡是否可用或者是否已加载
    fun isSdcardAvalible(): Boolean {
        var avalible = false
        var status = Environment.getExternalStorageState()
        if (status == Environment.MEDIA_MOUNTED) {
            avalible = Environment.getExternalStorageDirectory().canWrite()
        }

        return avalible
    }

    //建立不带扩展名的空文件
    private fun createNomediaFile(path: String) {
        val file = File(path, ".nomedia")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * An empty or null path throws RuntimeException. The result of mkdirs is not checked.
     */
    private fun checkOrMkdirs(path: String?) {
        if (TextUtils.isEmpty(path)) {
            throw RuntimeException("FileManager:  invalid file path")
        }
        val file = File(path!!)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    //图片存储路径
    val imagePath: String
        get() {
            return getPathInMain(DIR_IMAGE)
        }


    fun getOutputMediaFilePath(): File {
        // 创建一个照片名称
        val timeStamp = DateFormatUtil.formatTime(Date().time)
        // The timestamp uses the "yyyy-MM-dd HH:mm:ss" pattern, so the file name contains a space
        // and colons.
        return File(imagePath + File.separator + "IMG_" + timeStamp + ".jpg")
    }

    var thisCameraPath = ""

    /**
     * @param uri 根据Uri返回文件绝对路径.
     */
    fun getFileByUri(uri: Uri, context: Context): File? {
        var file: File? = null
        var path: String? = null

        if (ContentResolver.SCHEME_FILE == uri.scheme) { // 如果是file类型的Uri，直接获取图片对应的文件
            path = uri.encodedPath
            if (path != null) {
                path = Uri.decode(path)
                val cr = context.contentResolver
                val buff = StringBuffer()
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                    .append("?").append(")")
                val cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA),
                    buff.toString(), arrayOf(path), null)
                var index = 0
                // A null cursor from query throws here. The loop keeps the id and path of the last
                // matching row.
                cur!!.moveToFirst()
                while (!cur.isAfterLast) {
                    // set _id value
                    index = cur.getInt(cur
                        .getColumnIndex(MediaStore.Images.ImageColumns._ID))
                    // get image path
                    path = cur.getString(cur
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                    cur.moveToNext()
                }
                cur.close()
                // The media id is only used for logging.
                if (index != 0) {
                    println("temp uri is :" + Uri.parse("content://media/external/images/media/" + index))
                }
            }
            if (path != null) {
                file = File(path)
            }
        } else if (ContentResolver.SCHEME_CONTENT == uri.scheme) {// 如果是content类型的Uri
            val columns = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver.query(uri, columns,
                null, null, null)
            try {
                if (cursor!!.moveToFirst()) {
                    path = cursor.getString(cursor
                        .getColumnIndexOrThrow(columns[0]))
                }
            } finally {
                cursor?.close()
            }
            if (path == null) {
                throw NullPointerException()
            }
            file = File(path)
        }
        // Uris with any other scheme return null.
        return file
    }
}
