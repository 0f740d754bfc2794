/*
 * Hosts two pages in a ViewPager, a record list (page 0) and an error list (page 1), and keeps two
 * radio buttons in step with them. It also lays a FilterFragment over R.id.fl_content, which the
 * filter text toggles. Both the radio clicks and the pager listener write index. On filter
 * confirm, the filter's exam, subject and type ids are copied into this activity's fields, the
 * filter's own values are cleared and the current page's fragment is refreshed. Back closes an
 * open filter before it leaves the screen.
 */
package com.drarovik.yucai.topic.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.ProductDetailAdapter;
import com.drarovik.yucai.adapter.filter.FilterFragment;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.moudule.problem.ErrorFragment;
import com.drarovik.yucai.moudule.problem.RecordFragment;

import java.util.ArrayList;
import java.util.List;

/*题目记录界面*/
public class TopicRecordActivity extends BaseActivity implements View.OnClickListener{

	//    识类
	private RadioGroup rgType;
	
	/**
	 * Values from the last confirmed filter, read through the public getters below; each is null
	 * when that part of the filter was empty.
	 */
	private  String type_id;//分类
	private  String subExamId;//使用哪个作为查询 选中
	 private  String subjectId;//科目
	 public String getSubjectId() {
		return subjectId;
	}
	public String getSubExamId() {
		return subExamId;
	}

	public String getType_id() {
		return type_id;
	}
	private ImageButton ibBack;
	private RadioButton rbRecord;
	private RadioButton rbError;
	private TextView tvFiltrate;
	
	private ViewPager pager;
	private ProductDetailAdapter mAdapter;
	private List<Fragment> mFragment=new ArrayList<Fragment>();
	/**
	 * 0 is the record page and 1 the error page; the filter confirm reads it to choose which
	 * fragment to refresh.
	 */
	private int index=0;//点击位置
	
	private FilterFragment filterFragment;//筛选
	private ErrorFragment errorFragment;//错题
	private RecordFragment recordFragment;//记录
	
	@Override
	public void onClick(View v) {
		if (v == ibBack) {
			onBackPressed();
		} else if (v == rbRecord) {
			index=0;
			pager.setCurrentItem(index);
		}else if (v==rbError) {
			index=1;
			pager.setCurrentItem(index);
		}else if(v==tvFiltrate){
			// The filter is added hidden in initEvent, so the first click shows it and the next
			// one hides it.
			if (filterFragment.isHidden()) {
				showORhide(true);
			}else{
				showORhide(false);
			}
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initFragment must run first, because initEvent hands mFragment to the adapter and the
		// adapter would otherwise get an empty page list.
		initFragment();
		initEvent();
	}
	
	/**
	 * While the filter shows, the radio group is hidden and the filter label switches to its
	 * cancel text; hiding restores both.
	 */
	private void showORhide(boolean isShow){
		FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
		if (isShow) {
			transaction.show(filterFragment);
			rgType.setVisibility(View.GONE);
			tvFiltrate.setText("取消");
		}else{
			transaction.hide(filterFragment);
			rgType.setVisibility(View.VISIBLE);
			tvFiltrate.setText("筛选");
		}
		transaction.commit();
	}
	
	private void initEvent() {
		mAdapter=new ProductDetailAdapter(getSupportFragmentManager(), mFragment);
		pager.setAdapter(mAdapter);
		pager.setCurrentItem(index);
		if (index==0) {
			rbRecord.setChecked(true);
		}else{
			rbError.setChecked(true);
		}
		
		ibBack.setOnClickListener(this);
		rbRecord.setOnClickListener(this);
		rbError.setOnClickListener(this);
		tvFiltrate.setOnClickListener(this);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the radio buttons in step when the user swipes between pages rather than
				// taps a button.
				index=position;
				if (index==0) {
					rbRecord.setChecked(true);
				}else{
					rbError.setChecked(true);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
		filterFragment=new FilterFragment();
		Bundle bundle = new Bundle();
		bundle.putString(FilterFragment.ISTYPE, "1");//1记录2错题
		filterFragment.setArguments(bundle);
		 filterFragment.setConfirmClickListener(new FilterFragment.onConfirmClickListener() {
			//筛选确定按钮
			@Override
			public void onConfirmClickListener() {
				showORhide(false);
				// All three fields are reset first, so a confirm with nothing chosen clears the
				// previous filter. For example, exam id "5" with no subject gives subExamId "5"
				// and both other fields null.
				subExamId=null;
				subjectId=null;
				type_id=null;
				if (!TextUtils.isEmpty(filterFragment.getExam_id())||!TextUtils.isEmpty(filterFragment.getSubject_id())) {
					if (!TextUtils.isEmpty(filterFragment.getExam_id())) {
						subExamId=filterFragment.getExam_id();
					}
					if (!TextUtils.isEmpty(filterFragment.getSubject_id())) {
						subjectId=filterFragment.getSubject_id();
					}
					// type_id is copied only when a subject id is set, so a type chosen without a
					// subject is dropped.
					if (!TextUtils.isEmpty(filterFragment.getSubject_id())) {
						type_id=filterFragment.getType_id();
					}
					// The filter's values are cleared only when at least one id was set; the
					// copies made above stay in this activity's fields.
					filterFragment.setExam_id(null);
					filterFragment.setSubject_id(null);
					filterFragment.setType_id(null);
				}
				if (index==0) {
					recordFragment.refresh();
				}else{
					errorFragment.refresh();
				}
				
			}
		});
		transaction.add(R.id.fl_content, filterFragment);
		// Added and hidden in one transaction, so the filter starts hidden over fl_content.
		transaction.hide(filterFragment);
		transaction.commit();
	}
	private void initFragment() {
		recordFragment=new RecordFragment();
		errorFragment= new ErrorFragment();
		
		mFragment.add(recordFragment);
		mFragment.add(errorFragment);
		
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_topic_record;
	}

	@Override
	protected void initView() {
		ibBack=(ImageButton) findViewById(R.id.ib_back);
		// rb_paper serves as the record tab and rb_section as the error tab, matching pages 0 and
		// 1.
		rbRecord= (RadioButton) findViewById(R.id.rb_paper);
		rbError=(RadioButton) findViewById(R.id.rb_section);
		tvFiltrate=(TextView) findViewById(R.id.tv_filtrate);
		
		pager=(ViewPager) findViewById(R.id.pager);
		rgType= (RadioGroup) findViewById(R.id.rg_type);
	}
	
	@Override
	public void onBackPressed() {
		if (!filterFragment.isHidden()) {
			showORhide(false);
		}else{
			super.onBackPressed();
		}
	}

}
