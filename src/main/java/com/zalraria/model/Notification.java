package com.zalraria.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalraria.config.AppConfig;
import com.zalraria.ui.App;

import java.util.Date;
import java.util.List;

@Table(name = "app_notification")
public class Notification {
	public static void createTableIfNotExist() {
		try {
			if(App.getInstance().getDbUtils() != null){
				App.getInstance().getDbUtils().createTableIfNotExist(Notification.class);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void delete(Notification notification) {
		try {
			App.getInstance().getDbUtils().deleteById(Notification.class, notification.getId());
		} catch (DbException e) {
			e.printStackTrace();
		}	
	}
	
	public static Notification findById(int notificationId) {
		Notification result = null;
		try {
			Selector selector = Selector.from(Notification.class).where(
					"notificationId", "=", notificationId);
			result = (Notification) App.getInstance().getDbUtils().findFirst(selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int getNotReadCount() {
		int result = 0;
		try {
			Selector selector = Selector.from(Notification.class).where(
					"haveRead", "=", false);
			List<Notification> noteList = App.getInstance().getDbUtils().findAll(selector);
			if(noteList != null){
				result = noteList.size();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static List<Notification> getNotificationList() {
		List<Notification> notificationList = null;
		try {
			AppConfig.getInstance().getLastLoginUser(); // 获得当前最后一次登录的用户名
			Selector selector = Selector.from(Notification.class).orderBy("createDate", true);
			notificationList = App.getInstance().getDbUtils().findAll(selector);
		} catch (DbException e) {
		}
		return notificationList;
	}

	public static void save(Notification notification) {
		try {
			App.getInstance().getDbUtils().save(notification);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void update(Notification notification) {
		try {
			App.getInstance().getDbUtils().saveOrUpdate(notification);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Id
	private int		id;
	
	@Column(column = "notificationId")
	private int			notificationId;	//公告ID
	@Column(column = "title")
	private String		title;			//公告标题
	@Column(column = "content")
	private String		content;		//公告内容
	@Column(column = "haveRead")
	private boolean		haveRead;		//是否已读
	@Column(column = "createDate")
	private Date		createDate;		//创建日期

	public String getContent() {
		return content;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public int getId() {
		return id;
	}
	
	public int getNotificationId() {
		return notificationId;
	}

	public String getTitle() {
		return title;
	}
	
	public boolean isHaveRead() {
		return haveRead;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setHaveRead(boolean haveRead) {
		this.haveRead = haveRead;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	
	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}


	public void setTitle(String title) {
		this.title = title;
	}
}
