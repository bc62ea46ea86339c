/*
 * Shows a choice between taking a photo with the camera and picking an image through a content
 * chooser, then returns the result to the caller on the same Intent that started this screen, with
 * result code 1. onCreate wires the three buttons to onClick. Taking a photo builds a timestamped
 * file path and starts the capture activity with that path as its output; picking starts an image
 * chooser. onActivityResult handles the child's return: a capture reports the file path if the
 * file exists, and a pick copies the returned extras and data. The pending path is held in a
 * static field and also written to saved state.
 */
package com.zalraria.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相册和拍照选择
 *
 */
public class SelectPicPopupWindow extends BaseActivity implements View.OnClickListener{
	//请求拍照
	private static final int REQUEST_TAKE_PHOTO = 1;
	//请求选择相册
	private static final int REQUEST_PICK_PHOTO = 2;
	public static final String EXTRA_PHOTO_PATH = "photo_path";
	private static final String STATE_PHOTO_PATH = "current_photo_path";
	/**
	 * Static, so it outlives this instance; onCreate restores it from saved state only when it is
	 * still null.
	 */
	private static String currentPhotoPath;
	
	private Button takePhotoButton,pickPhotoButton,cancelButton;
	private LinearLayout popLayout;
	//当前页back的intent
	private Intent resultIntent;
	

	@Override
	protected void setupViews() {
		super.setupViews();
		if(!hasLoggedInUser())
			finish();
	}
	
	/**
	 * 创建临时保存图片的路径并返回当前路径
	 */
	public String createPhotoPath() {
		// Builds the path external storage root + "zalraria/photo/" + 14 digits of local time +
		// ".jpg". Two calls within the same second give the same name.
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String sdcardPath = Environment.getExternalStorageDirectory()+"/";//sd卡根目录
		String filePath = sdcardPath + "zalraria/photo/";
		String fileName = sdf.format(d)+".jpg";//当前时间为文件名
		File tempFile = new File(filePath);
		// The mkdirs result is ignored, since the directory may already exist; only the path
		// string is returned and no file is created here.
		tempFile.mkdirs();// 创建路径
		return filePath + fileName;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any non-OK result, for example the user backing out of the camera, leaves this screen
		// open and sets no result.
		if (resultCode == RESULT_OK) {  
		    if (requestCode == REQUEST_TAKE_PHOTO) {  
		    	// currentPhotoPath was set in onClick before the capture started, or restored in
		    	// onCreate if this activity was recreated in the meantime.
		    	File file = new File(currentPhotoPath); //open file..  
		    	if(file.exists()){
		    		String filePath = file.getPath();//图片地址
		    		Bundle bundle = new Bundle();
		    		bundle.putString(EXTRA_PHOTO_PATH, filePath);
		    		resultIntent.putExtras(bundle);
		    		// The result code is 1 rather than RESULT_OK. If the camera wrote no file, no
		    		// result is set, but the screen still finishes below.
		    		setResult(1,resultIntent);
		    	}
		    } else {
		    	// Any request code other than REQUEST_TAKE_PHOTO is handled as a gallery pick. The
		    	// returned extras and content Uri are added to resultIntent, which is the
		    	// launching Intent, so the caller's own extras come back as well.
		    	if(data.getExtras()!=null)
		    		resultIntent.putExtras(data.getExtras());
		    	if(data.getData()!=null)
		    		resultIntent.setData(data.getData());
				setResult(1,resultIntent);
		    }  
		    finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			//拍照
			try {
				// The path is stored before launching so that onActivityResult can find the file
				// the camera writes.
				currentPhotoPath = createPhotoPath();
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Any exception here, including the case where no camera app is present, is only
				// logged, and the screen stays open.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentPhotoPath)));
				startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_pick_photo:
			//从相册中选择
			try {
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, REQUEST_PICK_PHOTO);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "未找到可用的相册应用",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
	
	@Override	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so the pending capture path survives if the system destroys this activity while
		// the camera is in front.
		outState.putString(STATE_PHOTO_PATH, currentPhotoPath);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static field takes precedence; saved state is read only when the field is null, for
		// example after the process was restarted.
		if (savedInstanceState != null && currentPhotoPath == null)
			currentPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
		setContentView(R.layout.activity_photo_options);
		// onActivityResult later adds its result extras to this same Intent.
		resultIntent = getIntent();
		takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
		pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		popLayout = (LinearLayout) findViewById(R.id.pop_layout);
		
		// Taps on the popup body only show a hint. Touches that no view consumes reach
		// onTouchEvent, which closes the screen.
		popLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口",
						Toast.LENGTH_SHORT).show();				
			}
		});

		// 添加按钮监听
		cancelButton.setOnClickListener(this);
		pickPhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		// setupViews finishes the activity when no user is logged in.
		setupViews();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		// Any touch not consumed by a view, such as one outside the popup layout, closes the
		// screen without setting a result.
		finish();
		return true;
	}
}
