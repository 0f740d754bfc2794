/*
 * Holds ChapterPracticeResult items for a given layout but binds no data, so each row shows the
 * layout exactly as inflated.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;

import com.drarovik.yucai.entity.ChapterPracticeResult;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class QuestionMenuAdapter extends BaseCommonAdapter<ChapterPracticeResult>{
    public QuestionMenuAdapter(Context context, int layoutId, List<ChapterPracticeResult> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ChapterPracticeResult chapterPracticeResult, int position) {

    }
}
