/*
 * Binds Notification records to item_notification_detail rows showing the title, the content and a
 * creation time rendered by StringUtils.formatRelativeTime. Rows are recycled through a holder
 * stored in the view tag, so the child lookups happen only when a row is first inflated.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraria.model.Notification;
import com.zalraria.oem.vshua.R;
import com.zalraria.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NotificationAdapter extends BaseListAdapter<Notification> {
    public NotificationAdapter(Context context, ArrayList<Notification> items) {
        super(context, items);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        NotificationHolder holder;
        if (view != null) {
            holder = (NotificationHolder) view.getTag();
        } else {
            holder = new NotificationHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_notification_detail, parent, false);
            holder.titleView = (TextView) view.findViewById(R.id.text_title);
            holder.dateView = (TextView) view.findViewById(R.id.text_date);
            holder.contentView = (TextView) view.findViewById(R.id.text_content);
            view.setTag(holder);
        }
        // The fields are set in the order title, content, time, all in one try block. An exception
        // from any of them, including the time formatting, leaves the later fields of this row
        // unset, and the row is still returned.
        try {
            Notification item = items.get(pos);
            holder.titleView.setText(item.getTitle());
            holder.contentView.setText(item.getContent());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.dateView.setText(StringUtils.formatRelativeTime(item.getCreateDate(), null));
        } catch (Exception e) {
        }
        return view;
    }

    public static class NotificationHolder {
        TextView titleView;
        TextView dateView;
        TextView contentView;
    }
}
