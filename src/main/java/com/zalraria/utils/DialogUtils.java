/*
 * Helpers that show toasts, list pickers and confirm dialogs, mostly built with the
 * FullWidthDialog builder. createDialog uses the platform AlertDialog and returns it without
 * showing it. The list helpers forward a tapped row to the caller's listener and then dismiss the
 * dialog. The confirm helpers report through ResultCallback, with 1 for the confirm button and 2
 * for cancel.
 */
package com.zalraria.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zalraria.oem.vshua.R;
import com.zalraria.ui.dialog.FullWidthDialog;

public class DialogUtils {
	
	/**
	 * 组织创建android框图
	 * @param context  上下文
	 * @param icon     icon
	 * @param title    标题名字
	 * @param message  标题信息内容
	 * @param positiveButtonText	   确定
	 * @param negativeButtonText   取消
	 * @param positiveListener 监听
	 * @param negativeListener 监听
	 * @return
	 */
	public static Dialog createDialog(Context context, int icon ,String title ,String message,String positiveButtonText,String negativeButtonText,DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener) {
		// Both listeners may be null; the caller must call show() on the returned dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveButtonText, positiveListener);
		builder.setNegativeButton(negativeButtonText, negativeListener);
		Dialog dialog = builder.create();
		return dialog;
	}
	/**
	 * 创建一个新List控件
	 * @param context  上下文
	 * @return
	 */
	private static ListView createListView(Context context) {
		// Full width and content height. A cache color hint of 0 keeps the list background
		// transparent while it scrolls.
		final ViewGroup.LayoutParams fillParent = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final ListView listView = new ListView(context);
		listView.setLayoutParams(fillParent);
		listView.setCacheColorHint(0);
		return listView;
	}
	
	public static void showToast(Context context,int resourceId){
		Toast.makeText(context, resourceId, Toast.LENGTH_LONG).show();
	}
	public static void showToast(Context context,String text){
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	/**
	 * The listener is called before the dialog is dismissed, so it must not be null. The dialog
	 * keeps default cancel behavior.
	 */
	public static void showAdapterListDialog(Context context, String title, BaseAdapter adapter, final AdapterView.OnItemClickListener listener) {
       ListView listView = createListView(context);
	   listView.setAdapter(adapter);
	   final FullWidthDialog dialog =new FullWidthDialog.NormalDialogBuilder(context).setTitle(title).setContentView(listView).create();				
	   listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					listener.onItemClick(parent, view, position, id);
					dialog.dismiss();
				}
			});
      dialog.show();
		
	}
	
	public static void showArrayListDialog(Context context, String title, String[] arrays,
			final AdapterView.OnItemClickListener listener) {
		final ListView listView = createListView(context);
		// Each string is shown as one row using the item_text layout.
		listView.setAdapter(new ArrayAdapter<String>(context,
				com.zalraria.oem.vshua.R.layout.item_text, arrays));
		final FullWidthDialog dialog =new FullWidthDialog.NormalDialogBuilder(context).setTitle(title).setContentView(listView).create();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listener.onItemClick(parent, view, position, id);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	public interface ResultCallback{
		public void onResult(int result);
	}
	
	public static void showConfirmDialog(String title, String strMessage,int iconId, final Activity activity, final ResultCallback callback) {
		FullWidthDialog.NormalDialogBuilder b = new FullWidthDialog.NormalDialogBuilder(activity);
		b.setTitle(title).setMessage(strMessage);
		// An iconId of 0 or below leaves the dialog without an icon.
		if(iconId >0){
			b.setIcon(iconId);
		}
		b.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Dismiss is skipped when the activity is null or finishing, but the
						// callback still receives 1.
						if (activity == null || activity.isFinishing()) {							
						} else {
							dialog.dismiss();
						}
						if (callback != null) {
							callback.onResult(1);
						}
					}
				}
		);
		final FullWidthDialog dialog = b.create();
		dialog.show();
	}
	//按钮文字为确定和取消
	public static void showConfirmDialogWithCancel(String title, String strMessage,
			final Activity activity, int iconId, final ResultCallback callback) {
		FullWidthDialog.NormalDialogBuilder b = new FullWidthDialog.NormalDialogBuilder(activity);
		// Unlike showConfirmDialog, the icon is set whatever iconId is.
		b.setTitle(title).setMessage(strMessage).setIcon(iconId);
		b.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (activity == null || activity.isFinishing()) {							
						} else {
							dialog.dismiss();
						}
						if (callback != null) {
							callback.onResult(1);
						}
					}
				});
		b.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel always dismisses and reports 2.
						dialog.dismiss();
						if (callback != null) {
							callback.onResult(2);
						}
					}
				}
		);
		final FullWidthDialog dialog = b.create();
		// Back and outside taps are disabled, so the result is always 1 or 2 from a button.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void showHelpDialog(String title,String strMessage, final Activity activity,final ResultCallback callback){
		// The same two-button dialog, with the help icon added.
		showConfirmDialogWithCancel(title,strMessage,activity,R.drawable.icon_help,callback);
	}

}
