/*
 * Shows selectable device models, each cell with an icon, a name and a connection-type label. The
 * icon depends on both the model and whether it is selected. The label's text and background
 * colour depend on whether the model connects by audio or by Bluetooth.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraria.device.ConnectType;
import com.zalraria.device.DeviceType;
import com.zalraria.model.DeviceTypeBean;
import com.zalraria.oem.vshua.R;

import java.util.List;

public class DeviceTypeAdapter extends BaseListAdapter<DeviceTypeBean> {

    public DeviceTypeAdapter(Context context, List<DeviceTypeBean> items) {
        super(context, items);
    }

    int iconIndex;
    int colorIndex;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceTypeViewHolder holder = null;
        if (convertView != null) {
            holder = (DeviceTypeViewHolder) convertView.getTag();
        } else {
            holder = new DeviceTypeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_device);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_dev_name);
            holder.commTypeView = (TextView) convertView.findViewById(R.id.text_comm_type);
            convertView.setTag(holder);
        }
        // Any exception in this block is swallowed. For a model with no device type, that happens
        // at the connection-type check, after the icon and name are already set.
        try {
            DeviceTypeBean deivceType = items.get(position);
            // Starts as the unselected ME11 icon, which also stays for any model not matched
            // below.
            int resourceID = R.drawable.me11;
            // Each of the five matched models has a plain and a _select drawable, chosen by
            // isSelect. Supporting another model takes a new branch with both drawables.
            if (deivceType.getDeviceType() == DeviceType.ME11) {
                if (deivceType.isSelect()) {
                    resourceID = R.drawable.me11_select;
                } else {
                    resourceID = R.drawable.me11;
                }
            } else if (deivceType.getDeviceType() == DeviceType.ME30) {
                if (deivceType.isSelect()) {
                    resourceID = R.drawable.me30_select;
                } else {
                    resourceID = R.drawable.me30;
                }
            } else if (deivceType.getDeviceType() == DeviceType.M60A1) {
                if (deivceType.isSelect()) {
                    resourceID = R.drawable.m60_select;
                } else {
                    resourceID = R.drawable.m60;
                }
            } else if (deivceType.getDeviceType() == DeviceType.M60B) {
                if (deivceType.isSelect()) {
                    resourceID = R.drawable.m60b_select;
                } else {
                    resourceID = R.drawable.m60b;
                }
            } else if (deivceType.getDeviceType() == DeviceType.P27) {
                if (deivceType.isSelect()) {
                    resourceID = R.drawable.p27_select;
                } else {
                    resourceID = R.drawable.p27;
                }
            }
            holder.imageView.setImageResource(resourceID);
            holder.nameView.setText(deivceType.getName());
            // Only AUDIO and BLUETOOTH are handled. For any other connection type, the label keeps
            // whatever text and colour the recycled view had.
            if (deivceType.getDeviceType().getConnectType() == ConnectType.AUDIO) {
                holder.commTypeView.setText("音频");
                holder.commTypeView.setBackgroundColor(context.getResources().getColor(R.color.common_button_bg_color));
            } else if (deivceType.getDeviceType().getConnectType() == ConnectType.BLUETOOTH) {
                holder.commTypeView.setText("蓝牙");
                holder.commTypeView.setBackgroundColor(context.getResources().getColor(R.color.green));
            }


        } catch (Exception e) {
        }


        return convertView;
    }

    public static class DeviceTypeViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView commTypeView;
    }
}
