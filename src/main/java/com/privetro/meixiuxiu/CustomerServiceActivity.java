/*
 * Shows a web-based customer service page inside a bridge web view and passes activity results on
 * to its helper. initView builds the web view, makes it fill the parent layout, and loads a page
 * URL carrying the signed-in user's real name, phone, nickname and region as query parameters.
 * onActivityResult forwards to the same WebViewHelper, so it depends on initView having assigned
 * that field first.
 */
package com.privetro.meixiuxiu;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privetro.meixiuxiu.base.BaseActivity;
import com.privetro.meixiuxiu.bean.UserInfo;
import com.privetro.meixiuxiu.helper.AccountManager;
import com.privetro.meixiuxiu.net.UrlCenter;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class CustomerServiceActivity extends BaseActivity {

    WebViewHelper webViewHelper;

    protected void initView() {
        super.initView();
        LinearLayout layout = (LinearLayout)findViewById(R.id.ller);
        setTitleText("在线客服");
        BridgeWebView webView = new BridgeWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(webView);

        UserInfo userInfo = AccountManager.Companion.getInstance().getUserInfo();

        webViewHelper = new WebViewHelper(this,webView);
        // Each value goes through Uri.encode, so spaces, '&' or '=' inside a value cannot split
        // the query. The description joins the province and city labels with no separator.
        webViewHelper.init(UrlCenter.INSTANCE.getBASE_URL() + "/h5/service?trueName="+Uri.encode(userInfo.getRealName())+"&phone="+Uri.encode(userInfo.getMobile())+
                "&userNickname="+Uri.encode(userInfo.getNickName())+"&description="+Uri.encode(userInfo.getProvinceLabel()+userInfo.getCityLabel()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webViewHelper.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web1;
    }
}
