/*
 * Renders the more tab: rows that open the contact, notification, help, guide, settings and
 * license pages, a manual update check, the app version and an exit button. The unread
 * notification count is recomputed when the view is built, on every resume, and whenever the host
 * sends ACTION_REFRESH through onResult. onResult moves that work onto the UI thread, so
 * MainActivity can call it from background threads. Exit asks for confirmation, disconnects a
 * connected POS device and then exits through App.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.device2.PosDevice;
import com.zalraria.model.Notification;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.upgrade.UpdateChecker;
import com.zalraria.utils.DialogUtils;

public class MoreFragment extends Fragment implements ResultCallback {

    @ViewInject(R.id.layout_contact)
    RelativeLayout contactLayout;
    @ViewInject(R.id.layout_update)
    RelativeLayout updateLayout;
    @ViewInject(R.id.layout_msg)
    RelativeLayout msgLayout;
    @ViewInject(R.id.layout_help)
    RelativeLayout helpLayout;
    @ViewInject(R.id.layout_introduce)
    RelativeLayout introduceLayout;
    @ViewInject(R.id.layout_license)
    RelativeLayout licenseLayout;
    @ViewInject(R.id.layout_settings)
    RelativeLayout settingsLayout;
    @ViewInject(R.id.btn_exit)
    Button exitButton;

    @ViewInject(R.id.text_version)
    TextView versionText;
    @ViewInject(R.id.text_notification_count)
    TextView notificationCountText;

    ResultCallback listener;

    /**
     * Any exception while counting hides the counter instead of propagating; for example, 3 unread
     * shows "3" and 0 hides the counter.
     */
    private void updateNotificationBadge(){
        try {
            int notReadCount=Notification.getNotReadCount();
            if(notReadCount>0){
                notificationCountText.setVisibility(View.VISIBLE);
                notificationCountText.setText(""+notReadCount);
            }else {
                notificationCountText.setVisibility(View.GONE);
            }
        }catch(Exception e){
            notificationCountText.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.layout_contact)
    private void onContactClick(View view){
        openPage(ContactActivity.class);
    }

    @OnClick(R.id.layout_update)
    private void onUpdateClick(View view){
        // Passes true, whereas the automatic check in MainActivity's setupViews passes false.
        UpdateChecker updateChecker=new UpdateChecker(true,getActivity());
        updateChecker.check();
    }

    @OnClick(R.id.layout_msg)
    private void onNotificationClick(View view){
        openPage(NotificationActivity.class);
    }

    @OnClick(R.id.layout_help)
    private void onHelpClick(View view){
        openPage(HelpActivity.class);
    }

    @OnClick(R.id.layout_introduce)
    private void onUserGuideClick(View view){
        openPage(UserGuideActivity.class);
    }

    @OnClick(R.id.layout_license)
    private void onLicenseClick(View view){
        // Opens the bundled page main/license.html in WebBrowserActivity, with the given title.
        WebBrowserActivity.open(getActivity(),"用户服务协议","main/license.html",true);
    }

    @OnClick(R.id.layout_settings)
    private void onSettingsClick(View view){
        openPage(SettingsActivity.class);
    }

    @OnClick(R.id.btn_exit)
    private void onExitClick(View view){
        DialogUtils.showHelpDialog("提示信息", "你确定退出应用?", getActivity(), new DialogUtils.ResultCallback() {
            @Override
            public void onResult(int result) {
                // Only a result of 1 continues; the device is disconnected first, and only when a
                // session exists and is connected.
                if(result==1){
                    PosDevice pos= App.getInstance().getTerminalSession();
                    if(pos!=null && pos.isConnected())
                        pos.disconnect(true);
                    App.getInstance().exitApp(getActivity());
                }
            }
        });
    }

    /**
     * The empty constructor lets the system recreate the fragment; the other constructor stores
     * the host callback.
     */
    public MoreFragment() {
    }

    public MoreFragment(ResultCallback listener) {
        this.listener=listener;
    }

    public void onResult(final int code,final Object object){
        // Nothing happens while the fragment is detached, since there is no activity to post to.
        // Only ACTION_REFRESH acts; other codes, including ACTION_BADGE, are ignored.
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (code) {
                        case MainActivity.TabAction.ACTION_REFRESH:
                            updateNotificationBadge();
                            break;
                    }
                }
            });
        }
    }

    protected void initViews(View view) {

        // The layout's back button is hidden on this tab page.
        view.findViewById(R.id.btn_back).setVisibility(View.GONE);

        versionText.setText("当前版本:V"+ServerConfig.getVersionName(getActivity()));

        // When the introduce flag is off, both the introduce row and View04 are hidden.
        if(AppConfig.getInstance().isShowIntroduce()==false){
            introduceLayout.setVisibility(View.GONE);
            view.findViewById(R.id.View04).setVisibility(View.GONE);
        }

        updateNotificationBadge();
    }

    public void openPage(Class<?> pageClass){
        openPageWithExtras(pageClass,null);
    }

    public void openPageWithExtras(Class<?> pageClass, Bundle extras){
        // Requires an attached fragment, because getActivity supplies the Context; extras are
        // copied only when non-null.
        Activity activity= getActivity();
        Intent intent=new Intent();
        intent.setClass(activity,pageClass);
        if(extras!=null)
            intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        // Injection binds the fields and the @OnClick handlers to this inflated view, so it must
        // come before initViews.
        ViewUtils.inject(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        // The count is recomputed on every resume, so changes made while another page was open
        // show up.
        updateNotificationBadge();
        super.onResume();
    }
}
