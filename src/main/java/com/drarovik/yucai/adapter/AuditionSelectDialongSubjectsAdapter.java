/*
 * Shows a row of subject labels and highlights the one whose position equals selectId. Tapping a
 * label moves the highlight there and reports the tapped position to the registered
 * SubjectOnClickListener.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.view.View;

import com.drarovik.yucai.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AuditionSelectDialongSubjectsAdapter extends BaseCommonAdapter<String> {
    /**
     * Starts at 0, so the first subject appears selected before any tap.
     */
    public int selectId = 0;

    public void setSubjectOnClickListener(SubjectOnClickListener mSubjectOnClickListener) {
        this.mSubjectOnClickListener = mSubjectOnClickListener;
    }

    public SubjectOnClickListener mSubjectOnClickListener;

    public interface SubjectOnClickListener {
        void subjectOnClickListener(int positon);
    }

    public AuditionSelectDialongSubjectsAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String data, final int position) {
        holder.setText(R.id.testselect_iten_bt, data);
        // Both branches set the background and the selected state because rows are reused; without
        // the else branch a recycled button would keep an old highlight.
        if (position == selectId) {
            holder.getView(R.id.testselect_iten_bt).setBackgroundResource(R.drawable.testselect2_shape);
            holder.getView(R.id.testselect_iten_bt).setSelected(true);
        } else {
            holder.getView(R.id.testselect_iten_bt).setBackgroundResource(R.drawable.testselect_shape);
            holder.getView(R.id.testselect_iten_bt).setSelected(false);
        }
        holder.setOnClickListener(R.id.testselect_iten_bt, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving the tap before notifyDataSetChanged makes every row rebind against the
                // new selectId, which clears the previous highlight. The listener is called with
                // no null check, so setSubjectOnClickListener must be called before the first tap.
                selectId = position;
                notifyDataSetChanged();
                mSubjectOnClickListener.subjectOnClickListener(position);
            }
        });
    }
}
