/*
 * Supplies a pager with one TopicFragment per ChapterHomeworkResult, each built from arguments
 * holding its index, its result and the shared TopicManager.
 */
package com.drarovik.yucai.topic.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.topic.presenter.TopicManager;

import java.util.ArrayList;
import java.util.List;

public class TopicPagerAdapter extends FragmentStatePagerAdapter {
	private List<ChapterHomeworkResult> list = new ArrayList<ChapterHomeworkResult>();
	private TopicManager mManager;

	public TopicPagerAdapter(FragmentManager fm,
			List<ChapterHomeworkResult> list, TopicManager manager) {
		super(fm);
		// The caller's list is kept by reference, so the page count follows its current size.
		this.list = list;
		mManager = manager;
	}

	public TopicPagerAdapter(FragmentManager fm,
			List<ChapterHomeworkResult> list, TopicManager manager,
			CustomViewPager viewpager_practice) {
		super(fm);
		this.list = list;
		mManager = manager;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Fragment getItem(int position) {

		return createListFragments(position,list.get(position));
		
	}


	private TopicFragment createListFragments(int pos,ChapterHomeworkResult data) {
		TopicFragment fragment = new TopicFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TopicFragment.TOPIC_POS, pos);
		bundle.putSerializable(TopicFragment.TOPIC_DATA, data);
		bundle.putSerializable(TopicFragment.TOPIC_MANAGER, mManager);
		// Data goes in arguments because the framework recreates fragments through the no-argument
		// constructor and restores their arguments.
		fragment.setArguments(bundle);
		return fragment;
	}

}
