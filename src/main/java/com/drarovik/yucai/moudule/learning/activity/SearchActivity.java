/*
 * Hosts a search screen with four tabs, each a SearchFragment that learns its category from a
 * "type" argument of "1" to "4", in the same order as the tab titles. The text box only records
 * its latest text. Pressing the search button broadcasts that text, with the current tab's
 * category, over the default EventBus. Fragments and their arguments are built in onCreate before
 * initViewPager hands them to the pager adapter, and that order has to be kept.
 */
package com.drarovik.yucai.moudule.learning.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.SearchTabLayoutAdapter;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.moudule.learning.fragment.SearchFragment;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.SetTabLayout;

import de.greenrobot.event.EventBus;

//搜索界面
public class SearchActivity extends BaseActivity {

    private EditText searchEt;
    private TabLayout searchTl;
    private RelativeLayout searchRl;
    private ViewPager searchVp;
    private RelativeLayout ivBack;
    /**
     * Latest text from the edit box, set in afterTextChanged. It stays null until the user types,
     * and TextUtils.isEmpty treats null as empty.
     */
    private String searchText;
    /**
     * Tab titles. Their order must match the fragments in mFragments and the type arguments 1 to
     * 4.
     */
    private String[] tiles = {"课程", "题库","文库","图书"};

    private Fragment mSearchFragment1;
    private Fragment mSearchFragment2;
    private Fragment mSearchFragment3;
    private Fragment mSearchFragment4;

    /**
     * Passed to the adapter in initViewPager, so all four slots must be filled before that call.
     */
    private Fragment[] mFragments = new Fragment[4];
    private SearchTabLayoutAdapter mSearchTabLayoutAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Four instances of the same fragment class, told apart only by their type argument.
        mSearchFragment1 = new SearchFragment();
        mSearchFragment2 = new SearchFragment();
        mSearchFragment3 = new SearchFragment();
        mSearchFragment4 = new SearchFragment();
        mFragments[0] = mSearchFragment1;
        mFragments[1] = mSearchFragment2;
        mFragments[2] = mSearchFragment3;
        mFragments[3] = mSearchFragment4;

        Bundle mBundle1 = new Bundle();
        mBundle1.putString("type", "1");
        mSearchFragment1.setArguments(mBundle1);

        Bundle mBundle2 = new Bundle();
        mBundle2.putString("type", "2");
        mSearchFragment2.setArguments(mBundle2);

        Bundle mBundle3 = new Bundle();
        mBundle3.putString("type", "3");
        mSearchFragment3.setArguments(mBundle3);

        Bundle mBundle4 = new Bundle();
        mBundle4.putString("type", "4");
        mSearchFragment4.setArguments(mBundle4);

        initViewPager();
        intEvent();
    }

    private void intEvent() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = s.toString();
            }
        });
        //点击搜索按钮时
        searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断输入的搜索内容是否为空
                if (!TextUtils.isEmpty(searchText)){
                    //不为空则通过EventBus将搜索内容传递给SearchFragment
                    EventBusValue eventBusValue = new EventBusValue();
                    eventBusValue.Tag = "3";
                    eventBusValue.searchString = searchText;
                    //当前选中的分类
                   eventBusValue.searchType =  searchVp.getCurrentItem()+1+"";
                    // searchType is the pager position plus one, so it lines up with the
                    // fragments' type arguments. Example: on the second tab (position 1) it is
                    // "2", matching mBundle2.
                    EventBus.getDefault().post(eventBusValue);
                }else{
                    AppToast.showToast("请输入搜索内容");
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPager() {
        // Uses the support fragment manager so the pager adapter can attach the four prebuilt
        // fragments.
        mSearchTabLayoutAdapter = new SearchTabLayoutAdapter(getSupportFragmentManager(), this, tiles, mFragments);
        searchVp.setAdapter(mSearchTabLayoutAdapter);
        //将TabLayout和ViewPager关联起来。
        searchTl.setupWithViewPager(searchVp);
        //设置滑块的宽度
        searchTl.post(new Runnable() {
            @Override
            public void run() {
                // Deferred with post so it runs after the current UI work, once setupWithViewPager
                // has created the tabs.
                SetTabLayout.setIndicator(searchTl, 20, 20);
            }
        });
    }

    @Override
    protected void initView() {
        ivBack = (RelativeLayout)findViewById(R.id.iv_back);
        searchEt = (EditText) findViewById(R.id.search_et);
        searchRl = (RelativeLayout) findViewById(R.id.search_rl);
        searchTl = (TabLayout) findViewById(R.id.search_tl);
        searchVp = (ViewPager) findViewById(R.id.search_vp);
    }
}
