/*
 * Shows the HTML text passed in the launching intent under "PurchaseAgreement" in a WebView, with
 * a navigation bar that handles going back. initView builds the WebView in code, adds it to the
 * XieYi_fl frame and loads the text; onDestroy empties, detaches and destroys that same WebView.
 */
package com.drarovik.yucai.moudule.store.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.view.NavigationBar;

public class PurchaseAgreementActivity extends BaseActivity {
    private NavigationBar nbAgre;
    private FrameLayout XieYiFl;
    private WebView XieYiWebView;
    private FrameLayout mFl;

    @Override
    protected int getContentView() {
        return R.layout.activity_purchase_agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        XieYiFl = (FrameLayout) findViewById(R.id.XieYi_fl);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is created here rather than in the layout, so onDestroy can remove it from
        // its parent and release it.
        XieYiWebView = new WebView(this);
        XieYiWebView.setLayoutParams(params);
        XieYiFl.addView(XieYiWebView);
        XieYiWebView.loadDataWithBaseURL(null, getIntent().getStringExtra("PurchaseAgreement"), "text/html", "utf-8", null);
    }
    @Override
    protected void onDestroy() {
        if (XieYiWebView != null) {
            // Loading empty content first stops the shown page before the view is torn down.
            XieYiWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            XieYiWebView.clearHistory();
            ((ViewGroup) XieYiWebView.getParent()).removeView(XieYiWebView);
            XieYiWebView.destroy();
            XieYiWebView = null;
        }
        super.onDestroy();
    }
}
