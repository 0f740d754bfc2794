/*
 * Runs the learning home screen: a block of shortcut rows that each open another screen, and two
 * non-scrolling lists of recent lessons and question-practice records, both filled from one
 * study-summary request. The first view creation triggers an automatic refresh, and that refresh,
 * like any later pull-down, calls inData. inData posts the token, then sets each list against its
 * empty-state view and replaces the adapter contents. Tapping a lesson posts a second request and
 * opens the course player at the returned index. Tapping a record loads the shared TopicClient
 * singleton with the record's settings before TopicActivity starts.
 */
package com.drarovik.yucai.moudule.learning.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.LearningRecordAdapter;
import com.drarovik.yucai.adapter.RecordAdapter;
import com.drarovik.yucai.adapter.RecycleViewDivider;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.CoursePlayBean;
import com.drarovik.yucai.entity.LearnHistoryEntity;
import com.drarovik.yucai.entity.RecordEntity;
import com.drarovik.yucai.entity.StudyLearnEntiy;
import com.drarovik.yucai.event.CoursePlayEvent;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.learning.activity.LearningRecordActivity;
import com.drarovik.yucai.moudule.learning.activity.SearchActivity;
import com.drarovik.yucai.moudule.learning.activity.SignInActivity;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.mine.activity.MessActivity;
import com.drarovik.yucai.moudule.mine.activity.MyLibraryActivity;
import com.drarovik.yucai.moudule.mine.activity.OfflineLibraryActivity;
import com.drarovik.yucai.moudule.problem.CacheActivity;
import com.drarovik.yucai.moudule.problem.CoursePlayActivity;
import com.drarovik.yucai.moudule.problem.MyCourseActivity;
import com.drarovik.yucai.moudule.problem.OfflineQuestionActivity;
import com.drarovik.yucai.moudule.problem.QuestionActivateActivity;
import com.drarovik.yucai.moudule.problem.QuestionMenuActivity;
import com.drarovik.yucai.moudule.problem.TopicBankActivity;
import com.drarovik.yucai.moudule.problem.TopicCollectActivity;
import com.drarovik.yucai.moudule.store.activity.NetworkSchoolActivity;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.drarovik.yucai.topic.view.TopicRecordActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.MyLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * The fragment is its own click, refresh and empty-state button listener, so the handlers below
 * switch on view id or button text instead of using one listener per view.
 */
