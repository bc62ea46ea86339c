/*
 * Lists device serial numbers. The row whose serial equals the serial held in the app's current
 * device parameters is marked as connected, and every other row reads as not connected.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraria.model.DeviceBean;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.App;

import java.util.ArrayList;

public class DeviceAdapter extends BaseListAdapter<DeviceBean> {

    public DeviceAdapter(Context context, ArrayList<DeviceBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder = null;
        if (convertView != null) {
            holder = (DeviceViewHolder) convertView.getTag();
        } else {
            holder = new DeviceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_status, parent, false);
            holder.serialNoView = (TextView) convertView.findViewById(R.id.text_serial_no);
            holder.statusView = (TextView) convertView.findViewById(R.id.text_status);
            convertView.setTag(holder);
        }
        // Binding failures in this block are swallowed, and the row is returned as it stands.
        try {
            DeviceBean device = items.get(position);
            holder.serialNoView.setText(device.getSerialNo());
            // Defaults to an empty string when there are no device parameters or they hold no
            // serial, so curSn is never null in the comparison below.
            String curSn = "";
            if (null != App.getInstance().getDeviceParams() && null != App.getInstance().getDeviceParams().getSN()) {
                curSn = App.getInstance().getDeviceParams().getSN();
            }
            // Because equals is called on curSn and not on the device serial, a device with a null
            // serial simply shows as not connected.
            if (curSn.equals(device.getSerialNo())) {
                holder.statusView.setText("已连接");
            } else {
                holder.statusView.setText("未连接");
            }

        } catch (Exception e) {
        }
        return convertView;
    }

    public static class DeviceViewHolder {
        TextView serialNoView;
        TextView statusView;
    }
}
