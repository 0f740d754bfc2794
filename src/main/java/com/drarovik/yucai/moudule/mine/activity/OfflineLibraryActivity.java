/*
 * Lists the current user's locally stored library records in a vertical, divided list that loads
 * through pull-to-refresh. Creating the activity starts a refresh at once, and onRefresh reads the
 * records and either fills the adapter or shows the empty-state view. The empty-state button opens
 * LibraryBankActivity, where libraries can be found.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.OfflineLibraryAdapter;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.dao.db.LibibraryRecord;
import com.drarovik.yucai.dao.entity.Libibrary;
import com.drarovik.yucai.moudule.store.activity.LibraryBankActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线文库界面
 */
public class OfflineLibraryActivity extends BaseActivity implements OnRefreshListener, AbnormalView.OnButtonClickListener {

    private NavigationBar nbAgre;
    //适配器
    private OfflineLibraryAdapter mOfflineLibraryAdapter;
    private RecyclerView mylibraryRc;
    private SmartRefreshLayout srlRefresh;
    private AbnormalView avNodata;
    /**
     * Handed to the adapter as its starting list; later loads go through the adapter's replaceAll
     * rather than through this field.
     */
    private List<Libibrary> mDatas = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_offline_library;
    }

    @Override
    protected void initView() {
        avNodata = findViewById(R.id.av_nodata);
        // The activity is the button listener, so a tap lands in OnClickListener below.
        avNodata.setOnBackListen(this);
        srlRefresh = findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshListener(this);
        nbAgre = findViewById(R.id.nb_agre);
        mylibraryRc = findViewById(R.id.mylibrary_rc);
        nbAgre.setOnBackListen(this);
        mylibraryRc.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.question_bank_item_divider));
        mylibraryRc.addItemDecoration(divider);
        mOfflineLibraryAdapter = new OfflineLibraryAdapter(this, R.layout.offlinelibrary_iten, mDatas);
        mylibraryRc.setAdapter(mOfflineLibraryAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // srlRefresh is assigned only in initView, so initView must already have run here or this
        // call fails; the refresh then reaches onRefresh, which does the first load.
        srlRefresh.autoRefresh();
    }

    public void intDatas() {
        LibibraryRecord libibraryRecord = new LibibraryRecord();
        List<Libibrary> libibraries = libibraryRecord.sselectorLibibrary(App.getUserId_2());
        // No stored records hides the list and shows the empty-state view together with a toast.
        if (libibraries.size() == 0) {
            AppToast.showToast("App检测您没下载过文库");
            onErrorVisibility(srlRefresh, avNodata, mylibraryRc);
        } else {
            mOfflineLibraryAdapter.replaceAll(libibraries);
            onSuccessVisibility(srlRefresh, avNodata, mylibraryRc);
        }
        // Runs on both branches so the refresh indicator always stops after a load.
        srlRefresh.finishRefresh();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        intDatas();
    }

    @Override
    public void OnClickListener(View view) {
        // Leads the user from the empty state to the library bank.
        startActivity(new Intent(this, LibraryBankActivity.class));
    }
}
