/*
 * Shows the user's notes as a paged list with pull-to-refresh, load-more and long-press delete.
 * SmartRefreshLayout drives paging: onRefresh resets page to 1 and clears mDatas, onLoadMore moves
 * to the next page, and both call intData. intData appends its results through the adapter built
 * over mDatas. The page counter, mDatas and the empty-state view are shared by these callbacks, so
 * a failed load-more rolls page back and an empty first page swaps the list for AbnormalView. The
 * list reloads on creation, on every return to the screen, and from the empty-state button.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.ClassNotesAdaper;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.CommonBean;
import com.drarovik.yucai.entity.NotesLiseEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.store.activity.NetworkSchoolActivity;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class ClassNotesActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {


    private NavigationBar nbAgre;

    private RecyclerView classnotesRv;//主界面
    private ClassNotesAdaper classNotesAdaper;
    private List<NotesLiseEntity.DataBeanX.DataBean> mDatas = new ArrayList<>();
    private SmartRefreshLayout srlRefresh;
    /**
     * Page last requested, counted from 1 and sent as the server's "page" parameter.
     */
    private int page = 1;
    private AbnormalView mAbnormalView;//没有笔记时显示

    @Override
    protected int getContentView() {
        return R.layout.activity_class_notes2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // srlRefresh is assigned in initView, so this line needs super.onCreate to have run
        // initView already; autoRefresh then fires onRefresh for the first page.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {

        mAbnormalView = (AbnormalView) findViewById(R.id.av_nodata);//没有笔记的图标
        mAbnormalView.setOnBackListen(this);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.classnotes_rl);
        srlRefresh.setOnRefreshLoadMoreListener(this);

        classnotesRv = (RecyclerView) findViewById(R.id.classnotes_rv);

        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        classnotesRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given mDatas, and the long-press handler reads mDatas by position, so the
        // list must stay in step with what is shown.
        classNotesAdaper = new ClassNotesAdaper(this, R.layout.classnotes_iten, mDatas);
        classnotesRv.setAdapter(classNotesAdaper);
        classNotesAdaper.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                new AlertDialog.Builder(mContext).setTitle("删除").setMessage("是否确定删除笔记").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.d("取消删除");
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The note is looked up in mDatas at the pressed position only when the
                        // user confirms.
                        deletNotes(mDatas.get(position));

                    }
                }).show();
                return true;
            }
        });

    }

    public void deletNotes(final NotesLiseEntity.DataBeanX.DataBean dataBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", dataBean.getId());
        map.put("token", App.getToken());
        HttpClient.getInstance().post(this, "https://api.study-service.example/note/delete", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                // Removed from the list only after the server reports success; on error the note
                // stays visible and no message is shown.
                classNotesAdaper.remove(dataBean);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1 each time the user comes back, so notes added on another screen
        // appear.
        srlRefresh.autoRefresh();
    }

    private void intData(String mPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("token", App.getToken());
        //加载数据
        HttpClient.getInstance().post(this, "https://api.study-service.example/note", map, new BaseCallback<NotesLiseEntity>(NotesLiseEntity.class) {
            @Override
            public void onSuccess(final NotesLiseEntity result) {
                if (result.getData().getData().size() > 0) {
                    List<NotesLiseEntity.DataBeanX.DataBean> data = result.getData().getData();
                    classNotesAdaper.addAll(data);
                    onSuccessVisibility(srlRefresh, mAbnormalView, classnotesRv);

                } else if (mDatas.size() == 0) {//加载更多没有新笔记时保留已显示的笔记
                    onErrorVisibility(srlRefresh, mAbnormalView, classnotesRv);
                }
            }

            @Override
            public void onError(String msg) {
                if (page > 1) {
                    // Example: pages 1 and 2 are shown, load-more sets page to 3 and fails, page
                    // returns to 2, so the next load-more asks for page 3 again.
                    page--; // 加载更多失败:下次重新请求这一页
                }
                onErrorVisibility(srlRefresh, mAbnormalView, classnotesRv);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onFinished() {
                // Both are called because the same request serves refresh and load-more, and this
                // callback cannot tell which one started it.
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reset before clearing so the request below starts from the first page with an empty
        // list.
        page = 1;
        mDatas.clear();
        intData(page + "");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        intData(page + "");
    }

    @Override
    public void OnClickListener(View v) {
        // The empty view's button text decides the action: with "发现课程" it opens the course store,
        // otherwise it retries loading.
        if ("发现课程".equals(mAbnormalView.getButtonText())) {
            startActivity(new Intent(this, NetworkSchoolActivity.class));
        } else {
            srlRefresh.autoRefresh();
        }
    }
}
