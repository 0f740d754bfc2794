/*
 * Shows one learning agreement's HTML text, fetched by the id in the launching Intent, and lets
 * the user go on to sign it once a checkbox is ticked. Loading starts when onCreate calls
 * autoRefresh. That fires onRefresh, which calls intData. A successful response fills
 * agreement_title, the consent label and the WebView. The page then switches between the content
 * and the empty-state view. The sign bar mLlQs appears once the WebView reports full progress. The
 * fetched title and the same id are passed on to LearnAgSignedActivity.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.LearnAgDetailsEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:  我的-学习协议的详情
 */
public class LearnAgDetailsActivity extends BaseActivity implements OnRefreshListener, AbnormalView.OnButtonClickListener {
    private NavigationBar
            nbAgre;
    private SmartRefreshLayout
            srlRefresh;
    private AbnormalView avNodata;//缺省页
    private WebView mWebView;
    private WebSettings mWebSettings;
    private String title = "";
    private TextView mAgreement;// 《同意以上条款并报名...》
    /**
     * Set only by a successful detail request, so it is null until the first load succeeds.
     */
    private String agreement_title;
    /**
     * Sign bar holding the checkbox and button. It is revealed from onProgressChanged and never
     * hidden again.
     */
    private LinearLayout mLlQs;
    private FrameLayout mFl;
    private CheckBox cbLearningAgreement;
    private Button btQs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // srlRefresh is assigned only in initView, so initView must have run by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        // Starts the first load through the refresh listener rather than calling intData directly,
        // so the refresh indicator shows during the request.
        srlRefresh.autoRefresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_learn_ag_details;
    }

    @Override
    protected void initView() {
        mLlQs = (LinearLayout) findViewById(R.id.ll_qs);
        cbLearningAgreement = (CheckBox) findViewById(R.id.cb_learning_agreement);
        mAgreement = findViewById(R.id.tv_learning_agreement);
        btQs = findViewById(R.id.bt_qs);
        btQs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signing screen opens only when the consent checkbox is ticked. Otherwise the
                // user gets a toast and stays here.
                if (cbLearningAgreement.isChecked()) {
                    Intent intent = new Intent(LearnAgDetailsActivity.this, LearnAgSignedActivity.class);
                    // Forwards the id this screen received, so the signing request targets the
                    // same agreement that was displayed.
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    intent.putExtra("title", agreement_title);
                    startActivity(intent);
                } else {
                    AppToast.showToast("请同意勾选以上条款");
                }
            }
        });
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setEnableLoadMore(false);
        nbAgre.setOnBackListen(this);
        avNodata.setOnBackListen(this);

        // The WebView is created in code, sized to match its parent, and placed in this
        // FrameLayout. onDestroy later removes it from the same parent.
        mFl = (FrameLayout) findViewById(R.id.XieYi_fl);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView = new WebView(this);
        mWebView.setLayoutParams(params);
        mFl.addView(mWebView);
        mWebSettings = mWebView.getSettings();
        // Every link navigation loads inside this WebView, and returning true keeps it from being
        // handed to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 100 is full progress. Only then does the sign bar appear, so the user cannot
                // sign before the text has rendered.
                if (newProgress == 100) {
                    mLlQs.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void intData() {
        // If the launching Intent has no "id" extra, this is null and is sent to the server as-is.
        String id = getIntent().getStringExtra("id");
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("token", App.getToken());
        HttpClient.getInstance().post(this, "https://api.app.example/agreement/detail", map, new BaseCallback<LearnAgDetailsEntity>(LearnAgDetailsEntity.class) {
            @Override
            public void onSuccess(LearnAgDetailsEntity result) {
                LearnAgDetailsEntity.DataBean data = result.getData();
                agreement_title = data.getAgreement_title();
                mAgreement.setText("《同意以上条款并报名" + agreement_title + "》");
                // The content is an HTML string, not a URL. With a null base URL, relative links
                // in it have no base to resolve against.
                mWebView.loadDataWithBaseURL(null, data.getContent(), "text/html", "utf-8", null);
                // Passes the WebView as the content view, together with the refresh layout and the
                // empty-state view.
                onSuccessVisibility(srlRefresh, avNodata, mWebView);
            }

            @Override
            public void onError(String msg) {
                onErrorVisibility(srlRefresh, avNodata, mWebView);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after either success or error, so the refresh indicator always stops.
                // Load-more is disabled here, so only finishRefresh has a visible effect.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        intData();
    }


    @Override
    public void OnClickListener(View v) {
        // The empty-state view's button retries through autoRefresh, which calls intData again via
        // onRefresh.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: blank the page, clear history, detach from the parent, then destroy.
        // Setting the field to null means a repeated call skips this block.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
