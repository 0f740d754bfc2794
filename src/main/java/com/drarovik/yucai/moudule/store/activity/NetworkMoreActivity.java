/*
 * Shows a paged, pull-to-refresh two-column grid for one store category, chosen by the "tpye"
 * intent extra: general packages, single-subject packages, or basic classes. initView uses that
 * extra to pick the title and the element type of the list, and onCreate then starts an automatic
 * refresh. A refresh goes back to page 1 and clears the adapter, and a load-more moves to the next
 * page. Both go through intData, which posts either to the package endpoint with an isGP flag or
 * to the class endpoint. Each callback appends its page to the same adapter and, in onFinished,
 * stops both the refresh and the load-more indicators.
 */
package com.drarovik.yucai.moudule.store.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.NetworkSchoolAdapter;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.ClassEntity;
import com.drarovik.yucai.entity.GeneralPackageEntity;
import com.drarovik.yucai.entity.NetWorkClassMoreEntity;
import com.drarovik.yucai.entity.NetworkGeneralMoreEntity;
import com.drarovik.yucai.entity.NetworkSingleMoreEntity;
import com.drarovik.yucai.entity.SinglePackageEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//网校更多
public class NetworkMoreActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {
    private NavigationBar nbAgre;
    /**
     * Category key from the "tpye" extra. It is compared with "generalpackage", "singlepackage"
     * and "singleclass" to choose the title, list type, endpoint and response class.
     */
    private String tpyes;
    /**
     * Page number sent with each request. It is reset to 1 on refresh and incremented before each
     * load-more.
     */
    private int page = 1;
    private NetworkSchoolAdapter networkSchoolAdapter;
    /**
     * Passed to the adapter's constructor in initView; its element type is chosen from tpyes.
     */
    private List mDatas;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rc;
    private AbnormalView avNodata;

    @Override
    protected int getContentView() {
        return R.layout.activity_network_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // srlRefresh must already be assigned here, so initView has to have run before
        // super.onCreate returns. autoRefresh leads into onRefresh, which loads page 1.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        // Read first because the title and the list type below depend on it. The extra is set by
        // NetworkSchoolActivity.startActivity(String).
        tpyes = getIntent().getStringExtra("tpye");
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        if ("generalpackage".equals(tpyes)) {
            nbAgre.setTile("全科套餐列表");
            mDatas = new ArrayList< GeneralPackageEntity>();
        }
        if ("singlepackage".equals(tpyes)) {
            nbAgre.setTile("单科套餐列表");
            mDatas = new ArrayList<SinglePackageEntity>();
        }
        if ("singleclass".equals(tpyes)) {
            nbAgre.setTile("单科基础班级列表");
            mDatas = new ArrayList<ClassEntity>();
        }
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rc = (RecyclerView) findViewById(R.id.rc);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        nbAgre.setOnBackListen(this);
        avNodata.setOnBackListen(this);
        srlRefresh.setOnRefreshLoadMoreListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rc.setLayoutManager(gridLayoutManager);
        networkSchoolAdapter = new NetworkSchoolAdapter(this, R.layout.storecourse_iten, mDatas);
        rc.setAdapter(networkSchoolAdapter);
    }


    /**
     * Builds the request shared by all categories and dispatches on tpyes. For example, tpyes
     * "singlepackage" with page "3" sends examId, page "3", limit "8" and isGP "0" to the package
     * endpoint. Any value other than the two package keys goes to the class endpoint without isGP.
     */
    public void intData(String page) {
        HashMap<String, Object> map = new HashMap<>();
        // Appending "" turns a missing examId extra into the text "null" instead of a null value.
        map.put("examId", getIntent().getStringExtra("examId") + "");
        map.put("page", page);
        // Eight items per page, which is four rows of the two-column grid.
        map.put("limit", "8");
        if ("generalpackage".equals(tpyes) || "singlepackage".equals(tpyes)) {
            map.put("isGP", "generalpackage".equals(tpyes) ? "1" : "0");
            packageData(map, "https://api.shop.example/package");
        } else {
            singleData(map, "https://api.shop.example/class");
        }
    }

    /**
     * Picks the response class by tpyes because general and single packages are parsed into
     * different entity types; the request itself is the same for both.
     */
    public void packageData(HashMap<String, Object> map, String url) {
        if ("generalpackage".equals(tpyes)) {
            HttpClient.getInstance().post(this, url, map, new BaseCallback<NetworkGeneralMoreEntity>(NetworkGeneralMoreEntity.class) {
                @Override
                public void onSuccess(NetworkGeneralMoreEntity result) {
                    // The item list sits two levels deep: the response's data object holds another
                    // data list.
                    List< GeneralPackageEntity > data = result.getData().getData();
                    // Appends instead of replacing, so successive pages accumulate; onRefresh
                    // clears the adapter before page 1 is requested.
                    networkSchoolAdapter.addAll(data);
                    onSuccessVisibility(srlRefresh, avNodata, rc);
                }

                @Override
                public void onCancelled(Callback.CancelledException cancelledException) {

                }

                @Override
                public void onError(String msg) {
                    onErrorVisibility(srlRefresh, avNodata, rc);
                }

                @Override
                public void onFinished() {
                    // Both finishes are called because the same callback serves a pull-to-refresh
                    // and a load-more.
                    srlRefresh.finishRefresh();
                    srlRefresh.finishLoadMore();
                }
            });
        } else {
            HttpClient.getInstance().post(this, url, map, new BaseCallback<NetworkSingleMoreEntity>(NetworkSingleMoreEntity.class) {
                @Override
                public void onSuccess(NetworkSingleMoreEntity result) {
                    List<SinglePackageEntity> data = result.getData().getData();
                    networkSchoolAdapter.addAll(data);
                    onSuccessVisibility(srlRefresh, avNodata, rc);
                }

                @Override
                public void onCancelled(Callback.CancelledException cancelledException) {

                }

                @Override
                public void onError(String msg) {
                    onErrorVisibility(srlRefresh, avNodata, rc);
                }

                @Override
                public void onFinished() {
                    srlRefresh.finishRefresh();
                    srlRefresh.finishLoadMore();
                }
            });
        }
    }

    public void singleData(HashMap<String, Object> map, String url) {
        HttpClient.getInstance().post(this, url, map, new BaseCallback<NetWorkClassMoreEntity>(NetWorkClassMoreEntity.class) {
            @Override
            public void onSuccess(NetWorkClassMoreEntity result) {
                List<ClassEntity> data = result.getData().getData();
                // Class items are appended to the same adapter used by the package categories.
                networkSchoolAdapter.addAll(data);
                onSuccessVisibility(srlRefresh, avNodata, rc);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onError(String msg) {
                onErrorVisibility(srlRefresh, avNodata, rc);
            }

            @Override
            public void onFinished() {
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing before requesting page 1 keeps a refresh from duplicating items already on
        // screen.
        page = 1;
        networkSchoolAdapter.clear();
        intData(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request, so the first load-more after a refresh asks for page 2.
        page++;
        intData(page + "");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnClickListener(View v) {
        // Retry from the no-data view; it restarts from page 1 through onRefresh.
        srlRefresh.autoRefresh();

    }
}
