/*
 * Runs one question-answering session over the topic list held by the TopicClient singleton. The
 * list is either already there (url empty) or fetched from url, then shown one topic per page
 * through TopicPagerAdapter. Page changes and EventBus TopicEvents both drive setUi, which
 * refreshes the counters, the shared stem and the navigation and submit buttons. In paper mode a
 * TopicTimer counts the exam time down and asks for submission at zero. Submitting goes through
 * showTopicDialog; forTopic tallies the answers into a TopicResultEvent and clears each answered
 * topic, and submit saves it to submit_url before TopicResultActivity is opened with a sticky
 * event.
 */
package com.drarovik.yucai.topic.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.event.TopicResultEvent;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.mine.activity.TopicBackActivity;
import com.drarovik.yucai.moudule.problem.TopicNotesActivity;
import com.drarovik.yucai.moudule.problem.TopicResultActivity;
import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.topic.model.TopicBean;
import com.drarovik.yucai.topic.model.TopicEvent;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.utlis.TimeUtils;
import com.drarovik.yucai.view.FilterPopupWindow.TitlePopup;
import com.drarovik.yucai.view.MenuPoupWindow;
import com.drarovik.yucai.view.rich.RichText;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 做题主activity
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily by showTopicDialog and then reused for every dialog type. submit dismisses
     * it, so submit may only run after showTopicDialog has created it; every caller here is one of
     * its button listeners.
     */
    private Dialog dialog;

    private TopicPagerAdapter mAdapter;

    /**
     * Used only to delay the auto-advance in handEvent. Being static, it is shared by every
     * instance of this activity.
     */
    private static Handler handler = new Handler();

    /**
     * Remaining exam time in milliseconds. initEvent sets it from the minute value, each timer
     * tick lowers it by 1000, and forTopic subtracts it from the full exam time to get the time
     * used.
     */
    private long time;

    /**
     * Fetch endpoint copied from TopicClient. When it is empty, the topics are already stored in
     * TopicClient and no request is made.
     */
    private String url = "";

    /**
     * Save endpoint copied from TopicClient. Its value picks the JSON form in forTopic and the
     * extra parameters in submit. When it is empty, results are shown locally without any request.
     */
    private String submit_url = "";

    /**
     * Only created in paper mode with an exam time; otherwise it stays null, which is why
     * onDestroy checks it before cancelling.
     */
    private TopicTimer mTimer;

    /**
     * When false, the back key leaves at once without the leave dialog. initIntent clears it
     * unless the topic manager reports isOldShowAnswer.
     */
    private boolean isShow = true;

    /**
     * Runs on the main thread. A jump event moves straight to event.sheet. Any other event
     * schedules a move to the next page after 800 ms, unless the current page is already the last
     * topic.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handEvent(TopicEvent event) {
        if(event.isjumpPos){
            pager.setCurrentItem(event.sheet);//直接跳转到指定题
        }else {
            // Comparing with size minus one means the last page never schedules an advance. With 5
            // topics, page 4 is left where it is.
            if (pager.getCurrentItem() != TopicClient.getInstance().getmTopic().size() - 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The current item is read again when the runnable fires, so if the user
                        // swiped during the 800 ms delay, the advance is counted from the new
                        // page.
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                }, 800);//延迟800ms滑动下题
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard is needed because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initIntent must run before initEvent and the url check below, because both of them read
        // the url it copies.
        initIntent();
        initEvent();
        if (TextUtils.isEmpty(url)) {//题目已传递过来无需网络获取题目
            initAdapter();
        } else {
            initData();
        }
    }

    private void initIntent() {
        url = TopicClient.getInstance().getUrl();
        submit_url = TopicClient.getInstance().getSubmit_url();
        if(!TopicClient.getInstance().getmTopicManager().isOldShowAnswer()){//非错题看答案模式下isShow = false;
            isShow = false;
        }
    }

    /**
     * Shows a loading dialog, then posts TopicClient's parameters to url and stores the returned
     * list back in TopicClient. The adapter is built in onFinished, which follows both success and
     * error, so the screen is always set up once the request ends.
     */
    private void initData() {
        ProgressDialogUtil.getInstance().startLoad(mContext, "正在加载中...");
        HttpClient.getInstance().post(mContext, url, TopicClient.getInstance().getPam(), new BaseCallback<TopicBean>(TopicBean.class) {
            @Override
            public void onSuccess(TopicBean result) {
                List<ChapterHomeworkResult> data = result.getData().getList();
                TopicClient.getInstance().setmTopic(data);
                // Only the knowledge item-list and paper item-list endpoints carry a record id.
                // submit later sends it as recordsId to the chapter and paper save endpoints.
                if (url.equals("https://api.quizbank.example/know/getItemsList") || url.equals("https://api.quizbank.example/paper/itemsList")) {
                    TopicClient.getInstance().setmRecordId(result.getData().getRecordsId());//获取id
                }
            }

            @Override
            public void onError(String msg) {
                // On failure the shared session state is cleared before the message is shown;
                // initAdapter then runs on whatever list TopicClient holds afterwards.
                TopicClient.getInstance().clear();
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException exception) {

            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.getInstance().stopLoad();
                initAdapter();
            }
        });
    }

    /**
     * For an empty list, shows the no-questions text with a count of 0 and attaches no adapter.
     * Otherwise it builds the adapter over the shared list and topic manager.
     */
    private void initAdapter() {
        if (TopicClient.getInstance().getmTopic().size() == 0) {
            tvOptType.setText("暂无试题！");
            tvSize.setText("0");
        } else {
            mAdapter = new TopicPagerAdapter(getSupportFragmentManager(), TopicClient.getInstance().getmTopic(),
                    TopicClient.getInstance().getmTopicManager());
            // The off-screen page limit is capped at 10. With 25 topics, ten pages on each side
            // stay loaded; with 6 topics, the limit is 6, so every page stays loaded.
            if (TopicClient.getInstance().getmTopic().size() > 10) {
                pager.setOffscreenPageLimit(10);//试题总数大于10时加载10条 其他为全部加载
            } else {
                pager.setOffscreenPageLimit(TopicClient.getInstance().getmTopic().size());
            }
            pager.setAdapter(mAdapter);
            // setUi is called for page 0 directly, so the header and buttons match the first topic
            // as soon as the adapter is attached.
            setUi(0);
        }
    }

    /**
     * ui事件
     */
    private void initEvent() {
        // Every page selection refreshes the header and the navigation buttons through setUi.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                setUi(page);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The countdown runs only when the topic manager's ismManner is false and url is the paper
        // item-list endpoint.
        if (!TopicClient.getInstance().getmTopicManager().ismManner() && "https://api.quizbank.example/paper/itemsList".equals(url)) {//试卷模式下且存在考试时间时
            // getmTimer must hold a whole number of minutes here, because Long.parseLong throws on
            // anything else. For example, 90 minutes becomes 5,400,000 ms, and the timer ticks
            // once per second.
            long mtimer = Long.parseLong(TopicClient.getInstance().getmTimer());//获取到的时间单位为分钟
            time = mtimer * 60 * 1000;//转成毫秒
            mTimer = new TopicTimer(time, 1000);
            mTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
        dialog = null;
        if (mTimer != null) {
            // Cancelling stops further ticks, so onFinish cannot open the submit dialog after the
            // activity is gone.
            mTimer.cancel();//离开时倒计时随之结束
        }
        mTimer = null;
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_activity;
    }

    private ImageButton ivTopLeft;
    private ImageView ivTopTime;
    private TextView tvTopName;
    private LinearLayout llShareStem;
    private ScrollView svContent;
    private RichText tvPcontent;
    private TextView tvOptType;
    private LinearLayout llNumber;
    private TextView tvShowSize;
    private TextView tvSize;
    /**
     * pager, tvOptType and tvSize are used by initEvent and initAdapter, so initView must have
     * bound them before those run.
     */
    private CustomViewPager pager;
    private LinearLayout llBottom;
    private ImageButton ibLeft;
    private LinearLayout llSheet;
    private TextView tvSheet;
    private LinearLayout llCollection;
    private TextView tvCollection;
    private LinearLayout llSubmit;
    private TextView tvSubmit;
    private ImageButton ibRight;
    private TextView tvNotes, tvFeedBack;

    @Override
    protected void initView() {
        // Binds every header, body and bottom-bar view, then routes all clickable ones to this
        // activity's onClick.
        ivTopLeft = (ImageButton) findViewById(R.id.iv_top_left);
        tvTopName = (TextView) findViewById(R.id.tv_top_name);
        llShareStem = (LinearLayout) findViewById(R.id.ll_share_stem);
        svContent = (ScrollView) findViewById(R.id.sv_content);
        tvPcontent = (RichText) findViewById(R.id.tv_pcontent);
        tvOptType = (TextView) findViewById(R.id.tv_opt_type);
        llNumber = (LinearLayout) findViewById(R.id.ll_number);
        tvShowSize = (TextView) findViewById(R.id.tv_show_size);
        tvSize = (TextView) findViewById(R.id.tv_size);
        pager = (CustomViewPager) findViewById(R.id.pager);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ibLeft = (ImageButton) findViewById(R.id.ib_left);
        llSheet = (LinearLayout) findViewById(R.id.ll_sheet);
        tvSheet = (TextView) findViewById(R.id.tv_sheet);
        llCollection = (LinearLayout) findViewById(R.id.ll_collection);
        tvCollection = (TextView) findViewById(R.id.tv_collection);
        llSubmit = (LinearLayout) findViewById(R.id.ll_submit);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        ibRight = (ImageButton) findViewById(R.id.ib_right);
        // Despite its id, this view is an ImageView; clicking it opens the feedback/notes popup
        // menu.
        ivTopTime = (ImageView) findViewById(R.id.tv_top_time);
        //笔记和反馈按钮
        tvNotes = (TextView) findViewById(R.id.tv_notes);
        tvFeedBack = (TextView) findViewById(R.id.tv_feedback);

        ivTopTime.setOnClickListener(this);
        tvNotes.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
        ivTopLeft.setOnClickListener(this);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        tvSheet.setOnClickListener(this);

        //收藏按钮只有当题目集和试卷为在线获取时才显示
        if (TextUtils.isEmpty(TopicClient.getInstance().getUrl()) && TextUtils.isEmpty(TopicClient.getInstance().getSubmit_url())) {
            // The favourites control is hidden when neither a fetch nor a save endpoint is set, so
            // it shows only for sessions tied to the server.
            llCollection.setVisibility(View.GONE);
        }
    }

    //弹窗
    private MenuPoupWindow menuPoupWindow;
    private TitlePopup titlePopup;

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view by identity against the bound fields.
        if (v == ivTopLeft) {
            onBackPressed();
        } else if (v == ibLeft) {
            // The previous and next buttons stop at index 0 and at the last index, so they never
            // move the pager out of range.
            if (pager.getCurrentItem() != 0) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        } else if (v == ibRight) {
            if (pager.getCurrentItem() != TopicClient.getInstance().getmTopic().size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        } else if (v == llSubmit) {
            showTopicDialog(1);
        } else if (v == tvCollection) {
            // Before a favourite request is sent, the list must be non-empty and the current index
            // must hold a topic.
            if (TopicClient.getInstance().getmTopic().size() > 0 && TopicClient.getInstance().getmTopic().get(pager.getCurrentItem()) != null) {
                collectionTopic(pager.getCurrentItem());
            } else {
                AppToast.showToast("暂无试题！");
            }
        } else if (v == tvSheet) {
            // The sheet screen receives the current index under "sheet". Jumps back to a chosen
            // topic arrive through handEvent when a TopicEvent with isjumpPos is posted.
            Intent intent = new Intent(mContext, TopicSheetActivity.class);
            intent.putExtra("sheet", pager.getCurrentItem());
            startActivity(intent);
        }
        //popwindow
        else if (v == ivTopTime) {
            // A new popup is built on each click. It dismisses itself first, then opens feedback
            // for tv_fk or notes for tv_bj, with the same empty-list guard as the buttons below.
            menuPoupWindow = new MenuPoupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuPoupWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_fk:
                            if (TopicClient.getInstance().getmTopic().size() > 0 && TopicClient.getInstance().getmTopic().get(pager.getCurrentItem()) != null) {
                                TopicBackActivity.startAction(TopicClient.getInstance().getmTopic().get(pager.getCurrentItem()), mContext);
                            } else {
                                AppToast.showToast("暂无试题！");
                            }
                            break;
                        case R.id.tv_bj:
                            if (TopicClient.getInstance().getmTopic().size() > 0 && TopicClient.getInstance().getmTopic().get(pager.getCurrentItem()) != null) {
                                TopicNotesActivity.startAction(TopicClient.getInstance().getmTopic().get(pager.getCurrentItem()), mContext);
                            } else {
                                AppToast.showToast("暂无试题！");
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            menuPoupWindow.show(findViewById(R.id.tv_top_time));
        } else if (v == tvNotes) {
            if (TopicClient.getInstance().getmTopic().size() > 0 && TopicClient.getInstance().getmTopic().get(pager.getCurrentItem()) != null) {
                TopicNotesActivity.startAction(TopicClient.getInstance().getmTopic().get(pager.getCurrentItem()), mContext);
            } else {
                AppToast.showToast("暂无试题！");
            }
        } else if (v == tvFeedBack) {
            if (TopicClient.getInstance().getmTopic().size() > 0 && TopicClient.getInstance().getmTopic().get(pager.getCurrentItem()) != null) {
                TopicBackActivity.startAction(TopicClient.getInstance().getmTopic().get(pager.getCurrentItem()), mContext);
            } else {
                AppToast.showToast("暂无试题！");
            }
        }

    }

    /**
     * 创建提交弹出菜单
     *
     * @param type 1:提交按钮 3：返回按钮 2:倒计时提交
     */
    private void showTopicDialog(final int type) {
        // The dialog is reused, but the title, texts and both listeners are set again on every
        // call. This way the type passed most recently decides what the buttons do.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.SelectPhotoDialogTheme);
            dialog.setContentView(R.layout.chapter_dialog);
        }

        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        switch (type) {
            case 1:
                title.setText("确定提交");
                content.setText("您要提交本次答题吗？");
                break;
            case 2:
                title.setText("确定提交");
                content.setText("您的考试时间结束,是否提交试卷?");
                break;
            case 3:
                title.setText("确定离开");
                content.setText("答题未完成，您确定要离开本次答题吗？");
                break;
            default:
                break;
        }

        Button confirm_btn = (Button) dialog.findViewById(R.id.tv_sure);
        Button cancel_btn = (Button) dialog.findViewById(R.id.tv_cancle);
        switch (type) {
            case 1:
                confirm_btn.setText("提交");
                cancel_btn.setText("取消");
                break;
            case 2:
                confirm_btn.setText("提交");
                cancel_btn.setText("退出");
                break;
            case 3:
                confirm_btn.setText("确定");
                cancel_btn.setText("取消");
                break;
            default:
                break;
        }

        // For submit (1) and time-up (2), with no submit_url the tally is posted as a sticky event
        // and the result screen opened locally; otherwise it is saved with status 1. For leave
        // (3), with no submit_url the activity just closes; otherwise it is saved with status 0.
        // Calling forTopic also clears the current answers from the topics.
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 1:
                        if (TextUtils.isEmpty(submit_url)) {
                            EventBus.getDefault().postSticky(forTopic());
                            startActivity(new Intent(mContext, TopicResultActivity.class));
                            dialog.dismiss();
                            finish();
                        } else {
                            submit(1, forTopic());
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(submit_url)) {
                            EventBus.getDefault().postSticky(forTopic());
                            startActivity(new Intent(mContext, TopicResultActivity.class));
                            dialog.dismiss();
                            finish();
                        } else {
                            submit(1, forTopic());
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(submit_url)) {
                            dialog.dismiss();
                            finish();
                        } else {
                            submit(0, forTopic());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Cancel on time-up still leaves: with a submit_url it saves the answers with status 0,
        // and submit then finishes. With no submit_url, the dialog simply closes and the user
        // stays on the page.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 1:
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(submit_url)) {
                            submit(0, forTopic());
                        }
                        break;
                    case 3:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        // Touching outside cannot dismiss the dialog, so a choice has to be made with one of its
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sends the topic at pos, with its identifiers and current answer, to the favourites endpoint.
     * A reply data of 0 means the favourite was removed and 1 means it was added; the local
     * is_favorites flag is set to match.
     */
    private void collectionTopic(final int pos) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("subjectId", TopicClient.getInstance().getmSubjectId());
        pam.put("itemId", TopicClient.getInstance().getmTopic().get(pos).getItem_id());
        pam.put("pid", TopicClient.getInstance().getmTopic().get(pos).getPid());
        pam.put("type", TopicClient.getInstance().getmTopic().get(pos).getType());
        pam.put("mainType", TopicClient.getInstance().getmTopic().get(pos).getMain_type());
        pam.put("userAnswer", TopicClient.getInstance().getmTopic().get(pos).getU_answer());

        HttpClient.getInstance().post(mContext, "https://api.quizbank.example/Items/favorites", pam, new BaseCallback<String>(String.class) {
            // This flag becomes true only when the reply has a data field. onFinished then
            // refreshes the label through setUi; errors and replies that cannot be parsed change
            // nothing.
            private boolean res = false;

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("data")) {
                        res = true;
                        if (obj.getInt("data") == 0) {//0为取消1为收藏
                            AppToast.showToast("取消收藏成功！");
                            TopicClient.getInstance().getmTopic().get(pos).setIs_favorites("0");
                        } else {
                            AppToast.showToast("收藏成功！");
                            TopicClient.getInstance().getmTopic().get(pos).setIs_favorites("1");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException exception) {

            }

            @Override
            public void onFinished() {
                if (res) {
                    setUi(pos);
                }
            }
        });
    }

    /**
     * 提交封装
     */
    private TopicResultEvent forTopic() {
        // Walks every topic. It counts the answered ones in total and wrong ones in error, with
        // buckets per main type 6 and 7 or per type 1 to 5. It adds up scores, appends the JSON
        // form matching submit_url, and then moves each answer into the last_* fields so the next
        // session starts blank.
        StringBuilder data = new StringBuilder("[");
        int error = 0, total = 0, user_time = 0, totaldan = 0, danerror = 0, totaldou = 0,
                douerror = 0, totalbudin = 0, budinerror = 0, totalpan = 0, panerror = 0, totalwen = 0,
                wenerror = 0, totalgxtg = 0, gxtgerror = 0, totalgxda = 0, gxdaerror = 0;
        double score = 0;
        boolean isShowScore = false;
        if ("https://api.quizbank.example/paper/savePaperRecords".equals(submit_url)
                && !TextUtils.isEmpty(TopicClient.getInstance().getmTimer())) {
            // Only the paper save endpoint with a stored exam time reports time used. For example,
            // 90 minutes with 1,800,000 ms left gives (5,400,000 − 1,800,000) / 1000 = 3600
            // seconds.
            user_time = (int) (Long.valueOf(TopicClient.getInstance().getmTimer()) * 60 * 1000 - time) / 1000;
        }

        List<ChapterHomeworkResult> res = TopicClient.getInstance().getmTopic();
        for (int i = 0; i < res.size(); i++) {
            // Analysis and history flags are reset on every topic, answered or not.
            res.get(i).setIsAnalysis(false);//重置为非答案显示模式
            res.get(i).setIsreadHis(false);
            if(TopicClient.getInstance().getmTopicManager().ismContinue()) {//为续做模式
                // In continue mode, a topic not answered this time but holding a stored answer
                // counts as answered. Its answer, score and correctness are restored from
                // last_answer, user_score and is_right.
                if(!res.get(i).isU_status() && !TextUtils.isEmpty(res.get(i).getLast_answer())){//未做但有存储答案
                    res.get(i).setU_status(true);
                    res.get(i).setU_answer(res.get(i).getLast_answer());
                    res.get(i).setU_score(res.get(i).getUser_score());
                    res.get(i).setCorrect(res.get(i).getIs_right() == 1);
                }
            }
            if (res.get(i).isU_status()) {
                ++total;
                // Main types 6 and 7 are counted in their own buckets before the type switch. A
                // type outside 1 to 5 counts only in total.
                if (6 == res.get(i).getMain_type()) {
                    ++totalgxtg;
                } else if (7 == res.get(i).getMain_type()) {
                    ++totalgxda;
                } else {
                    switch (res.get(i).getType()) {
                        case 1:
                            ++totaldan;
                            break;
                        case 2:
                            ++totaldou;
                            break;
                        case 3:
                            ++totalbudin;
                            break;
                        case 4:
                            ++totalpan;
                            break;
                        case 5:
                            ++totalwen;
                            break;
                    }
                }

                // A wrong answer is counted in error and in the same bucket that its total was
                // counted in.
                if (!res.get(i).isCorrect()) {
                    ++error;
                    if (6 == res.get(i).getMain_type()) {
                        ++gxtgerror;
                    } else if (7 == res.get(i).getMain_type()) {
                        ++gxdaerror;
                    } else {
                        switch (res.get(i).getType()) {
                            case 1:
                                ++danerror;
                                break;
                            case 2:
                                ++douerror;
                                break;
                            case 3:
                                ++budinerror;
                                break;
                            case 4:
                                ++panerror;
                                break;
                            case 5:
                                ++wenerror;
                                break;
                        }
                    }
                }
                // u_score must be a numeric string; Double.valueOf throws on null or non-numeric
                // text.
                score += Double.valueOf(res.get(i).getU_score());
                if (!TextUtils.isEmpty(submit_url)) {
                    // The chapter endpoint uses toJson1 and the two wrong-question endpoints use
                    // toJson2, both without a score display. The paper endpoint uses toJson and
                    // turns the score display on. Any other endpoint adds nothing to data.
                    switch (submit_url) {
                        case "https://api.quizbank.example/know/saveRecords"://章节无显示成绩需要
                            isShowScore = false;
                            data.append(res.get(i).toJson1()).append(",");
                            break;
                        case "https://api.quizbank.example/Know/saveErrRecords"://错题无显示成绩需要
                        case "https://api.quizbank.example/Paper/saveErrRecords":
                            isShowScore = false;
                            data.append(res.get(i).toJson2()).append(",");
                            break;
                        case "https://api.quizbank.example/paper/savePaperRecords":
                            isShowScore = true;
                            data.append(res.get(i).toJson()).append(",");
                            break;
                    }
                }

                //重新初始化
                res.get(i).setUser_score(res.get(i).getU_score());
                // The order matters here: last_answer and user_score must copy the live values
                // before they are cleared below. This copy is what the error path in submit uses
                // to restore the answers.
                res.get(i).setLast_answer(res.get(i).getU_answer());
                res.get(i).setIs_right(res.get(i).isCorrect() ? 1 : 0);
                res.get(i).setU_status(false);//为做下次做题赋值
                res.get(i).setU_score("0");
                res.get(i).setU_answer(null);
            }
        }

        // The trailing comma is replaced with the closing bracket. For example, "[a,b," becomes
        // "[a,b]", and with no entries "[" becomes "[]".
        if (data.length() > 1) {
            data.replace(data.length() - 1, data.length(), "]");
        } else {
            data.append("]");
        }

        LogUtil.d("总错题数" + error + "\n总做题数" + total + "\n耗费时间" + user_time + "\n得分" + score + "\n待提交json字符串" + data.toString() + "\n");
        // The section flag is always the opposite of the score-display flag.
        return new TopicResultEvent().setSection(!isShowScore).setShowScore(isShowScore).setTotal(total).setError(error).setScore(score).setUser_time(user_time)
                .setTotaldan(totaldan).setTotaldou(totaldou).setTotalbudin(totalbudin).setTotalpan(totalpan)
                .setTotalwen(totalwen).setTotalgxtg(totalgxtg).setTotalgxda(totalgxda)
                .setDanerror(danerror).setDouerror(douerror).setBudinerror(budinerror).setPanerror(panerror)
                .setWenerror(wenerror).setGxtgerror(gxtgerror).setGxdaerror(gxdaerror).setData(data.toString());
    }

    /**
     * 提交
     *
     * @param status 1:提交 0 离开
     */
    private void submit(final int status, final TopicResultEvent event) {
        // status 1 means the answers are submitted and the result screen opens; status 0 means the
        // user is leaving.
        ProgressDialogUtil.getInstance().startLoad(mContext, "正在保存中...");
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // When nothing was answered, no request is sent. Leaving finishes the activity; submitting
        // opens the result screen directly.
        if (event.total == 0) {//没有做题时的提交
            ProgressDialogUtil.getInstance().stopLoad();
            if (status == 0) {
                finish();
            } else if (1 == status) {
                EventBus.getDefault().postSticky(event);
                startActivity(new Intent(mContext, TopicResultActivity.class));
                finish();
            }
        } else {
            // Every save sends token and answerData. The chapter and paper endpoints add recordsId
            // and status, and the paper endpoint also adds score and useTime. The wrong-question
            // endpoints send nothing more.
            Map<String, Object> pam = new HashMap<>();
            pam.put("token", App.getToken());
            pam.put("answerData", event.getData());
            if (!TextUtils.isEmpty(submit_url)) {
                switch (submit_url) {
                    case "https://api.quizbank.example/know/saveRecords"://章节无显示成绩需要
                        pam.put("recordsId", TopicClient.getInstance().getmRecordId());
                        pam.put("answerData", event.getData());
                        pam.put("status", status);
                        break;
                    case "https://api.quizbank.example/Know/saveErrRecords"://错题无显示成绩需要
                    case "https://api.quizbank.example/Paper/saveErrRecords":
                        break;
                    case "https://api.quizbank.example/paper/savePaperRecords":
                        pam.put("recordsId", TopicClient.getInstance().getmRecordId());
                        pam.put("answerData", event.getData());
                        pam.put("status", status);
                        pam.put("score", event.getScore());
                        pam.put("useTime", event.getUser_time());
                        break;
                }
            }

            // res turns true only on success. onFinished follows success or failure alike: leaving
            // always finishes, while submitting opens the result screen only after a successful
            // save.
            HttpClient.getInstance().post(mContext, submit_url, pam, new BaseCallback<String>(String.class) {
                private boolean res = false;

                @Override
                public void onSuccess(String result) {
                    res = true;
                }

                @Override
                public void onError(String msg) {
                    AppToast.showToast(msg);
                    // The save failed, so every topic with a non-empty last answer is marked
                    // answered again. This includes the answers forTopic just moved there, which
                    // lets the user submit again.
                    for (ChapterHomeworkResult topic : TopicClient.getInstance().getmTopic()) {//未保存:答案还原,可再次提交
                        if (!TextUtils.isEmpty(topic.getLast_answer())) {
                            topic.setU_status(true);
                            topic.setU_answer(topic.getLast_answer());
                            topic.setU_score(topic.getUser_score());
                            topic.setCorrect(topic.getIs_right() == 1);
                        }
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException exception) {

                }

                @Override
                public void onFinished() {
                    ProgressDialogUtil.getInstance().stopLoad();
                    if (status == 0) {
                        finish();
                    } else if (1 == status && res) {
                        EventBus.getDefault().postSticky(event);
                        startActivity(new Intent(mContext, TopicResultActivity.class));
                        finish();
                    }
                }
            });
        }
    }

    /**
     * pos must be a valid index into the shared list. initAdapter calls this only after checking
     * that the list is non-empty.
     */
    private void setUi(int pos) {
        ChapterHomeworkResult chapt = TopicClient.getInstance().getmTopic().get(pos);
        tvOptType.setText(chapt.getType_name());
        // A pid of 0 or main type 7 hides the shared stem and scrolls the content to the top. Any
        // other topic shows its main title as rich text.
        if (chapt.getPid() == 0 || chapt.getMain_type() == 7) {//无共享提干
            llShareStem.setVisibility(View.GONE);
            svContent.scrollTo(0, 0);
        } else {
            llShareStem.setVisibility(View.VISIBLE);
            tvPcontent.setVisibility(View.VISIBLE);//有些共享无题干
            tvPcontent.setRichText(chapt.getMain_title());
        }
        // The display is one-based: page 0 shows "1".
        tvShowSize.setText((pos + 1) + "");
        tvSize.setText(String.valueOf(TopicClient.getInstance().getmTopic().size()));
        tvCollection.setText("1".equals(chapt.getIs_favorites()) ? "已收藏" : "未收藏");

        // Middle pages show both arrows and hide submit. The first page hides the left arrow but
        // keeps its space. On the last page, continue mode without isOldShowAnswer hides the right
        // arrow and leaves submit as it was; any other mode shows submit. With a single topic both
        // branches run, so submit becomes visible unless continue mode applies.
        if (pos > 0 && pos < TopicClient.getInstance().getmTopic().size() - 1) {//一般页
            llSubmit.setVisibility(View.GONE);
            ibLeft.setVisibility(View.VISIBLE);
            ibRight.setVisibility(View.VISIBLE);
        } else {
            if (pos == 0) {//第一页
                ibLeft.setVisibility(View.INVISIBLE);
                llSubmit.setVisibility(View.GONE);
                ibRight.setVisibility(View.VISIBLE);
            }
            if (pos == TopicClient.getInstance().getmTopic().size() - 1) {//最后一页
                if(TopicClient.getInstance().getmTopicManager().ismContinue() && !TopicClient.getInstance().getmTopicManager().isOldShowAnswer()){//续做
                    ibRight.setVisibility(View.INVISIBLE);
                }else {
                    ibRight.setVisibility(View.GONE);
                    llSubmit.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        //isShow为false时直接退出不提示
        if (isShow) {
            showTopicDialog(3);
        } else {
            finish();
        }
    }

    /**
     * 倒计时
     */
    public class TopicTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TopicTimer(long millisInFuture, long countDownInterval) {
            // The countdown length and tick interval are both in milliseconds. initEvent passes
            // the full exam time and 1000.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // A tick during finishing cancels the timer. Otherwise time drops by 1000 per tick,
            // independent of millisUntilFinished, and the title shows it through
            // TimeUtils.getTime.
            if (TopicActivity.this.isFinishing() && mTimer != null) {
                mTimer.cancel();
            } else {
                time -= 1000;
                tvTopName.setText(TimeUtils.getTime(time));
            }
        }

        @Override
        public void onFinish() {
            // When time runs out, the time-up submit dialog opens unless the activity is already
            // finishing.
            if (!TopicActivity.this.isFinishing()) {
                showTopicDialog(2);
            }
        }
    }
}
