/*
 * Fills the home card grid: each cell shows an icon and a name, gets a right-edge background at
 * certain positions, and is sized to half the grid height. gridHeight starts at 0, so cells get
 * height 0 until setGridSize is called with the measured size.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraria.model.HomeCardBean;
import com.zalraria.oem.vshua.R;

import java.util.List;

public class HomeCardAdapter extends BaseListAdapter<HomeCardBean> {
    private int gridWidth;
    private int gridHeight;

    public HomeCardAdapter(Context context, List<HomeCardBean> items) {
        super(context, items);
    }

    /**
     * Stores the grid size and invalidates the data set, so every cell is rebuilt with the new
     * height.
     */
    public void setGridSize(int width, int height) {
        gridWidth = width;
        gridHeight = height;
        notifyDataSetInvalidated();
    }

    int iconIndex;
    int colorIndex;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Any failure in building the cell is caught at the bottom of this method.
        try {

            HomeCardViewHolder holder = null;
            if (convertView != null) {
                holder = (HomeCardViewHolder) convertView.getTag();
            } else {
                holder = new HomeCardViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.item_card_view, parent, false);

                holder.imageView = (ImageView) convertView.findViewById(R.id.card_image);
                holder.nameView = (TextView) convertView.findViewById(R.id.card_name);
                // Keeps the layout's own background, so a recycled cell that held the right-edge
                // background can get the original back at another position.
                holder.defaultBackground = convertView.getBackground();
                convertView.setTag(holder);
            }
            try {
                HomeCardBean deivceType = items.get(position);

                holder.imageView.setImageResource(deivceType.getResId());
                holder.nameView.setText(deivceType.getName());
            } catch (Exception e) {
            }

            int item_num = items.size();
            // A count that divides by 3 gets the right-edge background at positions 2 and 5;
            // otherwise it goes at 1 and 3. For example, 6 items get it at 2 and 5, and 4 items at
            // 1 and 3. Other positions get the cell's original background back.
            if (item_num % 3 == 0) {
                if (position == 2 || position == 5) {
                    convertView.setBackgroundResource(R.drawable.bg_card_right_selector);
                } else {
                    convertView.setBackgroundDrawable(holder.defaultBackground);
                }
            } else {
                if (position == 1 || position == 3) {
                    convertView.setBackgroundResource(R.drawable.bg_card_right_selector);
                } else {
                    convertView.setBackgroundDrawable(holder.defaultBackground);
                }
            }

            // Each cell is half the grid height, so two rows fill the grid: a 600 px grid gives
            // 300 px cells, and 601 px also gives 300 px through integer division. The check skips
            // rewriting a value that is already right.
            if (convertView.getLayoutParams().height != gridHeight / 2) {
                convertView.getLayoutParams().height = gridHeight / 2;
            }
        } catch (Exception ex) {
            // After a failure the stack trace is printed and null is returned in place of the
            // cell.
            ex.printStackTrace();
            convertView = null;
        }
        return convertView;
    }

    public static class HomeCardViewHolder {
        ImageView imageView;
        TextView nameView;
        Drawable defaultBackground;
    }

}
