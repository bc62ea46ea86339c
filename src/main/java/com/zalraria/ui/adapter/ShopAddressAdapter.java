/*
 * Shows the user's shop receiving addresses; each row can be made the default, deleted after
 * confirmation, or opened for editing. The two server actions post a cmd-based request to
 * ServerConfig.SHOP_URL on a new background thread and parse a JSON reply with success and message
 * fields. They then return to the owning ShopAddressListActivity's UI thread, either to reload the
 * list through loadAddressList or to show a toast. Editing hands the address over through a static
 * field on that activity before starting ShopAddAddressActivity.
 */
package com.zalraria.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalraria.config.ServerConfig;
import com.zalraria.model.ShopReceivingAddress;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.App;
import com.zalraria.ui.ShopAddAddressActivity;
import com.zalraria.ui.ShopAddressListActivity;
import com.zalraria.ui.ShopBuyerInfoActivity;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopAddressAdapter extends BaseListAdapter<ShopReceivingAddress> {
    /**
     * Kept with its concrete type so the adapter can call runOnUiThread, loadAddressList and
     * startActivityForResult on it.
     */
    ShopAddressListActivity activity;
    ImageLoader imageLoader = null;

    /**
     * The same activity serves as the list's context and as the target for UI callbacks. An image
     * loader is set up here with a default loading picture.
     */
    public ShopAddressAdapter(ShopAddressListActivity context,
                              ArrayList<ShopReceivingAddress> items) {
        super(context, items);
        activity = context;
        imageLoader = new ImageLoader(context);
        imageLoader.getBitmapUtils().configDefaultLoadingImage(
                R.drawable.shop_pic_default);
    }

    /**
     * Runs on a new thread because the post blocks. The list is not changed locally, so the new
     * default shows only after loadAddressList fetches the list again.
     */
    public void setDefaultAddress(final ShopReceivingAddress address) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "setAddressDefault");
                // Sends the merchant number of the user held by App together with the id of the
                // chosen address.
                params.put("merchantId", App.getInstance().getUserInfo()
                        .getMerchantNo());
                params.put("id", address.getId());
                try {
                    String result = AppInfoPost.postWithAppInfo(
                            ServerConfig.SHOP_URL, params);
                    // A null or empty reply is dropped: there is no reload and no toast.
                    if (result != null && !result.equals("")) {
                        JSONObject json = new JSONObject(result);
                        final boolean success = json.getBoolean("success");
                        final String message = json.getString("message");
                        // Both outcomes are posted to the UI thread because they touch views. The
                        // message is read before this branch, so a reply without a message field
                        // goes to the catch even when success is true.
                        if (success) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadAddressList();
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the post or in parsing the JSON ends here with a fixed
                    // network-failure toast.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "设置失败，请检查网络",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Uses the same request and reply handling as setDefaultAddress, but sends only the address id
     * with the deleteAddress command.
     */
    public void deleteAddress(final ShopReceivingAddress address) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "deleteAddress");
                params.put("id", address.getId());
                try {
                    String result = AppInfoPost.postWithAppInfo(
                            ServerConfig.SHOP_URL, params);
                    if (result != null && !result.equals("")) {
                        JSONObject json = new JSONObject(result);
                        final boolean success = json.getBoolean("success");
                        final String message = json.getString("message");
                        if (success) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The address is matched by id. If it is the one held in
                                    // ShopBuyerInfoActivity.selectedAddress, that static selection
                                    // is cleared before the reload, so the buyer-info screen no
                                    // longer refers to the deleted address.
                                    if (ShopBuyerInfoActivity.selectedAddress != null
                                            && address.getId().equals(
                                            ShopBuyerInfoActivity.selectedAddress
                                                    .getId())) {
                                        ShopBuyerInfoActivity.selectedAddress = null;
                                    }
                                    activity.loadAddressList();
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Network or parse failures show a fixed delete-failed toast.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "删除失败，请检查网络",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The address travels through the static ShopAddressListActivity.selectedAddress, not through
     * the intent, so it must be set before the edit screen starts. The intent carries only
     * isEdit=true, and the screen is started for a result with request code 1.
     */
    public void editAddress(ShopReceivingAddress address) {
        ShopAddressListActivity.selectedAddress = address;
        Intent intent = new Intent(activity, ShopAddAddressActivity.class);
        intent.putExtra("isEdit", true);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Each bind reattaches every click listener with a closure over the current address, so a
     * recycled row never acts on the item it showed before.
     */
    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ShopAddressHolder holder;
        if (view != null) {
            holder = (ShopAddressHolder) view.getTag();
        } else {
            holder = new ShopAddressHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_shop_address, parent, false);
            holder.linkmanView = (TextView) view
                    .findViewById(R.id.text_linkman);
            holder.telView = (TextView) view.findViewById(R.id.text_tel);
            holder.addressView = (TextView) view.findViewById(R.id.text_address);
            holder.defaultLayout = (LinearLayout) view
                    .findViewById(R.id.layout_is_default);
            holder.defaultIcon = (ImageView) view
                    .findViewById(R.id.img_is_default);
            holder.defaultText = (TextView) view
                    .findViewById(R.id.text_is_default);
            holder.deleteLayout = (LinearLayout) view
                    .findViewById(R.id.layout_delete);
            holder.editLayout = (LinearLayout) view
                    .findViewById(R.id.layout_edit);
            view.setTag(holder);
        }
        try {
            final ShopReceivingAddress address = items.get(pos);
            holder.linkmanView.setText(address.getLinkman());
            holder.telView.setText(address.getTel());
            holder.addressView.setText(address.getAddress());
            // A null or "0" flag means the address is not the default: the row offers "set
            // default", and a click calls setDefaultAddress. Otherwise the row shows the default
            // badge and its listener is set to null, because a recycled row may still carry the
            // listener from a non-default item.
            if (address.getIsDefault() == null
                    || address.getIsDefault().equals("0")) {
                holder.defaultText.setText("设置默认地址");
                holder.defaultIcon.setImageResource(R.drawable.icon_daddr);
                holder.defaultLayout.setBackgroundResource(R.color.transparent);
                holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDefaultAddress(address);
                    }
                });
            } else {
                holder.defaultText.setText("默认地址");
                holder.defaultIcon
                        .setImageResource(R.drawable.icon_daddr_select);
                holder.defaultLayout.setBackgroundResource(R.drawable.daddr_bg);
                holder.defaultLayout.setOnClickListener(null);
            }

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A confirmation dialog is shown on the context cast to BaseActivity. Only
                    // which == 1 from its callback triggers deleteAddress; any other value does
                    // nothing.
                    DialogUtils.showHelpDialog("是否删除", "是否删除该地址",
                            (BaseActivity) context,
                            new DialogUtils.ResultCallback() {
                                @Override
                                public void onResult(int which) {
                                    if (which == 1) {
                                        deleteAddress(address);
                                    }
                                }
                            });
                }
            });

            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editAddress(address);
                }
            });
        } catch (Exception e) {
        }
        return view;
    }

    public static class ShopAddressHolder {
        TextView linkmanView;
        TextView telView;
        TextView addressView;
        LinearLayout defaultLayout;
        ImageView defaultIcon;
        TextView defaultText;
        LinearLayout deleteLayout;
        LinearLayout editLayout;
    }
}
