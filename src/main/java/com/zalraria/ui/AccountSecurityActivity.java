/*
 * Shows the account-security screen, with rows that open the password, payment-password and
 * lock-pattern flows and a label that says whether the lock pattern is on. Every sub-screen is
 * started for a result with request code 1. onActivityResult then reruns setupViews, so the label
 * reflects any change made in the sub-screen. setupViews also finishes the screen when no user is
 * logged in.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;

public class AccountSecurityActivity extends BaseActivity
{

    @ViewInject( R.id.layout_update_password )
    RelativeLayout layoutUpdatePassword;

    @ViewInject( R.id.layout_update_pay_password )
    RelativeLayout layoutUpdatePayPassword;

    @ViewInject( R.id.layout_lock_pattern )
    RelativeLayout layoutLockPattern;

    @ViewInject( R.id.view_update_password_line )
    View viewUpdatePasswordLine;

    @ViewInject( R.id.text_lock_pattern_status )
    TextView textLockPatternStatus;

    @OnClick( R.id.layout_update_password )
    private void onUpdatePasswordClick( View view )
    {
        launchActivityForResult( ChangePasswordActivity.class, 1 );
    }

    @OnClick( R.id.layout_update_pay_password )
    private void onUpdatePayPasswordClick( View view )
    {
        launchActivityForResult( ChangePayPasswordActivity.class, 1 );
    }

    @OnClick( R.id.layout_lock_pattern )
    private void onLockPatternClick( View view )
    {
        // The stored lock-pattern flag picks the target. When a pattern is already enabled, the
        // settings screen opens. Otherwise LockPatternActivity is started with
        // keyLockPatternStatus set to false.
        if ( AppConfig.getInstance().isLockPatternFlag() )
        {
            // 已经开启手势
            launchActivityForResult( LockPatternSettingsActivity.class, 1 );
        }
        else
        {
            Intent intent = new Intent( this, LockPatternActivity.class );
            intent.putExtra( "keyLockPatternStatus", false );
            startActivityForResult( intent, 1 );
        }
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();
        // Because setupViews also runs on every returned result, a user who is no longer logged in
        // when a sub-flow returns causes this screen to finish.
        if ( !hasLoggedInUser() )
        {
            finish();
        }
        // The label text and colour both follow the flag: green for the enabled text, gray for the
        // disabled text.
        if ( AppConfig.getInstance().isLockPatternFlag() )
        {
            textLockPatternStatus.setText( "已开启" );
            textLockPatternStatus.setTextColor( Color.GREEN );
        }
        else
        {
            textLockPatternStatus.setText( "未开启" );
            textLockPatternStatus.setTextColor( Color.GRAY );
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Neither the request code nor the result code is checked, so any returning sub-screen
        // refreshes the status label.
        setupViews();
        super.onActivityResult( requestCode, resultCode, data );
    }

    @OnClick( R.id.btn_back )
    public void onBackButtonClick( View view )
    {
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_account_security );
        ViewUtils.inject( this );

        setupViews();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Sends the hardware back key through the same handler as the on-screen back button and
        // consumes the event, so both paths simply finish the activity.
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
        {
            onBackButtonClick( null );
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }
}
