/*
 * Row of menu buttons built once from a SwipeMenu's items, laid out horizontally by LinearLayout's
 * default. Each button is a vertical LinearLayout holding an optional icon above an optional
 * title, and its id is its index in the item list. A click is forwarded to
 * OnSwipeItemClickListener with that index, but only while the SwipeItemLayout given by setLayout
 * reports open. setPosition records which adapter row the menu belongs to.
 */
package com.zalraria.ui.view.swipe;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenu menu;
    private SwipeListView listView;

    private OnSwipeItemClickListener onSwipeItemClickListener;


    private SwipeItemLayout layout;

    public SwipeMenuView(SwipeMenu menu, SwipeListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;
        // Ids count from 0 in item order, e.g. the third item's button gets id 2, which onClick
        // passes on as the menu index.
        int id = 0;

        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItem(item, id);
            id++;
        }
    }

    private ImageView createIcon(SwipeMenuItem item) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(item.getIcon());
        return imageView;
    }

    private void addItem(SwipeMenuItem item, int id) {
        // Each button takes the item's width and fills the menu's height.
        LayoutParams layoutParams = new LayoutParams(item.getWidth(),
                LayoutParams.MATCH_PARENT);

        LinearLayout view = new LinearLayout(getContext());
        view.setId(id);
        // 17 is Gravity.CENTER and orientation 1 is vertical, so the icon and title are stacked
        // and centered.
        view.setGravity(17);
        view.setOrientation(1);
        view.setLayoutParams(layoutParams);
        view.setBackgroundDrawable(item.getBackground());
        view.setOnClickListener(this);
        addView(view);

        // An item with neither icon nor title still gets an empty, clickable button.
        if (item.getIcon() != null) {
            view.addView(createIcon(item));
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            view.addView(createTitle(item));
        }
    }

    private TextView createTitle(SwipeMenuItem item) {
        TextView textView = new TextView(getContext());
        textView.setText(item.getTitle());
        textView.setGravity(17);
        textView.setTextSize(item.getTitleSize());
        textView.setTextColor(item.getTitleColor());
        return textView;
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onSwipeItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the row reports open.
        if (onSwipeItemClickListener != null && layout.isOpen()) {
            onSwipeItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public void setLayout(SwipeItemLayout mLayout) {
        layout = mLayout;
    }

    public void setOnSwipeItemClickListener(
            OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Adapter position of the owning row, read through getPosition by SwipeListView when a menu
     * item is clicked.
     */
    private int position;

    public static interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }
}
