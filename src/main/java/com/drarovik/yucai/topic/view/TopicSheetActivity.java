/*
 * Shows a grid answer sheet over the topics held by the TopicClient singleton and sends the user's
 * choice back. onCreate reads the "sheet" int extra and then wires up the views. Tapping a cell
 * posts a TopicEvent on the default EventBus, with isjumpPos set and the cell's position, and then
 * closes the screen. The back button and the finish text only close it.
 */
package com.drarovik.yucai.topic.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.TopicSheetAdapter;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.topic.model.TopicEvent;
import com.drarovik.yucai.topic.presenter.TopicClient;

import de.greenrobot.event.EventBus;

/**
 * 答题卡
 *
 */
public class TopicSheetActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backButton;
	private TextView tvFinish;
	private GridView gvSheet;
	/**
	 * Stays -1 when the launching intent has no "sheet" extra, and is passed to the adapter
	 * unchanged.
	 */
	private  int sheet=-1;
	
	private TopicSheetAdapter mAdapter;
	
	private void initEvent() {
		backButton.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		gvSheet.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter=new TopicSheetAdapter(mContext, TopicClient.getInstance().getmTopic(), sheet);
		gvSheet.setAdapter(mAdapter);
		gvSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TopicEvent event=new TopicEvent();
				event.isjumpPos=true;
				event.sheet=position;
				EventBus.getDefault().post(event);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v==backButton) {
			finish();
		}else if(v==tvFinish){
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initEvent, because the adapter is built from the sheet value read here.
		initIntent();
		initEvent();
	}
	private void initIntent() {
		sheet=getIntent().getIntExtra("sheet", -1);
	}
	@Override
	protected int getContentView() {
		return R.layout.activity_topic_sheet;
	}

	@Override
	protected void initView() {
		backButton=(ImageButton) findViewById(R.id.backButton);
		gvSheet=(GridView) findViewById(R.id.gv_sheet);
		tvFinish=(TextView) findViewById(R.id.tv_finish);
	}
}
