/*
 * Lists practice records that contain wrong answers. On a tap, it configures the shared
 * TopicClient to redo only those wrong questions and then opens TopicActivity. putType tags the
 * list query as type 2, and the empty-state button reloads the list. Paper records and
 * knowledge-point records use different list and submit endpoints.
 */
package com.drarovik.yucai.moudule.problem;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.RecordEntity;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.topic.view.TopicActivity;
import com.drarovik.yucai.view.AbnormalView;

import java.util.HashMap;
import java.util.Map;

/**
 * 错题:有错题的做题记录,点击重做其中的错题
 */
public class ErrorFragment extends RecordFragment {

    @Override
    protected int setContentView() {
        return R.layout.fragment_error;
    }

    @Override
    protected void init() {
        super.init();
        ((AbnormalView) rootView.findViewById(R.id.av_nodata)).setOnBackListen(new AbnormalView.OnButtonClickListener() {
            @Override
            public void OnClickListener(View v) {
                // Retrying from the abnormal/empty view reloads the record list.
                refresh();
            }
        });
    }

    /**
     * 重做该记录中的错题,答案提交到 saveErrRecords
     */
    @Override
    protected void open(RecordEntity record) {
        // The TopicClient singleton is cleared first, so settings from a previous session do not
        // carry over. Every setter below must follow this call.
        TopicClient.getInstance().clear();
        TopicClient.getInstance().getmTopicManager().setmContinue(false).setOldShowAnswer(false).setmManner(true);
        TopicClient.getInstance().setmRecordId(record.getRecords_id());
        Map<String, Object> par = new HashMap<>();
        par.put("token", App.getToken());
        par.put("recordsId", record.getRecords_id());
        par.put("isError", 1);//只取错题
        // A record with a paper id uses the paper endpoints, sets cnID and sends paperId.
        // Otherwise the knowledge-point endpoints are used and no paperId is sent.
        if (!TextUtils.isEmpty(record.getPaper_id())) {
            TopicClient.getInstance().setmCnID(record.getPaper_id());
            par.put("paperId", record.getPaper_id());
            TopicClient.getInstance().setUrl("https://api.examapp.example/Paper/recordsItemsList");
            TopicClient.getInstance().setSubmit_url("https://api.quizbank.example/Paper/saveErrRecords");
        } else {
            TopicClient.getInstance().setUrl("https://api.examapp.example/Know/recordsItemsList");
            TopicClient.getInstance().setSubmit_url("https://api.quizbank.example/Know/saveErrRecords");
        }
        // No request is made here. The parameter map is stored on TopicClient alongside the URLs
        // set above.
        TopicClient.getInstance().setPam(par);
        // Started last, so TopicActivity sees the fully configured client.
        mContext.startActivity(new Intent(mContext, TopicActivity.class));
    }

    @Override
    protected void putType(Map<String, Object> pam) {
        pam.put("isType", 2);//2错题
    }
}
