/*
 * A popup that lists ActionItem names in a ListView under an anchor view. addAction and
 * cleanAction change mActionItems and refresh the inner adapter, which reads that same list, so
 * the rows always match the list. A tap closes the popup, then passes the tapped item and its
 * position to the listener if one is set. show does nothing while the list is empty.
 */
package com.drarovik.yucai.view.FilterPopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarovik.yucai.entity.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题下拉菜单:在控件下方弹出 ActionItem 列表,点击后回调并关闭
 */
public class TitlePopup extends PopupWindow {
    private final Context mContext;
    private final List<ActionItem> mActionItems = new ArrayList<>();
    private final ItemAdapter mAdapter = new ItemAdapter();
    private OnItemOnClickListener mItemOnClickListener;

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    /**
     * @param width  宽度(-1 充满,-2 包裹内容)
     * @param height 高度
     */
    public TitlePopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(height);
        // Focusable plus outside-touchable, with a background drawable set, lets the back key or a
        // touch outside the popup close it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs. The listener gets the item at the
                // tapped index, which is the same index the adapter drew, because both read
                // mActionItems.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
        setContentView(listView);
    }

    /**
     * 在控件下方显示
     */
    public void show(View anchor) {
        // With no items, showAsDropDown is never called, so the popup stays hidden.
        if (mActionItems.isEmpty()) {
            return;
        }
        // Zero offsets with Gravity.START put the popup's start edge in line with the anchor's
        // start, directly below it.
        showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    /**
     * Null actions are skipped. Duplicates are kept, and each one becomes its own row.
     */
    public void addAction(ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void cleanAction() {
        mActionItems.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids shift whenever items are added or cleared.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A reused TextView keeps the padding and text style it got when it
            // was made, so only the text is set for each row.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(mContext);
                // 12dp converted to pixels for this screen. For example, at density 2.0 this is
                // 24px on each side.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setGravity(Gravity.CENTER_VERTICAL);
            }
            textView.setText(mActionItems.get(position).name);
            return textView;
        }
    }
}
