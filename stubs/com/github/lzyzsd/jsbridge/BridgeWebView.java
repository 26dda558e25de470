// Stand-in for JsBridge BridgeWebView (com.github.lzyzsd:jsbridge). Each loaded page gets window.WebViewJavascriptBridge
// (callHandler / registerHandler / init); page calls reach the handlers registered here by name through a
// JavascriptInterface, and callHandler runs a handler the page registered.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    /**
     * In this stub, init is an empty function, so a default handler passed to it is never called.
     * In JsBridge, init installs that handler for messages that name no handler, and messages from
     * Java are held until init runs.
     */
    private static final String JS = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},hs={},n=0;"
            + "window.WebViewJavascriptBridge={init:function(){},registerHandler:function(h,f){hs[h]=f;},"
            + "callHandler:function(h,d,cb){var id='';if(cb){id='cb_'+(++n);cbs[id]=cb;}"
            + "_jsbridge.send(h,d==null?'':typeof d=='string'?d:JSON.stringify(d),id);},"
            + "_back:function(id,r){var f=cbs[id];delete cbs[id];if(f)f(r);},"
            + "_call:function(h,d,id){var f=hs[h];if(f)f(d,function(r){_jsbridge.reply(id,r==null?'':''+r);});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private int mNextId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String name, final String data, final String id) {
                post(() -> {
                    BridgeHandler h = mHandlers.get(name);
                    if (h != null) h.handler(data, r -> {
                        if (!id.isEmpty()) js("WebViewJavascriptBridge._back(" + JSONObject.quote(id) + "," + JSONObject.quote(r) + ")");
                    });
                });
            }

            @JavascriptInterface
            public void reply(final String id, final String data) {
                post(() -> {
                    CallBackFunction f = mCallbacks.remove(id);
                    if (f != null) f.onCallBack(data);
                });
            }
        }, "_jsbridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                js(JS);
            }
        });
    }

    private void js(String script) {
        evaluateJavascript(script, null);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "java_" + (++mNextId);
        if (callBack != null) mCallbacks.put(id, callBack);
        js("WebViewJavascriptBridge._call(" + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + "," + JSONObject.quote(id) + ")");
    }
}
