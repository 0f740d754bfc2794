/*
 * Shows the lessons of one class, loaded from course/show, and opens the player on the tapped
 * lesson. All loading goes through the refresh header: onCreate, onRestart and the no-data button
 * call autoRefresh, and its listener runs initData. The reply fills the adapter, sets the class
 * name on the title bar and the adapter, and picks the list view or the no-data view.
 */
package com.drarovik.yucai.moudule.problem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.CourseCatalogAdapter;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.AuditionClassEntity;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.event.CoursePlayEvent;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 课程目录:班级的课时列表(播放、资料下载、视频缓存)
 */
public class CourseCatalogActivity extends BaseActivity implements OnRefreshListener, AbnormalView.OnButtonClickListener {
    private NavigationBar nbAgre;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rv;
    private AbnormalView avNodata;
    private CourseCatalogAdapter mAdapter;
    private List<LessonsBean> mDatas = new ArrayList<>();
    private String id;//班级ID
    /**
     * Starts empty and keeps the last name loaded, so a tap before the first reply passes "" to
     * the player.
     */
    private String className = "";

    /**
     * Puts the class id in the "id" extra, which initView reads back.
     */
    public static void startAction(String id, Context context) {
        Intent intent = new Intent(context, CourseCatalogActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_catalog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load uses the refresh listener, the same path as a manual pull, so srlRefresh
        // must already be set by initView at this point.
        srlRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rv = (RecyclerView) findViewById(R.id.rv);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        nbAgre.setOnBackListen(this);
        avNodata.setOnBackListen(this);
        srlRefresh.setEnableLoadMore(false);
        srlRefresh.setOnRefreshListener(this);

        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.question_bank_item_divider));
        rv.addItemDecoration(divider);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CourseCatalogAdapter(this, R.layout.coursecatalog_iten, mDatas);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            // Hands the player a copy of mDatas, so a later refresh that replaces the adapter rows
            // does not change the list being played. position indexes both lists: a tap on row 2
            // plays the third lesson and passes that lesson's teacher.
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //播放该课时(我的课程中的班级已购买,付费课时不锁定)
                CoursePlayActivity.startAction(new CoursePlayEvent()
                        .setPos(position)
                        .setBuy(true)
                        .setData(new ArrayList<>(mDatas))
                        .setClassId(id)
                        .setClassName(className)
                        .setTeacherName(mDatas.get(position).getTeacher()), mContext);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Posts the token, the class id and type "class". A successful reply replaces every row
     * instead of appending, so repeated refreshes never duplicate lessons.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("id", id);
        map.put("type", "class");
        HttpClient.getInstance().post(this, "https://api.examhost.example/course/show", map, new BaseCallback<AuditionClassEntity>(AuditionClassEntity.class) {
            @Override
            public void onSuccess(AuditionClassEntity result) {
                // info can be absent; the name from an earlier load then stays on the title bar
                // and in the adapter.
                if (result.getData().getInfo() != null) {
                    className = result.getData().getInfo().getName();
                    nbAgre.setTile(className);
                    mAdapter.setClass_name(className);
                }
                List<LessonsBean> lessons = result.getData().getLessons();
                // A null lessons list becomes an empty one, so the adapter is still cleared and
                // the no-data view shows.
                mAdapter.replaceAll(lessons == null ? new ArrayList<LessonsBean>() : lessons);
                // Checked after replaceAll because mDatas is the list the adapter was built on.
                // Zero lessons shows the same view as a failed request.
                if (mDatas.size() == 0) {
                    onErrorVisibility(srlRefresh, avNodata, rv);
                } else {
                    onSuccessVisibility(srlRefresh, avNodata, rv);
                }
            }

            @Override
            public void onError(String msg) {
                onErrorVisibility(srlRefresh, avNodata, rv);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {
                // The header is closed here, not in onSuccess or onError, so that either outcome
                // ends it.
                srlRefresh.finishRefresh();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //学习进度、下载状态可能已变化
        srlRefresh.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public void OnClickListener(View v) {
        srlRefresh.autoRefresh();
    }
}
