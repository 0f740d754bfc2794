/*
 * Shows the result of a finished round of questions, either as a score or as a percentage of
 * correct answers, followed by a right and wrong count for each question category that had
 * questions. The TopicResultEvent arrives as a sticky EventBus event, which is delivered when
 * onCreate registers the activity, so it is in place before the null check and setUi read it. The
 * two bottom buttons set flags on the shared TopicClient singleton and then open TopicActivity
 * again, either resuming from the start of a fresh request or repeating the current one.
 */
package com.drarovik.yucai.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.event.TopicResultEvent;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.topic.view.TopicActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TopicResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ivTopLeft;
    private TextView tvTopName;
    /**
     * tvCorrectScore holds the label, tvCorrectAccuracy holds the number and tvSmall holds the
     * unit after it. setUi fills all three for either score mode or accuracy mode.
     */
    private TextView tvCorrectAccuracy;
    private TextView tvCorrectScore;
    private TextView tvSmall;
    /**
     * Each question category has a row layout plus a name, a correct-count and a wrong-count text
     * view. The row is made visible only when that category's total is non-zero.
     */
    private LinearLayout llRadio;
    private TextView tvRadio;
    private TextView tvRadioCorrec;
    private TextView tvRadioWrong;
    private LinearLayout llDuoxuan;
    private TextView tvLlDuoxuan;
    private TextView tvDuoxuanCorrec;
    private TextView tvDuoxuanWrong;
    private LinearLayout llBudinxiang;
    private TextView tvBudinxiang;
    private TextView tvBudinxiangCorrec;
    private TextView tvBudinxiangWrong;
    private LinearLayout llWenda;
    private TextView tvWenda;
    private TextView tvWendaCorrec;
    private TextView tvWendaWrong;
    private LinearLayout llBottom;
    private TextView tvAgainChapter;
    private TextView tvNextChapter;
    private LinearLayout llPan;
    private TextView tvPan;
    private TextView tvPanCorrec;
    private TextView tvPanWrong;
    private LinearLayout llGxtg;
    private TextView tvGxtg;
    private TextView tvGxtgCorrec;
    private TextView tvGxtgWrong;
    private LinearLayout llGxda;
    private TextView tvGxda;
    private TextView tvGxdaCorrec;
    private TextView tvGxdaWrong;

    /**
     * This holds the last sticky result handed over by handEvent. It stays null if no sticky
     * TopicResultEvent was on the bus at registration time.
     */
    private TopicResultEvent event;

    @Override
    protected void initView() {
        ivTopLeft = (ImageButton) findViewById(R.id.iv_top_left);
        tvTopName = (TextView) findViewById(R.id.tv_top_name);
        tvCorrectAccuracy = (TextView) findViewById(R.id.tv_correct_accuracy);
        tvCorrectScore = (TextView) findViewById(R.id.tv_correct_score);
        tvSmall = (TextView) findViewById(R.id.tv_small);
        llRadio = (LinearLayout) findViewById(R.id.ll_radio);
        tvRadio = (TextView) findViewById(R.id.tv_radio);
        tvRadioCorrec = (TextView) findViewById(R.id.tv_radio_correc);
        tvRadioWrong = (TextView) findViewById(R.id.tv_radio_wrong);
        llDuoxuan = (LinearLayout) findViewById(R.id.ll_duoxuan);
        tvLlDuoxuan = (TextView) findViewById(R.id.tv_ll_duoxuan);
        tvDuoxuanCorrec = (TextView) findViewById(R.id.tv_duoxuan_correc);
        tvDuoxuanWrong = (TextView) findViewById(R.id.tv_duoxuan_wrong);
        llBudinxiang = (LinearLayout) findViewById(R.id.ll_budinxiang);
        tvBudinxiang = (TextView) findViewById(R.id.tv_budinxiang);
        tvBudinxiangCorrec = (TextView) findViewById(R.id.tv_budinxiang_correc);
        tvBudinxiangWrong = (TextView) findViewById(R.id.tv_budinxiang_wrong);
        llWenda = (LinearLayout) findViewById(R.id.ll_wenda);
        tvWenda = (TextView) findViewById(R.id.tv_wenda);
        tvWendaCorrec = (TextView) findViewById(R.id.tv_wenda_correc);
        tvWendaWrong = (TextView) findViewById(R.id.tv_wenda_wrong);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvAgainChapter = (TextView) findViewById(R.id.tv_again_chapter);
        tvNextChapter = (TextView) findViewById(R.id.tv_next_chapter);
        llPan = (LinearLayout) findViewById(R.id.ll_pan);
        tvPan = (TextView) findViewById(R.id.tv_pan);
        tvPanCorrec = (TextView) findViewById(R.id.tv_pan_correc);
        tvPanWrong = (TextView) findViewById(R.id.tv_pan_wrong);
        llGxtg = (LinearLayout) findViewById(R.id.ll_gxtg);
        tvGxtg = (TextView) findViewById(R.id.tv_gxtg);
        tvGxtgCorrec = (TextView) findViewById(R.id.tv_gxtg_correc);
        tvGxtgWrong = (TextView) findViewById(R.id.tv_gxtg_wrong);
        llGxda = (LinearLayout) findViewById(R.id.ll_gxda);
        tvGxda = (TextView) findViewById(R.id.tv_gxda);
        tvGxdaCorrec = (TextView) findViewById(R.id.tv_gxda_correc);
        tvGxdaWrong = (TextView) findViewById(R.id.tv_gxda_wrong);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_result;
    }

    /**
     * Binds click handling for the back button and the two chapter buttons, all routed to onClick.
     * It runs only after setUi, so it is skipped when onCreate bails out early.
     */
    private void initEvent() {
        ivTopLeft.setOnClickListener(this);
        tvNextChapter.setOnClickListener(this);
        tvAgainChapter.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering delivers any sticky TopicResultEvent to handEvent during this call, because
        // the subscriber uses main-thread mode and registration happens on the main thread. That
        // ordering is what lets the check below see a filled event field.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (event == null) {// 没有成绩(如进程回收后重建),无可显示
            // The activity is still registered at this point, so onDestroy's unregister stays
            // balanced even on this early exit.
            finish();
            return;
        }
        setUi();
        initEvent();
    }

    /**
     * Fills the header and the category rows from the event. The view fields must already be bound
     * before this runs.
     */
    private void setUi() {

        if (event.isShowScore()) {
            tvCorrectScore.setText("得分：");
            tvCorrectAccuracy.setText(String.valueOf(event.getScore()));
            tvSmall.setText("分");
        } else {
            tvCorrectScore.setText("正确率：");
            // The counts are turned into floats so the division keeps its fraction. For example, a
            // total of 20 with 3 errors gives 17/20 = 0.85, then 85 after scaling and truncation.
            // A total of 0 gives 0/0 = NaN, which the int cast turns into 0.
            float correct = event.getTotal()-event.getError();
            float total = event.getTotal();
            int accuracy = (int) ((correct / total)*100);
            tvCorrectAccuracy.setText(String.valueOf(accuracy));
            tvSmall.setText("%");
        }
        // Every category block follows the same pattern: correct is total minus errors, shown as
        // "correct/total" and "errors/total". For example, totaldan 10 with danerror 2 shows
        // "8/10" and "2/10". A category with total 0 leaves its row untouched.
        if (event.getTotaldan() != 0) {
            llRadio.setVisibility(View.VISIBLE);
            tvRadioCorrec.setText(String.valueOf(event.getTotaldan() - event.getDanerror()) + "/" + String.valueOf(event.getTotaldan()));
            tvRadioWrong.setText(String.valueOf(event.getDanerror()) + "/" + String.valueOf(event.getTotaldan()));
        }
        if (event.getTotaldou() != 0) {
            llDuoxuan.setVisibility(View.VISIBLE);
            tvDuoxuanCorrec.setText(String.valueOf(event.getTotaldou() - event.getDouerror()) + "/" + String.valueOf(event.getTotaldou()));
            tvDuoxuanWrong.setText(String.valueOf(event.getDouerror()) + "/" + String.valueOf(event.getTotaldou()));
        }
        if (event.getTotalbudin() != 0) {
            llBudinxiang.setVisibility(View.VISIBLE);
            tvBudinxiangCorrec.setText(String.valueOf(event.getTotalbudin() - event.getBudinerror()) + "/" + String.valueOf(event.getTotalbudin()));
            tvBudinxiangWrong.setText(String.valueOf(event.getBudinerror()) + "/" + String.valueOf(event.getTotalbudin()));
        }
        if (event.getTotalpan() != 0) {
            llPan.setVisibility(View.VISIBLE);
            tvPanCorrec.setText(String.valueOf(event.getTotalpan() - event.getPanerror()) + "/" + String.valueOf(event.getTotalpan()));
            tvPanWrong.setText(String.valueOf(event.getPanerror()) + "/" + String.valueOf(event.getTotalpan()));
        }
        if (event.getTotalwen() != 0) {
            llWenda.setVisibility(View.VISIBLE);
            tvWendaCorrec.setText(String.valueOf(event.getTotalwen() - event.getWenerror()) + "/" + String.valueOf(event.getTotalwen()));
            tvWendaWrong.setText(String.valueOf(event.getWenerror()) + "/" + String.valueOf(event.getTotalwen()));
        }
        if (event.getTotalgxtg() != 0) {
            llGxtg.setVisibility(View.VISIBLE);
            tvGxtgCorrec.setText(String.valueOf(event.getTotalgxtg() - event.getGxtgerror()) + "/" + String.valueOf(event.getTotalgxtg()));
            tvGxtgWrong.setText(String.valueOf(event.getGxtgerror()) + "/" + String.valueOf(event.getTotalgxtg()));
        }
        if (event.getTotalgxda() != 0) {
            llGxda.setVisibility(View.VISIBLE);
            tvGxdaCorrec.setText(String.valueOf(event.getTotalgxda() - event.getGxdaerror()) + "/" + String.valueOf(event.getTotalgxda()));
            tvGxdaWrong.setText(String.valueOf(event.getGxdaerror()) + "/" + String.valueOf(event.getTotalgxda()));
        }
    }


    /**
     * Being sticky, this is called both for events posted while the activity is registered and for
     * the last matching event already on the bus at registration. It only stores the event; the UI
     * is built once in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void handEvent(TopicResultEvent event) {
        this.event = event;
    }


    @Override
    protected void onDestroy() {
        // Unregistering here stops further events from reaching this instance. It does not remove
        // the sticky event from the bus.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The three checks are independent ifs, but a view matches at most one of them, so only
        // one branch runs per click.
        if (v == ivTopLeft) {
            finish();
        }
        if(v == tvNextChapter){
            //继续做题
            TopicClient.getInstance().getmTopicManager().setmContinue(true);
            //不显示老答案
            TopicClient.getInstance().getmTopicManager().setOldShowAnswer(false);
            //从头开始
            TopicClient.getInstance().setUrl(null);
            // Together with the null URL above, this clears the request state so the next
            // TopicActivity starts a new fetch rather than reusing the old request. The continue
            // flag is set to true first.
            TopicClient.getInstance().setSubmit_url(null);
            TopicClient.getInstance().setPam(null);


            // The result screen is finished after launching, so pressing back from the new
            // question screen does not return here.
            startActivity(new Intent(mContext,TopicActivity.class));
            finish();
        }
        // Unlike the next-chapter branch, this only turns off the continue flag. It leaves the
        // URL, submit URL and parameters on TopicClient as they are, so TopicActivity restarts
        // with the current request state.
        if (v==tvAgainChapter){
            //再次做题从头开始
            TopicClient.getInstance().getmTopicManager().setmContinue(false);

            startActivity(new Intent(mContext,TopicActivity.class));
            finish();
        }
    }
}
