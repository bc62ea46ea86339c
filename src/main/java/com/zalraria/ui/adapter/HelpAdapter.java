/*
 * Lists help-center items, showing only each item's question text, one per row, with rows recycled
 * through a tagged holder.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraria.oem.vshua.R;
import com.zalraria.ui.HelpActivity;

/**
 * 用户帮助中心Adapter
 */
public class HelpAdapter extends BaseListAdapter<HelpActivity.QuestionItem> {

    /**
     * Starts with an empty list; items arrive later through setItems or setItemArray.
     */
    public HelpAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpViewHolder holder = null;
        if (convertView != null) {
            holder = (HelpViewHolder) convertView.getTag();
        } else {
            holder = new HelpViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help_content, parent, false);
            holder.contentView = (TextView) convertView.findViewById(R.id.text_content);
            convertView.setTag(holder);
        }
        // A missing item or a binding failure is swallowed, and the row is returned as it stands.
        try {
            HelpActivity.QuestionItem questionItem = items.get(position);
            holder.contentView.setText(questionItem.getQuestion());
        } catch (Exception e) {
        }
        return convertView;
    }

    public static class HelpViewHolder {
        TextView contentView;
    }

}
