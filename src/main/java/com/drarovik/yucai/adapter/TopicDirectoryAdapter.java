/*
 * Shows each TestModel as a titled group: the title comes from getSubname, and one clickable child
 * row is inflated into ll_toadd for each entry of getPapers. A tap on a child row goes to the
 * listener registered through setOnSecondItemClickListener, with the tapped paper and its index
 * within its group. The listener lives in a shared field, so it can be set or replaced at any
 * time, and taps do nothing while it is unset.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.TestModel;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TopicDirectoryAdapter extends BaseCommonAdapter<TestModel> {

    public TopicDirectoryAdapter(Context context, int layoutId, List<TestModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final TestModel testModel, final int position) {
        holder.setText(R.id.tv_exam_title, testModel.getSubname());

        LinearLayout llToadd = (LinearLayout) holder.getView(R.id.ll_toadd);
        // A recycled holder still holds the previous item's child rows, so they are cleared first;
        // otherwise rows would pile up on each rebind.
        llToadd.removeAllViews();
        final List<TestModel.PapersBean> papers = testModel.getPapers();
        // getPapers must not be null; an empty list leaves the container empty.
        if (papers.size() > 0) {
            for (int i = 0; i < papers.size(); i++) {
                View v = View.inflate(mContext, R.layout.topic_directory_toadd, null);
                ((TextView) v.findViewById(R.id.tv_name)).setText(papers.get(i).getName());
                // The final copy fixes each row's own index for its listener, e.g. the third row
                // always reports pos 2 and papers.get(2).
                final int pos = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != mSecondOnItemClickListener) {
                            mSecondOnItemClickListener.onSecondItemClick(view, papers.get(pos), pos);
                        }
                    }
                });
                llToadd.addView(v);
            }
        }
    }

    protected OnSecondItemClickListener mSecondOnItemClickListener;

    public interface OnSecondItemClickListener {
        void onSecondItemClick(View view, TestModel.PapersBean paper, int pos);
    }

    public void setOnSecondItemClickListener(OnSecondItemClickListener onSecondItemClickListener) {
        this.mSecondOnItemClickListener = onSecondItemClickListener;
    }

}
