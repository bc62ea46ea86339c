/*
 * Shows every stored notification in a list and marks each unread one as read, saving each change
 * before the main screen recomputes its badge.
 */
package com.zalraria.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.model.Notification;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.NotificationAdapter;
import com.zalraria.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored notifications, newest first, and marks the unread ones read (the main screen's badges follow).
 */
public class NotificationActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    private ListView listView;

    @Override
    protected void setupViews() {
        super.setupViews();
        // A null list is treated as empty, so the adapter always gets a list.
        List<Notification> notifications = Notification.getNotificationList();
        ArrayList<Notification> items = new ArrayList<Notification>();
        if (notifications != null) {
            items.addAll(notifications);
        }
        listView.setAdapter(new NotificationAdapter(this, items));
        // Only unread entries are updated and saved, so reopening the screen writes nothing.
        for (Notification notification : items) {
            if (!notification.isHaveRead()) {
                notification.setHaveRead(true);
                Notification.update(notification);
            }
        }
        // Runs after all the saves, so the badge reflects the stored read state.
        App.getInstance().getMainActivity().updateBadge();
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Views are injected before setupViews, which uses listView.
        ViewUtils.inject(this);
        setupViews();
    }
}
