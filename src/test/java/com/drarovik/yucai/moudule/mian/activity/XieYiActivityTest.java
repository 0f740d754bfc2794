/*
 * Robolectric test that XieYiActivity shows the intent's "title" extra in its navigation bar and
 * loads the "url" extra in the WebView it holds.
 */
package com.drarovik.yucai.moudule.mian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.view.NavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XieYiActivityTest {

    @Test
    public void showsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XieYiActivity.class)
                .putExtra("title", "用户协议")
                .putExtra("url", "http://127.0.0.1:9/agreement/mobile.html");
        XieYiActivity activity = Robolectric.buildActivity(XieYiActivity.class, intent).setup().get();

        NavigationBar bar = activity.findViewById(R.id.nb_agre);
        // The title is read from the bar's second child, at index 1.
        assertEquals("用户协议", ((TextView) bar.getChildAt(1)).getText().toString());
        ViewGroup x5 = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:9/agreement/mobile.html",
                shadowOf((android.webkit.WebView) x5.getChildAt(0)).getLastLoadedUrl());
    }
}