public class LearningFragment extends Fragment implements View.OnClickListener, OnRefreshListener,
        AbnormalView.OnButtonClickListener {
    /**
     * Kept across onCreateView calls so that inflation, view binding and the first refresh happen
     * only once for this fragment instance.
     */
    private View rootView;
    private ImageView mIvmess;
    private View learningfgSearchIv;
    private LinearLayout llOfflineCourse,llQuestionDirectory,llLearningRecord;
    private LinearLayout llQuestionActivation,llPaperCollection,llOfflineQuestion;
    private LinearLayout llProblemRecord,llMyCourse,llMyLibrary,llOfflineLibrary;
    private Button learningfgQdBt;

    private RecyclerView rv1, rv2;
    /**
     * These lists are handed to the adapters at construction, and the item click handlers read the
     * tapped entry from them by position.
     */
    private List<LearnHistoryEntity> data1 = new ArrayList<>();
    private List<RecordEntity> data2 = new ArrayList<>();
    private LearningRecordAdapter mAdapter1;
    private RecordAdapter mAdapter2;
    private SmartRefreshLayout mSmartRefreshLayout;
    private AbnormalView avNodata1, avNodata2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).replace(R.color.ActionBarColor);
        // Only the first call inflates and binds. autoRefresh then fires onRefresh, which starts
        // the first inData load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_learning, container, false);
            initView();
            mSmartRefreshLayout.autoRefresh();
        }
        // A cached root can still be attached to the container it was last shown in. A view may
        // have only one parent, so it is detached here, or adding it again would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        mSmartRefreshLayout = rootView.findViewById(R.id.srl_refresh);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mIvmess=rootView.findViewById(R.id.learningfg_mess_iv);
        learningfgSearchIv=rootView.findViewById(R.id.learningfg_search_iv);
        learningfgSearchIv.setOnClickListener(this);
        learningfgQdBt=rootView.findViewById(R.id.learningfg_qd_bt);//签到中心

        llOfflineCourse=rootView.findViewById(R.id.ll_offline_course);//离线课程
        llQuestionDirectory=rootView.findViewById(R.id.ll_question_directory);//考点目录
        llLearningRecord=rootView.findViewById(R.id.ll_learning_record);//课程学习记录
        llQuestionActivation=rootView.findViewById(R.id.ll_question_activation);//激活码兑换
        llPaperCollection=rootView.findViewById(R.id.ll_paper_collection);//试卷题目收藏
        llOfflineQuestion=rootView.findViewById(R.id.ll_offline_question);//离线题目
        llProblemRecord=rootView.findViewById(R.id.ll_problem_record);//做题记录
        llMyCourse=rootView.findViewById(R.id.ll_my_course);//我的课程
        llMyLibrary=rootView.findViewById(R.id.ll_my_library);//我的文库
        llOfflineLibrary=rootView.findViewById(R.id.ll_offline_library);//离线文库

        rv1 = rootView.findViewById(R.id.rv1);
        avNodata1 = rootView.findViewById(R.id.av_nodata1);
        // Each empty-state view routes its button taps to OnClickListener(View) further down.
        avNodata1.setOnBackListen(this);
        rv2 = rootView.findViewById(R.id.rv2);
        avNodata2 = rootView.findViewById(R.id.av_nodata2);
        avNodata2.setOnBackListen(this);

        mIvmess.setOnClickListener(this);
        llMyLibrary.setOnClickListener(this);
        llOfflineLibrary.setOnClickListener(this);
        llMyCourse.setOnClickListener(this);
        llProblemRecord.setOnClickListener(this);
        llOfflineQuestion.setOnClickListener(this);
        llPaperCollection.setOnClickListener(this);
        llQuestionDirectory.setOnClickListener(this);
        llQuestionActivation.setOnClickListener(this);
        llOfflineCourse.setOnClickListener(this);
        learningfgQdBt.setOnClickListener(this);
        llLearningRecord.setOnClickListener(this);

        // One divider instance is added as the item decoration of both lists.
        RecycleViewDivider divider = new RecycleViewDivider(getContext(),
                LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.question_bank_item_divider));
        rv1.addItemDecoration(divider);
        rv2.addItemDecoration(divider);
        MyLinearLayoutManager myLayoutManager1 = new MyLinearLayoutManager(getContext());
        myLayoutManager1.setScrollEnabled(false);
        rv1.setLayoutManager(myLayoutManager1);
        mAdapter1 = new LearningRecordAdapter(getContext(), R.layout.learning_record_item, data1);
        rv1.setAdapter(mAdapter1);

        MyLinearLayoutManager myLayoutManager2 = new MyLinearLayoutManager(getContext());
        myLayoutManager2.setScrollEnabled(false);
        rv2.setLayoutManager(myLayoutManager2);
        mAdapter2 = new RecordAdapter(getContext(), R.layout.topic_record_item, data2);
        rv2.setAdapter(mAdapter2);

        mAdapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A lesson tap does not open a screen directly; initLessons fetches the course
                // data first and opens the player from the reply.
                initLessons(data1.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mAdapter2.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The record tap stores everything on the shared TopicClient singleton before
                // starting TopicActivity: record id, continue flag, answer mode, endpoints, and
                // finally the request parameters.
                TopicClient.getInstance().setmRecordId(data2.get(position).getRecords_id());
                TopicClient.getInstance().getmTopicManager().setmContinue(true);
                // With status "0" the old answers are shown and a save endpoint is set below. Any
                // other status, for example "1", turns that flag off and leaves the submit URL
                // null.
                if ("0".equals(data2.get(position).getStatus())) {
                    TopicClient.getInstance().getmTopicManager().setOldShowAnswer(true);
                } else {
                    TopicClient.getInstance().getmTopicManager().setOldShowAnswer(false);
                }
                Map<String, Object> par = new HashMap<>();
                par.put("token",App.getToken());
                // recordsId is read back from the singleton that was set two lines above, so it
                // matches the tapped record.
                par.put("recordsId", TopicClient.getInstance().getmRecordId());
                // A non-empty paper id picks the paper endpoints and adds paperId to the
                // parameters. A null or empty paper id picks the knowledge-point endpoints, and
                // the parameters then hold only token and recordsId.
                if (!TextUtils.isEmpty(data2.get(position).getPaper_id())) {
                    TopicClient.getInstance().setmCnID(data2.get(position).getPaper_id());
                    TopicClient.getInstance().setUrl("https://api.study-service.example/Paper/recordsItemsList");
                    TopicClient.getInstance().setSubmit_url("0".equals(data2.get(position).getStatus()) ?
                            "https://api.study-service.example/paper/savePaperRecords" : null);

                    par.put("paperId", TopicClient.getInstance().getmCnID());
                } else {
                    TopicClient.getInstance().setUrl(
                            "https://api.study-service.example/Know/recordsItemsList");
                    TopicClient.getInstance().setSubmit_url("0".equals(data2.get(position).getStatus()) ?
                            "https://api.study-service.example/know/saveRecords" : null);
                }
                // The map is installed after every put, so it is complete when TopicActivity is
                // launched.
                TopicClient.getInstance().setPam(par);
                getContext().startActivity(new Intent(getContext(), TopicActivity.class));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Each id maps to exactly one destination. Unknown ids fall through to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.learningfg_search_iv:
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.learningfg_mess_iv:
                App.startActivity(getActivity(), MessActivity.class);
                break;
            case R.id.ll_my_course:
                App.startActivity(getActivity(), MyCourseActivity.class);
                break;
            case R.id.ll_offline_course:
                // Offline courses go through a storage permission request instead of opening
                // straight away.
                goCache();
                break;
            case R.id.ll_learning_record:
                App.startActivity(getActivity(),LearningRecordActivity.class);
                break;
            case R.id.ll_question_directory:
                App.startActivity(getActivity(),QuestionMenuActivity.class);
                break;
            case R.id.ll_offline_question:
                App.startActivity(getActivity(), OfflineQuestionActivity.class);
                break;
            case R.id.ll_paper_collection:
                App.startActivity(getActivity(),TopicCollectActivity.class);
                break;
            case R.id.ll_problem_record:
                App.startActivity(getActivity(),TopicRecordActivity.class);
                break;
            case R.id.ll_question_activation:
                App.startActivity(getActivity(),QuestionActivateActivity.class);
                break;
            case R.id.ll_my_library:
                App.startActivity(getActivity(), MyLibraryActivity.class);
                break;
            case R.id.ll_offline_library:
                App.startActivity(getActivity(), OfflineLibraryActivity.class);
                break;
            case R.id.learningfg_qd_bt:
                App.startActivity(getActivity(), SignInActivity.class);
                break;
            default:
                break;
        }
    }
    public void inData() {
        //登录后用户内容
        if (!TextUtils.isEmpty(App.getToken())) {
            Map<String, Object> pam = new HashMap<>();
            pam.put("token", App.getToken());
            // One request returns both the lesson history and the question records.
            HttpClient.getInstance().post(getContext(), "https://api.study-service.example/index/study", pam, new BaseCallback<StudyLearnEntiy>(StudyLearnEntiy.class) {
                @Override
                public void onSuccess(StudyLearnEntiy result) {
                    List<LearnHistoryEntity> learnHistory = result.getData().getLearnHistory();
                    List<RecordEntity> question = result.getData().getQuestion();
                    // Each list is decided on its own. With 3 lessons and 0 records, rv1 is shown
                    // and avNodata1 hidden, while rv2 is hidden and avNodata2 shown.
                    if (learnHistory != null && learnHistory.size() > 0) {
                        onSuccessVisibility(mSmartRefreshLayout, avNodata1, rv1);
                    } else {
                        onErrorVisibility(mSmartRefreshLayout, avNodata1, rv1);
                    }
                    if (question != null && question.size() > 0) {
                        onSuccessVisibility(mSmartRefreshLayout, avNodata2, rv2);
                    } else {
                        onErrorVisibility(mSmartRefreshLayout, avNodata2, rv2);
                    }
                    // Adapter contents are replaced after the visibility changes, so an empty
                    // result also clears the old rows.
                    mAdapter1.replaceAll(learnHistory);
                    mAdapter2.replaceAll(question);
                }

                @Override
                public void onError(String msg) {
                    // A failed request shows both empty-state views and ends the refresh as
                    // unsuccessful.
                    onErrorVisibility(mSmartRefreshLayout, avNodata1, rv1);
                    onErrorVisibility(mSmartRefreshLayout, avNodata2, rv2);
                }

                @Override
                public void onCancelled(Callback.CancelledException exception) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            mSmartRefreshLayout.finishRefresh(false);
            mSmartRefreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Posts the tapped entry's class id and lesson id with the token. The reply supplies the
     * lesson list and the start index for the course player.
     */
    private void initLessons(LearnHistoryEntity his) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("classId", his.getClass_id());
        pam.put("lessonId", his.getLesson_id());
        HttpClient.getInstance().post(getContext(), "https://api.study-service.example/user/learn", pam, new BaseCallback<CoursePlayBean>(CoursePlayBean.class) {
            @Override
            public void onSuccess(CoursePlayBean result) {
                // getContext() returns null once the fragment is detached. Stopping here avoids
                // starting the player after the user has left the screen.
                if (getContext() == null) {
                    return;//已离开页面
                }
                // The index arrives as a string and is parsed to the start position, so "2" opens
                // lesson position 2. The buy flag is always passed as true from this screen.
                CoursePlayActivity.startAction(new CoursePlayEvent()
                        .setPos(Integer.parseInt(result.getData().getIndex()))
                        .setTeacherName(result.getData().getTeacherName())
                        .setClassName(result.getData().getClassName())
                        .setData(result.getData().getLessons())
                        .setBuy(true), getContext());
            }

            @Override
            public void onError(String msg) {
                // Only the error path tells the user anything; the message is shown as a toast.
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException exception) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down runs the same load as the first automatic refresh.
        inData();
    }

    @Override
    public void OnClickListener(View view) {
        // Both empty-state views share this callback, so it routes by the button's label instead
        // of its id. The two literals must match the labels exactly, and any other text does
        // nothing.
        switch (((Button)view).getText().toString()){
            case "发现题库":
                App.startActivity(getActivity(), TopicBankActivity.class);
                break;
            case "发现课程":
                App.startActivity(getActivity(), NetworkSchoolActivity.class);
                break;
            default:break;
        }
    }

    /**
     * RxPermissions requestEach emits one Permission per requested permission, and only one is
     * requested here. Only a granted result opens CacheActivity.
     */
    private void goCache() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            LogUtil.d("用户已经同意该权限");
                            App.startActivity(getActivity(), CacheActivity.class);
                        } else if (permission.shouldShowRequestPermissionRationale){
                            LogUtil.d("用户已经拒绝该权限");
                        } else {
                            LogUtil.d("用户已经拒绝该权限");                           }
                    }
                });
    }


    /**
     * Marks the refresh as successful, hides the empty-state view and shows the list.
     */
    public void onSuccessVisibility(SmartRefreshLayout srlRefresh, AbnormalView mAbnormalView, View view) {
        srlRefresh.finishRefresh();
        srlRefresh.finishLoadMore();
        mAbnormalView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The opposite of onSuccessVisibility: it marks the refresh as failed, shows the empty-state
     * view and hides the list.
     */
    public void onErrorVisibility(SmartRefreshLayout srlRefresh, AbnormalView mAbnormalView, View view) {
        srlRefresh.finishRefresh(false);
        srlRefresh.finishLoadMore(false);
        mAbnormalView.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);

    }
    @Override
    public void onResume() {
        super.onResume();
        // unreadCount is compared as a string. Exactly "0" selects the message icon. Any other
        // value, including null (since "0".equals(null) is false), selects message1. This runs on
        // every resume, so the icon follows the latest count.
        if (!"0".equals(MainActivity.unreadCount)){
            mIvmess.setImageResource(R.mipmap.message1);
        }else {
            mIvmess.setImageResource(R.mipmap.message);
        }
    }

}
