/*
 * Shows the user's notes as a paged list with pull-to-refresh and load-more. A 1-based page
 * counter drives requests. Refresh resets it to 1 and clears the adapter. Load-more increments it.
 * A failed load-more rolls it back. A long press asks for confirmation and deletes a note on the
 * server, then removes it from the list. The list reloads each time the activity is restarted.
 */
package com.drarovik.yucai.moudule.problem;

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
import com.drarovik.yucai.utlis.AppToast;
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

public class QuestionNotesActivity extends BaseActivity implements OnRefreshLoadMoreListener, AbnormalView.OnButtonClickListener {

    private NavigationBar nbAgre;
    private SmartRefreshLayout questionnotesRl;
    private RecyclerView questionnotesRv;
    private AbnormalView avNodata;
    /**
     * Page last requested: 1 after a refresh, raised by each load-more, and lowered again when
     * that load fails.
     */
    private int page = 1;
    /**
     * Handed to the adapter at construction; the empty checks in the request callbacks read this
     * list to decide whether notes are already on screen.
     */
    private List<NotesLiseEntity.DataBeanX.DataBean> mDatas = new ArrayList<>();
    private ClassNotesAdaper classNotesAdaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        questionnotesRl.autoRefresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_question_notes;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        questionnotesRl = (SmartRefreshLayout) findViewById(R.id.questionnotes_rl);
        questionnotesRv = (RecyclerView) findViewById(R.id.questionnotes_rv);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
        // Both the empty view's button and the navigation bar's back control report to
        // OnClickListener below.
        avNodata.setOnBackListen(this);
        nbAgre.setOnBackListen(this);
        questionnotesRl.setOnRefreshLoadMoreListener(this);
        questionnotesRv.setLayoutManager(new LinearLayoutManager(this));
        classNotesAdaper = new ClassNotesAdaper(this, R.layout.classnotes_iten, mDatas);
        questionnotesRv.setAdapter(classNotesAdaper);
        classNotesAdaper.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {

                new AlertDialog.Builder(mContext)
                        .setTitle("删除")
                        .setMessage("是否确定删除笔记")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                LogUtil.d("取消删除");
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The position comes from the long-pressed row and is read only
                                // when the user confirms.
                                deletNotes(mDatas.get(position));
                            }
                        })
                        .show();


                return true;
            }
        });
    }

    private void intData(String mPage) {
        Map<String, Object> map = new HashMap<>();
        // Sent as a string, e.g. page 3 becomes "3".
        map.put("page", mPage);
        map.put("token", App.getToken());
        HttpClient.getInstance().post(this, "https://api.quizbank.example/note", map, new BaseCallback<NotesLiseEntity>(NotesLiseEntity.class) {

            @Override
            public void onSuccess(NotesLiseEntity result) {
                // A non-empty page is appended. An empty page shows the empty view only when
                // nothing is loaded, so reaching the last page during load-more keeps the notes
                // already shown.
                if (result.getData().getData().size() > 0) {
                    List<NotesLiseEntity.DataBeanX.DataBean> data = result.getData().getData();
                    classNotesAdaper.addAll(data);
                    onSuccessVisibility(questionnotesRl, avNodata, questionnotesRv);
                } else if (mDatas.isEmpty()) {// 加载更多到最后一页时保留已有笔记
                    onErrorVisibility(questionnotesRl, avNodata, questionnotesRv);
                }
            }

            @Override
            public void onError(String msg) {
                // Example: load-more from page 2 raises page to 3; if that fails, page drops back
                // to 2, so the next load-more asks for page 3 again.
                if (page > 1) page--;// 加载更多失败,下次仍取这一页
                if (mDatas.isEmpty()) onErrorVisibility(questionnotesRl, avNodata, questionnotesRv);

            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onFinished() {
                // Both are ended because onFinished cannot tell whether the request came from a
                // refresh or a load-more.
                questionnotesRl.finishRefresh();
                questionnotesRl.finishLoadMore();
            }
        });
    }


    public void deletNotes(final NotesLiseEntity.DataBeanX.DataBean dataBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", dataBean.getId());
        map.put("token", App.getToken());
        HttpClient.getInstance().post(this, "https://api.quizbank.example/note/delete", map, new BaseCallback<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(CommonBean result) {
                // The row is removed only after the server confirms; on error it stays and the
                // message is shown.
                classNotesAdaper.remove(dataBean);

            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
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
        // Reloads from page 1 whenever the user comes back, so notes changed on other screens
        // appear.
        questionnotesRl.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // Emptied before the request so the fetched page 1 is not appended after old rows.
        classNotesAdaper.clear();
        intData(page + "");

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        intData(page + "");
    }

    @Override
    public void OnClickListener(View view) {
        // The empty view's button text selects the action: "发现题库" opens the topic bank, and any
        // other text, including calls from the navigation bar, starts a new refresh.
        if ("发现题库".equals(avNodata.getButtonText())) {
            startActivity(new Intent(this, TopicBankActivity.class));
        } else {
            questionnotesRl.autoRefresh();
        }

    }
}
