/*
 * Shows a web page in a Tencent SDK WebView, taking the URL and the navigation title from the
 * starting intent's "url" and "title" extras. initView turns on JavaScript, zoom and a
 * wide-viewport single-column layout, keeps link clicks inside the view, hides the progress bar at
 * full progress and then loads the URL. The back key steps back through the page history before
 * leaving the screen, and onDestroy destroys the WebView.
 */
package com.drarovik.yucai.moudule.mian.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.view.NavigationBar;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 协议展示
 */
public class XieYiActivity extends BaseActivity {
    private WebView XieYiWebView;
    protected ProgressBar mProgressBar;
    private WebSettings mWebSettings;
    private FrameLayout mFl;
    private NavigationBar nbAgre;
    private String mTitle="";
    private String url="";
    @Override
    protected int getContentView() {
        return R.layout.activity_xie_yi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Both extras are read here, and the title is put on the navigation bar before the page
        // loads.
        url= getIntent().getStringExtra("url");
        LogUtil.d(url+"=======TAG");
        mTitle=getIntent().getStringExtra("title");
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        nbAgre.setTile(mTitle);
        mFl = (FrameLayout) findViewById(R.id.XieYi_fl);
        mProgressBar = (ProgressBar)findViewById(R.id.progressbar);
        XieYiWebView = (WebView) findViewById(R.id.webview);
        mWebSettings = XieYiWebView.getSettings();
        // 支持 JavaScript 及 缩放支持
        mWebSettings.setJavaScriptEnabled(true);
        XieYiWebView.getSettings().setSupportZoom(true);
        XieYiWebView.getSettings().setBuiltInZoomControls(true);
        // 支持 viewport 宽度
        XieYiWebView.getSettings().setUseWideViewPort(true);
        //屏幕自适应网页,如果网页宽度超过屏幕就进行缩放
        XieYiWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        XieYiWebView.getSettings().setLoadWithOverviewMode(true);

        // WebViewClient
        XieYiWebView.setWebViewClient(new WebViewClient(){
            /**
             *  链接在当前 WebView 内打开
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each clicked link loads in this same view, and returning true stops it from
                // being handed to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // WebChromeClient   辅助WebView处理Javascript 的对话框、网站的Ico图标、网站的标题、加载进度等功能
        XieYiWebView.setWebChromeClient(new WebChromeClient() {
            //监听进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden when progress reaches 100 and is never shown again for later
                // pages.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            //监听标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the navigation title only when the launching title
                // extra is "羿才教育"; other callers, such as the registration agreement, keep the
                // title set in initView.
                if (title != null&&"羿才教育".equals(getIntent().getStringExtra("title"))) {
                    nbAgre.setTile(title);

                }
            }
        });

        // The page is loaded after both clients are attached so that the first load's callbacks
        // reach them.
        XieYiWebView.loadUrl(url);
    }

    /**
     * WebView 销毁
     */
    @Override
    protected void onDestroy() {
        if (XieYiWebView != null) {
            XieYiWebView.destroy();
        }
        super.onDestroy();
    }

    // 返回键优先回退网页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true so the key press is consumed while there is history; otherwise the default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && XieYiWebView.canGoBack()) {  //表示按返回键时的操作
            XieYiWebView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }


}
