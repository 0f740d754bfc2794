/*
 * Fills an answer-sheet grid with one cell per ChapterHomeworkResult, labelled with its 1-based
 * question number and styled by answer state. The rule depends on a global flag in the TopicClient
 * singleton: in continue mode a cell counts as answered if either last_answer or u_answer is
 * non-empty, and in normal mode it uses isU_status. The cell at index sheet is then restyled as
 * the current question, overriding the answered style. Cells are recycled through a Holder stored
 * in each view's tag.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.topic.presenter.TopicClient;

import java.util.List;

/**
 * 题目列表
 */
public class TopicSheetAdapter extends BaseAdapter {
    private List<ChapterHomeworkResult> list;
    private Context mContext;
    /**
     * Index of the question shown as current; fixed at construction, so a different current
     * question needs a new adapter.
     */
    private int sheet;

    public TopicSheetAdapter(Context context, List<ChapterHomeworkResult> sheetList, int sheet) {
        mContext = context;
        list = sheetList;
        this.sheet = sheet;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list index doubles as the stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        ChapterHomeworkResult item = list.get(position);
        // A fresh view gets a Holder kept in its tag so later reuses skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_sheet_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The mode is read from the singleton on every bind, so its value when the grid draws
        // decides all the cell styles.
        if (TopicClient.getInstance().getmTopicManager().ismContinue()) {       //续做模式
            // Unanswered only when both fields are empty; e.g. last_answer "B" with an empty
            // u_answer is styled as answered.
            if (TextUtils.isEmpty(item.getLast_answer()) && TextUtils.isEmpty(item.getU_answer())) {
                holder.tv_name.setBackgroundResource(R.drawable.chapter_sheet_style3);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white5));
            } else {
                holder.tv_name.setBackgroundResource(R.drawable.chapter_sheet_style1);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.ActionBarColor));
            }
        } else {    //正常模式
            if (item.isU_status()) {
                holder.tv_name.setBackgroundResource(R.drawable.chapter_sheet_style1);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.ActionBarColor));
            } else {
                holder.tv_name.setBackgroundResource(R.drawable.chapter_sheet_style3);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white5));
            }
        }

        // Runs after the state styling so the current cell always wins; if sheet is outside the
        // list range, no cell is highlighted.
        if (sheet == position) {
            holder.tv_name.setBackgroundResource(R.drawable.chapter_sheet_style2);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.orangefont));
        }

        //题目序号
        holder.tv_name.setText(position + 1 + "");

        return convertView;
    }

    class Holder {
        TextView tv_name;
    }

}
