/*
 * Shows a three-column grid of test-selection entries loaded by a POST request and reloaded
 * through pull-to-refresh. onCreate starts an automatic refresh, which calls onRefresh and then
 * intData. intData builds the request from a saved category id and an intent extra. On success the
 * adapter's rows are replaced and the shared success or error visibility helpers switch between
 * the content, the refresh layout and the AbnormalView. Tapping the AbnormalView button starts
 * another automatic refresh, which acts as a retry.
 */
package com.drarovik.yucai.moudule.store.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.TestSelectionAdapter;
import com.drarovik.yucai.api.APIUtils;
import com.drarovik.yucai.api.Callback;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.TestSelectEntity;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestSelectionActivity extends BaseActivity implements AbnormalView.OnButtonClickListener,
        OnRefreshListener {

    private LinearLayout mLL;
    private SmartRefreshLayout srlRefresh;
    private AbnormalView mAbnormalView;
    private NavigationBar nbAgre;
    private TextView testselectTv;
    private RecyclerView testselectRv;
    private TestSelectionAdapter mTestSelectionAdapter;
    /**
     * This list is handed to the adapter when the adapter is built; later results reach the
     * adapter through replaceAll rather than through this field.
     */
    private List<TestSelectEntity.DataBean> mStrings = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_test_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // srlRefresh must already be assigned when super.onCreate returns, so initView has to have
        // run by then; otherwise this call fails with a null reference.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        mLL = (LinearLayout) findViewById(R.id.test_ll);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        // Registering the listener here makes each pull or autoRefresh call onRefresh, and so
        // intData.
        srlRefresh.setOnRefreshListener(this);
        mAbnormalView = (AbnormalView) findViewById(R.id.av_nodata1);
        mAbnormalView.setOnBackListen(this);
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        testselectTv = (TextView) findViewById(R.id.testselect_tv);
        testselectRv = (RecyclerView) findViewById(R.id.testselect_rv);
        // The header shows the saved category name and falls back to a fixed default label when
        // nothing is stored.
        testselectTv.setText(SharedPrefUtil.getInstance().getString("com.drarovik.yucaitesttcategories", "财会经济"));
        testselectRv.setLayoutManager(new GridLayoutManager(this, 3));
        mTestSelectionAdapter = new TestSelectionAdapter(this, R.layout.testselect_iten,
                mStrings);
        testselectRv.setAdapter(mTestSelectionAdapter);
    }

    private void intData() {
        Map<String, Object> parame = new HashMap<>();
        // pid is the saved category id, or "1" when none is stored.
        parame.put("pid", SharedPrefUtil.getInstance().getString("com.drarovik.yucaitesttcategoriesid", "1"));
        // Prefixing "" turns a missing extra into the string "null" instead of null, so the switch
        // cannot throw. That value falls to default, and no "type" parameter is sent. For example,
        // "book" adds type=book, while a missing extra sends only pid.
        switch ("" + getIntent().getStringExtra("moudleype")) {
            case "course":
                parame.put("type", "course");
                break;
            case "question":
                parame.put("type", "question");
                break;
            case "book":
                parame.put("type", "book");
                break;
            case "document":
                parame.put("type", "document");
                break;
            default:
                break;
        }
        APIUtils.sendPost("https://api.examhost.example/exam", parame, this, TestSelectEntity.class,
                new Callback<TestSelectEntity>() {
                    @Override
                    public void onSuccess(TestSelectEntity result) {
                        // Only a non-null result with code 200 fills the grid; a null result or
                        // any other code shows the error state, the same as a transport failure.
                        if (result != null && result.getCode() == 200) {
                            List<TestSelectEntity.DataBean> data = result.getData();
                            mTestSelectionAdapter.replaceAll(data);
                            onSuccessVisibility(srlRefresh, mAbnormalView, mLL);
                        } else {
                            onErrorVisibility(srlRefresh, mAbnormalView, mLL);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        onErrorVisibility(srlRefresh, mAbnormalView, mLL);

                    }
                });
    }

    /**
     * This is the AbnormalView button callback. It reloads through autoRefresh so the refresh
     * animation and onRefresh run as they do for a manual pull.
     */
    @Override
    public void OnClickListener(View view) {
        srlRefresh.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        intData();
    }
}
