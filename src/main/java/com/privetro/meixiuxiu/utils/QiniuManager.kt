/*
 * Uploads files to Qiniu storage through one shared, lazily built UploadManager. Each upload
 * method first reads the cached token from QiniuSPHelper; if it is missing or its deadline has
 * passed, RequestHelper fetches a new one, which is stored and then used for the upload in the
 * callback; otherwise the upload starts at once. The manager's configuration turns on chunked,
 * resumable uploads whose progress records go to a FileRecorder directory on external storage.
 * Setting the companion's zone or useHttps clears the cached manager, so the next access rebuilds
 * it with the new values.
 */
package com.privetro.meixiuxiu.utils

import android.os.Environment
import com.privetro.meixiuxiu.helper.sphelper.QiniuSPHelper
import com.privetro.meixiuxiu.net.RequestHelper
import com.qiniu.android.common.FixedZone
import com.qiniu.android.common.Zone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.KeyGenerator
import com.qiniu.android.storage.Recorder
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.qiniu.android.storage.persistent.FileRecorder
import java.io.File

/**
 * The constructor is private, so the single instance comes from the companion's instance getter.
 */
class QiniuManager private constructor() {
    private var keyGen:KeyGenerator?=null
    private var recorder:Recorder?=null
    private var mUploadManager:UploadManager?=null



    /**
     * Built on first access and reused until a companion setter clears mUploadManager. Files above
     * the 1 MiB threshold are sent in 512 KiB chunks, so a 3 MiB file goes up as 6 chunks.
     */
    val upLoadManager: UploadManager
        get() {
            if (mUploadManager == null) {
                val configuration = Configuration.Builder()
                        .chunkSize(512 * 1024)  //分片上传时，每片的大小
                        .putThreshhold(1024 * 1024)// 启用分片上传的阈值
                        .connectTimeout(10)// 链接超时
                        .useHttps(useHttps)// 是否使用https上传域名
                        .responseTimeout(60)// 服务器响应超时
                        .recorder(getRecorder())// 断点续传记录
                        .recorder(getRecorder(), keyGenerator)// 断点续传记录及其key生成规则
                        .zone(zone)// 设置区域
                        .build()
                mUploadManager = UploadManager(configuration)
            }
            return mUploadManager!!
        }

    // 记录key：上传key + "_._" + 反转后的文件绝对路径
    private val keyGenerator: KeyGenerator
        get() {
            if (keyGen == null) {
                // Maps an upload key and a file to its resume-record name. For example, key
                // "a.jpg" and file "/sdcard/x.png" give "a.jpg_._gnp.x/dracds/".
                keyGen = KeyGenerator { key, file -> key + "_._" + StringBuffer(file.getAbsolutePath()).reverse() }
            }
            return keyGen!!
        }

    /**
     * 上传文件接口
     *
     * @param file                    文件，由于使用异步上传，最好不要传递局部变量
     * @param key                     设置该文件上传后保存的key
     * @param upCompletionHandler     完成上传的监听
     * @param uploadOptions           上传操作二级监听
     */
    fun uploadFiles(file: File, key:String, upCompletionHandler: UpCompletionHandler, uploadOptions:UploadOptions?){
        // The deadline is in seconds, so the current time in milliseconds is divided by 1000. For
        // example, deadline 1700 and now 1701 fall into the refresh branch.
        var qiniuToken = QiniuSPHelper.instance.qiNiuToken
        if (qiniuToken == null||qiniuToken.deadline<System.currentTimeMillis()/1000){
            // Stores a fresh token, then puts the file directly with it.
            getQiniuTokens(key,file,upCompletionHandler,uploadOptions)
        }else{
            upLoadManager.put(file, key, qiniuToken.token,upCompletionHandler,uploadOptions)
        }

    }

