/*
 * Wraps WebView so that link navigations stay inside this view and JavaScript functions can be
 * called by name with string arguments. Each constructor runs init, which installs the navigation
 * client. Both callJsFunction overloads build a "javascript:" URL through getJsFunction. The first
 * loads it and ignores any result; the second evaluates it and passes the result to the given
 * ValueCallback.
 */
package com.privetro.meixiuxiu.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient

class MyWebView : WebView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }


    fun init() {

        webViewClient = object : WebViewClient() {
            /**
             * 防止加载网页时调起系统浏览器
             */
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String?
            ): Boolean {
                view.loadUrl(url)
                return true
            }

        }
    }

    /**
     * 调用js原生方法（无返回结果）
     *
     * @param functionName functionName
     * @param args     args
     */
    fun callJsFunction(functionName: String, vararg args: String) {
        val jsFunction = getJsFunction(functionName, *args)
        loadUrl(jsFunction)
    }

    /**
     * 调用js原生方法（有返回结果）
     *
     * @param functionName functionName
     * @param resultCallback resultCallback
     * @param args     args
     */
    fun callJsFunction(
        functionName: String, resultCallback: ValueCallback<String>,
        vararg args: String
    ) {
        val jsFunction = getJsFunction(functionName, *args)
        evaluateJavascript(jsFunction, resultCallback)
    }

    fun getJsFunction(functionName: String, vararg args: String): String {
        val params = StringBuffer()
        if (args.size > 0) {
            for (arg in args) {
                // Backslashes are doubled before single quotes are escaped, so an argument it's
                // becomes 'it\'s' followed by a comma; in the other order the backslash added for
                // the quote would be doubled as well.
                params.append("'").append(arg.replace("\\", "\\\\").replace("'", "\\'"))
                    .append("'").append(",")
            }
        }
        var subParams = params.toString()        //去掉末尾的","
        if (!TextUtils.isEmpty(subParams) && subParams.endsWith(",")) {
            subParams = subParams.substring(0, subParams.length - 1)
        }
        // %1s and %2s are minimum widths, not argument positions: show with "a" and "b" gives
        // javascript:show('a','b'), and with no args the empty list is padded to two spaces inside
        // the parentheses.
        return String.format("javascript:%1s(%2s)", functionName, subParams)
    }

}
