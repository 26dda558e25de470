/*
 * Callback for a file upload. It passes the first uploaded path and the fileUploadOrigin field to
 * the success lambda.
 */
package com.privetro.meixiuxiu.net

import com.privetro.meixiuxiu.helper.MyStringCallback
import com.privetro.meixiuxiu.utils.JsonUtil
import com.lzy.okgo.model.Response

/**
 * 上传文件
 */
class UploadFileCallback(private val success: (String,String) -> Unit, type: TYPE) : MyStringCallback<String>(type) {

    override fun onCallbackString(response: Response<String>, string: String) {
        // The filePathList field is parsed into a list of strings, and only element 0 is used.
        val beanList = JsonUtil.getBeanList(JsonUtil.getString(string, "filePathList"),String::class.java)
        // An empty list means the success lambda is never called.
        if(beanList.size>0){
            val url = beanList[0]
            success.invoke(url,JsonUtil.getString(string,"fileUploadOrigin"))

        }
    }


}
