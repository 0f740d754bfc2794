/*
 * Single-choice filter list whose rows may hold any of four bean types, each showing that bean's
 * name and marked selected when its position equals selectorPosition. Tapping a row moves the
 * selection, rebinds all rows so only it looks selected, and reports the item to an optional
 * listener. getSelectPos maps the selected item to an id string by type. replaceAll and clear put
 * the selection back to defaultPos, so a fresh list starts at the default choice.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.ScreeningEntity;
import com.drarovik.yucai.entity.SubjectListBean;
import com.drarovik.yucai.entity.TypeListBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ScreeningAdapter extends BaseCommonAdapter {
    private int defaultPos;//默认属性,在重置时被赋值
    /**
     * defaultPos is still 0 when this initializer runs, so the first row starts selected until
     * setDefaultPos is called.
     */
    private int selectorPosition = defaultPos;

    public int getDefaultPos() {
        return defaultPos;
    }

    /**
     * Moves the current selection as well as the reset target; for example setDefaultPos(-1)
     * leaves no row selected, and getSelectPos then returns null.
     */
    public void setDefaultPos(int defaultPos) {
        this.selectorPosition = defaultPos;
        this.defaultPos = defaultPos;
    }

    public ScreeningAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {
        // Selection is set on every bind because recycled views keep their previous selected
        // state.
        if (selectorPosition == position) {
            holder.getView(R.id.tv_name).setSelected(true);
        } else {
            holder.getView(R.id.tv_name).setSelected(false);
        }
        if (o instanceof SubjectListBean) {
            holder.setText(R.id.tv_name, ((SubjectListBean) o).getSubject_name());
        } else if (o instanceof TypeListBean) {
            holder.setText(R.id.tv_name, ((TypeListBean) o).getName());
        } else if (o instanceof ScreeningEntity.DataBean.ChildBean.SubjectsBean) {
            holder.setText(R.id.tv_name, ((ScreeningEntity.DataBean.ChildBean.SubjectsBean) o).getName());
        }else if (o instanceof ScreeningEntity.DataBean.ChildBean.ExtraBean) {
            holder.setText(R.id.tv_name, ((ScreeningEntity.DataBean.ChildBean.ExtraBean) o).getName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row was bound; notifyDataSetChanged rebinds every
                // row so the old choice is deselected.
                selectorPosition = position;
                notifyDataSetChanged();
                if (examItenInterface != null) {
                    examItenInterface.onclickExamIten(get(position), position);
                }
            }
        });
    }

    /**
     * 获取选中项的id
     *
     * @return
     */
    public String getSelectPos() {
        String pos=null;
        // An out-of-range position or an item of none of the four types leaves the result null.
        if (selectorPosition >= 0 && selectorPosition < mDatas.size()) {
            if (mDatas.get(selectorPosition) instanceof SubjectListBean) {
                pos=((SubjectListBean) mDatas.get(selectorPosition)).getSubject_id();
            } else if (mDatas.get(selectorPosition) instanceof TypeListBean) {
                // Appending "" turns the id into its string form, as also done for ExtraBean's
                // value below.
                pos= ((TypeListBean) mDatas.get(selectorPosition)).getId()+"";
            }else if (mDatas.get(selectorPosition) instanceof ScreeningEntity.DataBean.ChildBean.SubjectsBean) {
                pos= ((ScreeningEntity.DataBean.ChildBean.SubjectsBean) mDatas.get(selectorPosition)).getId();
            }else if (mDatas.get(selectorPosition) instanceof ScreeningEntity.DataBean.ChildBean.ExtraBean) {
                pos= ((ScreeningEntity.DataBean.ChildBean.ExtraBean) mDatas.get(selectorPosition)).getVal()+"";
            }
        }
        return pos;
    }

    public interface ExamItenInterface {
        /**
         * Receives the raw list element, so the caller must check its type.
         */
        void onclickExamIten(Object subjectsInfo, int position);
    }

    @Override
    public void replaceAll(List elements) {
        // Resetting before super.replaceAll means the rebind it triggers already uses the default
        // selection.
        this.selectorPosition = defaultPos;
        super.replaceAll(elements);
    }

    @Override
    public void clear() {
        this.selectorPosition = defaultPos;
        super.clear();
    }

    /**
     * Public and may stay null, in which case a tap only changes the selection.
     */
    public ExamItenInterface examItenInterface;

    public void setExamItenOnclick(ExamItenInterface examItenOnclick) {
        this.examItenInterface = examItenOnclick;
    }

}
