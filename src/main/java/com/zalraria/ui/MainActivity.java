/*
 * Hosts the app's main screen: a three-page ViewPager of user, home and more fragments, with a tab
 * bar whose text, icons and sliding underline follow the selected page. onCreate inflates and
 * injects the views, then setupViews registers the activity with App, creates the database, loads
 * sounds, registers the push and headset receivers, may start the lock pattern screen and builds
 * the pager. After that the underline is sized and the middle page is selected. Pushed messages
 * reach MessageReceiver, are stored as Notification rows and trigger updateBadge, which redraws
 * the unread badge and sends ACTION_REFRESH to every fragment. Fragments call back through
 * onResult to switch tabs.
 */
package com.zalraria.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.model.Notification;
import com.zalraria.oem.vshua.R;
import com.zalraria.pospay.TransactionProcess;
import com.zalraria.ui.adapter.ViewPagerAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.upgrade.UpdateChecker;
import com.zalraria.ui.view.BadgeView;
import com.zalraria.utils.AccountHelper;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.SoundPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity implements ResultCallback{
	/**
	 * The order of this list fixes the tab indices: position 0 is user, 1 is home and 2 is more,
	 * matching TabAction and the three click handlers.
	 */
	List<Fragment> fragments;
	@ViewInject(R.id.id_viewpager)
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	@ViewInject(R.id.layout_user)
	private LinearLayout userTabLayout;
	@ViewInject(R.id.layout_home)
	private LinearLayout homeTabLayout;
	@ViewInject(R.id.layout_more)
	private LinearLayout moreTabLayout;
	
	@ViewInject(R.id.layout_user_content)
	private LinearLayout userContentLayout;
	@ViewInject(R.id.layout_home_content)
	private LinearLayout homeContentLayout;
	@ViewInject(R.id.layout_more_content)
	private LinearLayout moreContentLayout;
	@ViewInject(R.id.text_user)
	private TextView userTabText;
	@ViewInject(R.id.text_home)
	private TextView homeTabText;
	@ViewInject(R.id.text_more)
	private TextView moreTabText;
	@ViewInject(R.id.img_user)
	private ImageView userTabIcon;
	@ViewInject(R.id.img_home)
	private ImageView homeTabIcon;
	@ViewInject(R.id.img_more)
	private ImageView moreTabIcon;
	@ViewInject(R.id.iv_tabline)
	private ImageView tabLine;
	
	/**
	 * One third of the screen width in pixels, set by adjustTabLineWidth; onPageScrolled
	 * multiplies by it, so it stays 0 until that method has run.
	 */
	private int tabWidth;
	/**
	 * The badge currently attached to the more tab, kept so updateBadge can detach it before
	 * adding a replacement.
	 */
	private BadgeView badgeView;
	/**	
	 * 上次按下Back按钮的时间	
	 */
	long lastBackPressTime = 0;

	/** 
	 * 标签
	 * */
	public static class TabAction
	{
		/**
		 * 个人中心
		 */
		public static final int TAB_USER = 0;
		/**
		 * 快捷通道
		 */
		public static final int TAB_HOME=1;
		/**
		 * 更多
		 */
		public static final int TAB_MORE=2;
		
		/**
		 * Codes 3 and 4 are not tabs; they are sent to fragments through onResult to ask them to
		 * refresh or to update badges.
		 */
		public static final int ACTION_REFRESH = 3;
		
		public static final int ACTION_BADGE = 4;
	}

	/**
	 * 个人中心选项卡
	 * @param view
	 */
	@OnClick(R.id.layout_user)
	private void onUserTabClick(View view){
		// Index 0 is the user page; onResult calls this with a null view, which the method never
		// reads.
		viewPager.setCurrentItem(0,true);
	}

	/**
	 * 快捷通道选项卡
	 * @param view
	 */
	@OnClick(R.id.layout_home)
	private void onHomeTabClick(View view){
		viewPager.setCurrentItem(1,true);
	}

	/**
	 * 更多选项卡
	 * @param view
	 */
	@OnClick(R.id.layout_more)
	private void onMoreTabClick(View view){
		viewPager.setCurrentItem(2,true);
	}

	private TransactionProcess.HeadsetPlugReceiver headsetReceiver;

	/**
	 * The receiver is kept in a field so onDestroy can unregister the same instance.
	 */
	private void registerHeadsetReceiver() {
		headsetReceiver = new TransactionProcess.HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetReceiver, filter);
	}

	private void adjustTabLineWidth(){
		DisplayMetrics dm = new DisplayMetrics();
	    getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Integer division, so a width of 1080 gives 360 and a width of 1081 also gives 360.
	    tabWidth=dm.widthPixels/3;
	    
	    ViewGroup.LayoutParams params = tabLine.getLayoutParams();
	    params.width=tabWidth;
	    tabLine.setLayoutParams(params);
	}
	
	/**
	 * Only resets the text colours; icons are reset by resetTabIcons inside the page listener, and
	 * onPageSelected calls both before highlighting the selected tab.
	 */
	private void resetTabColors()
	{
		userTabText.setTextColor(Color.parseColor("#A6A6A6"));
		homeTabText.setTextColor(Color.parseColor("#A6A6A6"));
		moreTabText.setTextColor(Color.parseColor("#A6A6A6"));
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		
		App.getInstance().pushActivity(this);
		App.getInstance().setMainActivity(this);

		//创建数据库
		DbUtils db=DbUtils.create(this);
		// Transactions are allowed and debug logging is on for this database handle, which is
		// shared through App.
		db.configAllowTransaction(true);
		db.configDebug(true);
		App.getInstance().setDbUtils(db);

		SoundPlayer.loadSounds(this);

		registerMessageReceiver();  //消息推送注册接收
		registerHeadsetReceiver();

		boolean flag=AppConfig.getInstance().isLockPatternFlag();
		String pwd=AppConfig.getInstance().getLockPattern();
		// The lock screen opens only when the flag is set and a non-empty pattern is stored; it is
		// started for a result with request code 1.
		if(flag && pwd!=null && !pwd.equals("")){
			Intent intent=new Intent(this,LockPatternActivity.class);
			intent.putExtra("keyLockPatternStatus", true);
			startActivityForResult(intent, 1);
		}

		//自动升级检查
		new UpdateChecker(false, this).check();
		
		// Each fragment receives this activity as its ResultCallback, so it can ask for a tab
		// switch through onResult.
		fragments=new ArrayList<Fragment>();
		fragments.add(new UserFragment(MainActivity.this));
		fragments.add(new HomeFragment(MainActivity.this));
		fragments.add(new MoreFragment(MainActivity.this));
		pagerAdapter=new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
				// Clearing all three tabs first means exactly one tab is highlighted after each
				// selection.
				resetTabColors();
				resetTabIcons();
				
				switch (arg0) {
				case 0:
					userTabText.setTextColor(getResources().getColor(R.color.common_button_bg_color));
					userTabIcon.setImageResource(R.drawable.icon_user);
					break;
				case 1:
					homeTabText.setTextColor(getResources().getColor(R.color.common_button_bg_color));
					homeTabIcon.setImageResource(R.drawable.icon_home);
					break;
				case 2:
					moreTabText.setTextColor(getResources().getColor(R.color.common_button_bg_color));
					moreTabIcon.setImageResource(R.drawable.icon_more);
					break;
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)tabLine.getLayoutParams();
				// For example, with tabWidth 360, moving halfway from page 0 to page 1 gives (0 +
				// 0.5) * 360 = 180 px of left margin, and resting on page 2 gives 720.
				lp.leftMargin= (int) ((arg0 + arg1)* tabWidth);
				tabLine.setLayoutParams(lp);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
			private void resetTabIcons() {
				userTabIcon.setImageResource(R.drawable.icon_user2);
				homeTabIcon.setImageResource(R.drawable.icon_home2);
				moreTabIcon.setImageResource(R.drawable.icon_more2);
			}
		});
		
		//提取分享内容
		AccountHelper.fetchShareContent(this,null);
	}
	
	@Override
	public void onResult(int arg0, Object arg1) {
		// Codes other than the three tab constants, including ACTION_REFRESH and ACTION_BADGE, are
		// ignored here.
		switch (arg0) {
		case TabAction.TAB_USER:
			onUserTabClick(null);
			break;
		case TabAction.TAB_HOME:
			onHomeTabClick(null);
			break;
		case TabAction.TAB_MORE:
			onMoreTabClick(null);
			break;
		}
	}

	/**
	 * Sends ACTION_BADGE to each fragment on a new background thread; the cast requires every
	 * fragment in the list to implement ResultCallback, and each receiver must move its UI work to
	 * the main thread itself.
	 */
	public void refreshFragments(){
		new Thread(new Runnable() {			
			@Override
			public void run() {
				for(final Fragment fragment:fragments)
				{
					((ResultCallback)fragment).onResult(TabAction.ACTION_BADGE, null);
				}
			}
		}).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try
		{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Views must be injected before setupViews, which uses viewPager and the tab widgets.
		ViewUtils.inject(this);
		setupViews();
		// Runs after setupViews because it sets tabWidth, which the scroll listener reads.
		adjustTabLineWidth();
		
		// Home, at index 1, is the starting page.
		viewPager.setCurrentItem(1);
		updateBadge();
		}
		catch(Exception e){
			// Any exception during startup finishes all activities and restarts from
			// LoadingActivity instead of leaving a half-built screen.
			e.printStackTrace();
			
			App.getInstance().finishAllActivities();
			launchActivity(LoadingActivity.class);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the two receivers registered in setupViews.
		unregisterReceiver(messageReceiver);
        unregisterReceiver(headsetReceiver);
		super.onDestroy();
	}

	/**
	 * Runs on a new thread, but the unread count and the badge changes are posted to the UI
	 * thread; the ACTION_REFRESH loop stays on the background thread, so it may reach the
	 * fragments before the posted badge work runs.
	 */
	public void updateBadge(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					MainActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							int notReadCount = Notification.getNotReadCount();
							if (notReadCount > 0) {
								// Removing the old badge first keeps a single badge on the more
								// tab; a count of 0 only removes it.
								if (badgeView != null && badgeView.getParent() != null) {
									((ViewGroup) badgeView.getParent()).removeView(badgeView);
								}
								badgeView = new BadgeView(MainActivity.this);
								badgeView.setBadgeCount(notReadCount);
								// For example, 5 unread notifications give a new badge showing 5,
								// attached to moreContentLayout.
								badgeView.setTargetView(moreContentLayout);
							} else {
								if (badgeView != null && badgeView.getParent() != null) {
									((ViewGroup) badgeView.getParent()).removeView(badgeView);
								}
							}
						}
					});
				}
				catch(Exception e){
					e.printStackTrace();
				}

				for(final Fragment fragment:fragments)
				{
					((ResultCallback)fragment).onResult(TabAction.ACTION_REFRESH, null);
				}
			}
		}).start();
	}

	/** 
	 * 按两次返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret=false;
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
		           long currentTime = System.currentTimeMillis();
		           // For example, a first Back at 10000 ms shows the toast and stores 10000; a
		           // second press at 11500 ms (1500 ≤ 2000) finishes and exits; a second press at
		           // 12500 ms instead shows the toast again and restarts the window.
		           if(currentTime-lastBackPressTime>2000)
		           {
		        	   Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		        	   lastBackPressTime = currentTime;
		           }else
		           {
		        	   MainActivity.this.finish();
		        	   // System.exit ends the whole process, not just this activity.
		        	   System.exit(0);
		           }
		
		           // Back key-downs are always consumed here, so the default Back handling never
		           // runs for them.
		           ret=true;
		}else{
			ret= super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	//for push
	public static boolean isForeground = false;
	/**
	 * This is the action string the push receiver listens for; the three keys below name the
	 * Intent extras it reads.
	 */
	public static final String messageAction="COM.ZALRARIA.MESSAGE_RECEIVED_ACTION";
	public static final String titleExtraKey="title";
	public static final String messageExtraKey="message";
	public static final String extrasExtraKey="extras";
	private MessageReceiver messageReceiver;
	
	public void registerMessageReceiver() {  
        messageReceiver = new MessageReceiver();  
        IntentFilter filter = new IntentFilter();  
        filter.setPriority(1000);
        filter.addAction(messageAction);  
        // From Android 13 (API 33) the receiver is registered as not exported, so broadcasts from
        // other apps cannot reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter);
        }
    }  
	
	public class MessageReceiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            if (messageAction.equals(intent.getAction())) {
            	String message = intent.getStringExtra(messageExtraKey);
                String extras = intent.getStringExtra(extrasExtraKey);
                StringBuilder showMsg = new StringBuilder();
                // The message comes first, and the extras are appended only when non-null and
                // non-empty; for example, message "A" and extras "B" give "A\nB\n".
                showMsg.append(message + "\n");
                if (extras != null && !extras.equals("")) {
                    showMsg.append(extras + "\n");
                }
                Notification notice = new Notification();
                notice.setTitle(intent.getStringExtra(titleExtraKey));
                notice.setContent(message);
                notice.setCreateDate(new Date());
                // The notification is saved before updateBadge runs, so the new row is counted as
                // unread.
                Notification.save(notice);
                updateBadge();
                DialogUtils.showConfirmDialog("通知",showMsg.toString(),R.drawable.icon_alarm,MainActivity.this,null);
            }  
            
        }  
    }  
		
	
	@Override
	protected void onPause() {
		// isForeground is true only between this activity's onResume and onPause.
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

}
