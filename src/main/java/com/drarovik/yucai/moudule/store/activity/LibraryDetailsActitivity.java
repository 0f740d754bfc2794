/*
 * Shows the details of one LibraryBean passed in the "LibraryData" extra. It fills the metadata
 * text views and loads the bean's url in a web view, with a progress bar. The buy button posts an
 * add-to-library request when the user is logged in, or else opens the login screen. The response
 * code picks the outcome: 200 opens a confirm dialog that leads to MyLibraryActivity, 502 opens a
 * top-up dialog that leads to GoldManagementActivity, and any other code shows the server message
 * as a toast.
 */
package com.drarovik.yucai.moudule.store.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.LibraryBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mine.activity.GoldManagementActivity;
import com.drarovik.yucai.moudule.mine.activity.MyLibraryActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.utlis.StringUtils;
import com.drarovik.yucai.view.LibraryDialog;
import com.drarovik.yucai.view.NavigationBar;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class LibraryDetailsActitivity extends BaseActivity {
    private LibraryBean libraryData;
    private WebView mWebView;
    private NavigationBar nbAgre;
    private WebSettings mWebSettings;
    private ProgressBar mProgressBar;
    private TextView librarydetailsTvTitle, librarydetailsTvSj, librarydetailsTvNum, librarydetailsTvDx, librarydetailsTvGs, librarydetailsTvXxb;
    private Button mButton;
    private String best_price = "0";

    @Override
    protected int getContentView() {
        return R.layout.activity_library_details_actitivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if the extra is missing; setData then leaves the views untouched.
        libraryData = (LibraryBean) getIntent().getSerializableExtra("LibraryData");
        setData(libraryData);
        initListening();
    }

    private void initListening() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users reach the request; others go to LoginActivity and must
                // press the button again after logging in.
                if (App.islogin()) {
                    AddLibrary(libraryData.getId(), libraryData.getBest_price());
                } else {
                    startActivity(new Intent(LibraryDetailsActitivity.this, LoginActivity.class));
                }
            }
        });
    }

    /**
     * 加入文库接口
     */
    public void AddLibrary(String id, final String best_price) {
        if (!TextUtils.isEmpty(id)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("library_id", id);
            map.put("token", App.getToken());
            HttpClient.getInstance().post(mContext, "https://api.library-host.example/ApiLibrary/addToMyLibrary", map, new BaseCallback<String>(String.class) {
                @Override
                public void onSuccess(String data) {
                    try {
                        // The body is handled as a raw string and parsed here. A body that is not
                        // JSON is caught and printed, and a body with no "code" shows nothing.
                        JSONObject jObject = new JSONObject(data);
                        // The three code checks do not overlap: 200, 502, and any other code.
                        if (jObject.has("code") && jObject.getInt("code") == 200) {
                            // The dialog title is the price followed by the coin label, for
                            // example "5" gives "5学习金币".
                            final LibraryDialog libraryDialog = new LibraryDialog(mContext, R.style.SelectPhotoDialogTheme, best_price + "学习金币", "多次下载不重复扣学习币，下载此文库将扣除", "确定");
                            libraryDialog.show();
                            libraryDialog.setLibraryDialogOnClickListener(new LibraryDialog.LibraryDialogOnClickListener() {
                                @Override
                                public void LibraryDialogOnClickListener() {
                                    AppToast.showToast("购买成功！");
                                    libraryDialog.dismiss();
                                    startActivity(new Intent(LibraryDetailsActitivity.this, MyLibraryActivity.class));

                                }
                            });
                        }
                        if (jObject.has("code") && jObject.getInt("code") == 502) {
                            final LibraryDialog libraryDialog = new LibraryDialog(mContext, R.style.SelectPhotoDialogTheme, best_price + "学习金币", "对不起你的学习币不足，请充值", "立即充值");
                            libraryDialog.show();
                            libraryDialog.setLibraryDialogOnClickListener(new LibraryDialog.LibraryDialogOnClickListener() {
                                @Override
                                public void LibraryDialogOnClickListener() {
                                    // Confirming the top-up dialog opens coin management before
                                    // the dialog is closed.
                                    startActivity(new Intent(LibraryDetailsActitivity.this, GoldManagementActivity.class));
                                    libraryDialog.dismiss();
                                }
                            });
                        }
                        if (jObject.has("code") && jObject.getInt("code") != 502 && jObject.getInt("code") != 200) {
                            AppToast.showToast(jObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String msg) {
                    AppToast.showToast(msg);
                }

                @Override
                public void onCancelled(Callback.CancelledException arg0) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            AppToast.showToast("没有该产品");
        }
    }

    /**
     * Fills the text views from the bean and loads its page. A price that is empty or exactly "0"
     * shows the green free label. Any other price, for example "10", shows the StringUtils.Split
     * result followed by the coin unit.
     */
    public void setData(LibraryBean data) {
        if (data != null) {
            librarydetailsTvTitle.setText(data.getDoc_name());
            librarydetailsTvNum.setText(data.getDownload());
            librarydetailsTvDx.setText(data.getSize());
            librarydetailsTvGs.setText(data.getFormat());
            librarydetailsTvSj.setText(data.getCreate_time());
            if (TextUtils.isEmpty(data.getBest_price()) || "0".equals(data.getBest_price())) {
                librarydetailsTvXxb.setText("免费");
                librarydetailsTvXxb.setTextColor(Color.parseColor("#0A8541"));
            } else {
                librarydetailsTvXxb.setText(StringUtils.Split("" + data.getBest_price()) + "学习币");
            }
            // The document preview is whatever page the bean's url points to.
            mWebView.loadUrl(data.getUrl());
            LogUtil.d("加载的url：" + data.getUrl());
        }
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_downing);
        librarydetailsTvTitle = (TextView) findViewById(R.id.librarydetails_tv_title);
        librarydetailsTvNum = (TextView) findViewById(R.id.librarydetails_tv_num);
        librarydetailsTvDx = (TextView) findViewById(R.id.librarydetails_tv_dx);
        librarydetailsTvGs = (TextView) findViewById(R.id.librarydetails_tv_gs);
        //初始化web地址显示界面以及web详细内容显示
        mWebView = (WebView) findViewById(R.id.webview);
        librarydetailsTvSj = (TextView) findViewById(R.id.tv_sj);
        librarydetailsTvXxb = (TextView) findViewById(R.id.tv_xxb);
        mButton = (Button) findViewById(R.id.bt_gm);
        //获取Web配置
        mWebSettings = mWebView.getSettings();
        //允许JavaScript脚本执行
        mWebSettings.setJavaScriptEnabled(true);
        //允许缩放
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);//设置加载进来的页面自适应手机屏幕
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);   //缩放至屏幕的大小

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Shows the bar for each new page; onPageFinished and onProgressChanged at 100
                // both hide it.
                mProgressBar.setVisibility(View.VISIBLE); //开始加载网页时显示进度条
                super.onPageStarted(webView, s, bitmap);

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // At 100 the progress is reset to 0 and the bar hidden, so the next load starts
                // from an empty bar.
                if (newProgress == 100) {
                    //加载完毕进度条消失
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    //更新进度
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the web view's history first; only with no history left does the
        // activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy; the null check covers an activity
        // destroyed before initView bound it.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