    /**
     * 上传文件接口
     *
     * @param filePath                文件路径
     * @param upCompletionHandler     完成上传的监听
     * @param uploadOptions           上传操作二级监听
     */
    fun uploadFile(filePath: String, upCompletionHandler: UpCompletionHandler, uploadOptions: UploadOptions) {
        var qiniuToken = QiniuSPHelper.instance.qiNiuToken
        if (qiniuToken == null||qiniuToken.deadline<System.currentTimeMillis()/1000){
            getQiniuToken(null, filePath, upCompletionHandler,uploadOptions)
        }else{
            // The upload key is passed as null.
            upLoadManager.put(filePath,null, qiniuToken.token,upCompletionHandler,uploadOptions)
        }
    }

    /**
     * 上传文件接口
     *
     * @param filePath                文件，由于使用异步上传，最好不要传递局部变量
     * @param key                     设置该文件上传后保存的key
     * @param upCompletionHandler     完成上传的监听
     * @param uploadOptions           上传操作二级监听
     */
    fun uploadFile(filePath: String, key:String, upCompletionHandler: UpCompletionHandler, uploadOptions:UploadOptions?){
        var qiniuToken = QiniuSPHelper.instance.qiNiuToken
        if (qiniuToken == null||qiniuToken.deadline<System.currentTimeMillis()/1000){
            getQiniuToken(key,filePath,upCompletionHandler,uploadOptions)
        }else{
            upLoadManager.put(filePath, key, qiniuToken.token,upCompletionHandler,uploadOptions)
        }

    }

    /**
     * 根据返回的七牛token上传文件
     * @param filePath 文件路径
     * @param upCompletionHandler 上传回调
     * @param uploadOptions
     */
    fun getQiniuToken(key: String?, filePath: String, upCompletionHandler: UpCompletionHandler, uploadOptions: UploadOptions? = null){
        // The token is saved before uploading; the file is then put directly with the fetched
        // token.
        RequestHelper.getQiniuToken {
            // The new token is saved first and then read back from the helper, so the upload uses
            // whatever the helper now holds.
            QiniuSPHelper.instance.setQiNiuToken(it)
            upLoadManager.put(filePath, key, QiniuSPHelper.instance.qiNiuToken?.token, upCompletionHandler, uploadOptions)
        }
    }

    /**
     * 根据返回的七牛token上传文件
     * @param file 文件
     * @param upCompletionHandler 上传回调
     * @param uploadOptions
     */
    private fun getQiniuTokens(key:String?,file: File, upCompletionHandler: UpCompletionHandler, uploadOptions: UploadOptions? = null){
        // This is the File counterpart of getQiniuToken and is used only by uploadFiles.
        RequestHelper.getQiniuToken {
            QiniuSPHelper.instance.setQiNiuToken(it)
            upLoadManager.put(file, key, QiniuSPHelper.instance.qiNiuToken?.token, upCompletionHandler, uploadOptions)
        }
    }


    /**
     * Each call creates a new FileRecorder at <external storage>/MXX/recorder. If that throws, the
     * previous recorder value is returned, which is null if no earlier call succeeded.
     */
    private fun getRecorder(): Recorder? {
        try {
            val out = Environment.getExternalStorageDirectory()
            val recorderPath = out.absolutePath + File.separator + "MXX" + File.separator + "recorder"
            recorder = FileRecorder(recorderPath)
        } catch (e: Exception) {
        }

        return recorder
    }

    companion object {

        private var qiniuManager: QiniuManager? = null

        // 上传区域与协议（本机运行时指向桩服务器）；改动后 UploadManager 重建
        var zone: Zone = FixedZone.zone0
            set(value) { field = value; qiniuManager?.mUploadManager = null }
        var useHttps = true
            set(value) { field = value; qiniuManager?.mUploadManager = null }
        val instance: QiniuManager
            /**
             * This exposes the getter to Java callers as instance() instead of getInstance().
             */
            @JvmName("instance") get() {
                if (qiniuManager == null) {
                    qiniuManager = QiniuManager()
                }
                return qiniuManager!!
            }

        /**
         * Gives Kotlin callers a getInstance() function that returns the same singleton.
         */
        fun getInstance() = instance
    }

}
