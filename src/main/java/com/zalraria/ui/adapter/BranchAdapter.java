/*
 * Lists bank branches, one name per row, using the bank item layout. Rows are recycled through a
 * holder stored under a keyed tag.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraria.model.BranchBean;
import com.zalraria.oem.vshua.R;

/**
 * 支行列表Adapter
 */
public class BranchAdapter extends BaseListAdapter<BranchBean.Branch> {

    public BranchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //使用 ViewHolder 处理出现卡顿问题
        BranchViewHolder holder = null;
        // The holder is tagged with the layout id as key, and the getTag call below must use the
        // same key to get it back.
        if (convertView == null) {
            //加载自定义的条目
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank, null);
            //实例化ViewHolder
            holder = new BranchViewHolder(convertView);
            //设置标签
            convertView.setTag(R.layout.item_bank, holder);
        } else {
            //获取holder
            holder = (BranchViewHolder) convertView.getTag(R.layout.item_bank);
        }
        //给Holder中赋值
        holder.bind((BranchBean.Branch) getItem(position));
        return convertView;
    }

    private class BranchViewHolder {
        TextView nameView;

        public BranchViewHolder(View layout) {
            nameView = (TextView) layout.findViewById(R.id.tv_title);
        }

        /**
         * A null branch leaves the recycled row's previous text in place; a null name is shown as
         * an empty string.
         */
        public void bind(BranchBean.Branch branch) {
            if (branch != null) {
                String name = branch.name == null ? "" : branch.name;
                nameView.setText(name);
            }
        }
    }
}
