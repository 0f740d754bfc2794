package com.drarovik.yucai.moudule.mine.activity;

import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.view.NavigationBar;

/**
 * 描述:  消息详情(标题、时间、内容由消息列表传入)
 */
public class MessDetailsActivity extends BaseActivity {
    private NavigationBar nbAgre;
    private TextView messdetailsTitleTv;
    private TextView messdetailsTimeTv;
    private TextView messdetailsContentTv;

    @Override
    protected int getContentView() {
        return R.layout.activity_mess_details;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        messdetailsTitleTv = (TextView) findViewById(R.id.messdetails_title_tv);
        messdetailsTimeTv = (TextView) findViewById(R.id.messdetails_time_tv);
        messdetailsContentTv = (TextView) findViewById(R.id.messdetails_content_tv);
        nbAgre.setOnBackListen(this);
        messdetailsTitleTv.setText(getIntent().getStringExtra("messtitle"));
        messdetailsTimeTv.setText(getIntent().getStringExtra("messtime"));
        messdetailsContentTv.setText(getIntent().getStringExtra("messdetails"));
    }
}
