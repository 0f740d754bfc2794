/*
 * Shows the paper description as rich text. The text is kept in desc, so a value set before the
 * view exists is applied when init builds the view, and a value set later is applied at once.
 */
package com.drarovik.yucai.moudule.problem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarovik.yucai.R;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.view.rich.RichText;

/**
 * 试卷介绍
 */
public class PaperInfoFragment extends Fragment {
    private View rootView;
    private RichText tvDesc;
    private String desc = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        init();
        return rootView;
    }

    protected int setContentView() {
        return R.layout.fragment_paperinfo;
    }

    protected void init() {
        tvDesc = (RichText) rootView.findViewById(R.id.tv_desc);
        tvDesc.setRichText(desc);
    }

    public void setTvDesc(String desc) {
        LogUtil.d("设置数据");
        this.desc = desc;
        // The null check covers calls that arrive before onCreateView has run.
        if (tvDesc != null) tvDesc.setRichText(desc);
    }
}
