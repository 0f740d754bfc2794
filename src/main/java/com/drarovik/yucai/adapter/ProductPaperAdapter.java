/*
 * Shows a list of papers with progress, score, purchase badge, completion state and a download
 * icon, and downloads a paper's questions when its icon is tapped. The single is_buy flag, set by
 * a constructor or by replace/add, applies to every row and decides both the paid/free badge and
 * whether downloading is allowed. PaperDao decides which icon a row shows. A successful download
 * stores the questions through WorkDao keyed by paper id and records the paper in PaperDao, then
 * the whole list is rebound so the icon switches to the folder.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.dao.db.PaperDao;
import com.drarovik.yucai.dao.db.WorkDao;
import com.drarovik.yucai.entity.PaperBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.topic.model.ChapterHomeworkResult;
import com.drarovik.yucai.topic.model.TopicBean;
import com.drarovik.yucai.utlis.AppToast;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ProductPaperAdapter extends BaseCommonAdapter<PaperBean> {
    //是否已购买 根据这个属性去配置界面效果
    private boolean is_buy = false;

    public boolean is_buy() {
        return is_buy;
    }

    /**
     * Empties the list before adding, so afterwards it holds exactly the given items, then rebinds
     * every row with the new flag.
     */
    public void replace(List<PaperBean> list, boolean is_buy) {
        this.is_buy = is_buy;
        if (mDatas.size() > 0) {
            mDatas.clear();
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends rows, but the flag is one field, so the new value also applies to rows already
     * shown.
     */
    public void add(List<PaperBean> list, boolean is_buy) {
        this.is_buy = is_buy;
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public ProductPaperAdapter(Context context, int layoutId, List<PaperBean> datas) {
        super(context, layoutId, datas);
    }

    public ProductPaperAdapter(Context context, int layoutId, List<PaperBean> datas, boolean is_buy) {
        super(context, layoutId, datas);
        this.is_buy = is_buy;
    }

    @Override
    protected void convert(ViewHolder holder, final PaperBean bean, int position) {
        holder.setText(R.id.tv_title, bean.getName());
        holder.setText(R.id.tv_item_num, bean.getUse_item_num() + "/" + bean.getItem_num());
        holder.setText(R.id.tv_time, "用时：" + bean.getUse_time());
        holder.setText(R.id.tv_score, "得分：" + bean.getUserscore());
        holder.setText(R.id.tv_error_num, "错误：" + bean.getError_item_num());
        // 是否购买
        if (is_buy) {
            // INVISIBLE rather than GONE keeps the badge's layout space when the paper is bought.
            holder.getView(R.id.tv_free).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.tv_free).setVisibility(View.VISIBLE);
            // Only is_try "0" gives the red charged badge; any other value, null included, shows
            // the green free badge.
            if ("0".equals(bean.getIs_try())) {
                //收费
                holder.setText(R.id.tv_free, "收费");
                holder.setTextColorRes(R.id.tv_free, R.color.red);
            } else {
                holder.setText(R.id.tv_free, "免费");
                holder.setTextColorRes(R.id.tv_free, R.color.green_black);
            }
        }
        // Only status "0" counts as unfinished, hiding and disabling the analysis view; any other
        // value, null included, shows it as completed.
        if ("0".equals(bean.getStatus())) {
            holder.setText(R.id.tv_complete, "未完成");
            holder.getView(R.id.tv_show_analysis).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_show_analysis).setEnabled(false);
        } else {
            holder.setText(R.id.tv_complete, "已完成");
            holder.getView(R.id.tv_show_analysis).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_show_analysis).setEnabled(true);
        }
        if (PaperDao.getInstance().has(bean)) {
            holder.setImageResource(R.id.iv_download, R.mipmap.folder);
        } else {
            holder.setImageResource(R.id.iv_download, R.mipmap.download);
        }
        // The listener is reattached on each bind, so it captures this row's bean: a stored paper
        // does nothing, an unstored bought one downloads, an unstored unbought one shows a toast.
        holder.setOnClickListener(R.id.iv_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PaperDao.getInstance().has(bean) && is_buy) {
                    download(bean);
                } else if (!PaperDao.getInstance().has(bean)) {
                    AppToast.showToast("购买后才可下载！");
                }
            }
        });
    }

    /**
     * 下载试卷
     *
     * @param paperBean
     */
    private void download(PaperBean paperBean) {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        pam.put("paperId", paperBean.getId());
        // Posts the token and paper id and parses the reply as TopicBean.
        HttpClient.getInstance().post(mContext, "https://api.paper-host.example/paper/downloadPaper", pam, new BaseCallback<TopicBean>(TopicBean.class) {
            @Override
            public void onSuccess(TopicBean result) {

                List<ChapterHomeworkResult> data = result.getData().getList();
                // The questions go into WorkDao before PaperDao records the paper, so has() turns
                // true only after they are saved.
                WorkDao.getInstance().add(paperBean.getId(), data);
                PaperDao.getInstance().add(paperBean);
            }

            @Override
            public void onError(String ex) {
                AppToast.showToast(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Rebinds all rows so the download icon reflects whatever PaperDao now holds.
                notifyDataSetChanged();
            }
        });
    }
}
