/*
 * Shows the merchant's authenticated credit cards in a pull-to-refresh list. Pages are fetched
 * from the quick-pay server on worker threads, and the results are applied on the UI thread.
 * setupViews wires the adapter over the shared cards list, the refresh and load-more listeners and
 * a swipe delete menu, then starts the first load; onCreate must inject the views before calling
 * it. Tapping a card stores it in the static selectedCard, which QuickPayInputAmtActivity reads,
 * and opens that screen. An OK result from that screen closes this list; returning from adding a
 * card, or any other result, reloads it.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.AuthCreditCard;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.AuthCreditCardAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.PullToRefreshLayout;
import com.zalraria.ui.view.pullview.PullableListView;
import com.zalraria.ui.view.swipe.MenuCreator;
import com.zalraria.ui.view.swipe.SwipeListView;
import com.zalraria.ui.view.swipe.SwipeMenu;
import com.zalraria.ui.view.swipe.SwipeMenuItem;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogSizer;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickPayCreditListActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	PullableListView listView;
	@ViewInject(R.id.refresh_layout)
	PullToRefreshLayout refreshLayout;
	@ViewInject(R.id.layout_no_data)
	RelativeLayout noDataLayout;
	@ViewInject(R.id.layout_load_info)
	RelativeLayout loadInfoLayout;
	@ViewInject(R.id.progress_loading)
	ImageView loadingProgress;

	AuthCreditCardAdapter adapter;
	/**
	 * The one list the adapter displays; the shown code changes it only inside runOnUiThread
	 * blocks, so the adapter never sees it change off the UI thread.
	 */
	private ArrayList<AuthCreditCard> cards = new ArrayList<AuthCreditCard>();
	boolean hasMore = false;
	/**
	 * Set only by onLoadMore and read once by loadCards to choose the request offset, which then
	 * resets it.
	 */
	boolean loadingMore = false;
	public static final int REQUEST_ADD_CREDIT = 1;
	public static final int REQUEST_INPUT_AMOUNT = 2;
	/**
	 * Static hand-off to QuickPayInputAmtActivity, which closes at once if this is still null when
	 * it opens.
	 */
	public static AuthCreditCard selectedCard;

	@Override
	protected void setupViews() {
		super.setupViews();
		// Without a logged-in user the screen closes before anything is wired, so no load is ever
		// started.
		if (!hasLoggedInUser()) {
			finish();
			return;
		}
		adapter = new AuthCreditCardAdapter(this, cards);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		refreshLayout.setCanLeftRight(true);
		// Refresh and load-more both call loadCards(): a refresh replaces the whole list, a
		// load-more asks for the page after the cards shown and appends it.
		refreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						loadingMore = false;
						loadCards();
					}

					@Override
					public void onLoadMore(
							PullToRefreshLayout pullToRefreshLayout) {
						loadingMore = true;
						loadCards();
					}
				});
		// The menu has a single red delete item, 90 dp wide converted to pixels, so index 0 is the
		// only index the click handler acts on.
		MenuCreator creator = new MenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				deleteItem.setWidth(DialogSizer.dpToPx(
						QuickPayCreditListActivity.this, 90.0F));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, final int index) {
				// Deletion goes ahead only when the dialog reports result code 1.
				DialogUtils.showHelpDialog("确定删除", "确定删除认证的信用卡？",
						QuickPayCreditListActivity.this, new DialogUtils.ResultCallback() {
					@Override
					public void onResult(int resultCode) {
						if (resultCode != 1)
							return;
						// The card object is captured here so the UI-thread removal below takes
						// out that object even if positions have shifted by then.
						final AuthCreditCard card = cards.get(position);
						switch (index) {
							case 0:
								(new Thread(new Runnable() {
									@Override
									public void run() {
										Map<String, String> params = new HashMap<String, String>();
										params.put("cmd", "delCreditCard");
										params.put("merchantId", getCurrentUser().getMerchantNo());
										params.put("id", card.getId());
										String result = AppInfoPost.postWithAppInfo(
												ServerConfig.QUICK_PAY_URL, params);
										// A null response, a false success flag or a parse error
										// leaves the list unchanged and shows no message.
										if (result != null) {
											try {
												JSONObject jobj = new JSONObject(result);
												if (jobj != null) {
													if (jobj.getBoolean("success")) {
														// The list and its adapter may only be changed on the UI thread
														QuickPayCreditListActivity.this.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																cards.remove(card);
																adapter.notifyDataSetChanged();
															}
														});
													}
												}
											} catch (Exception ex) {
											}
										}
									}
								})).start();
								break;
							default:
						}
					}
				});
				return false;
			}
		});
		loadCards();
		// The linear interpolator keeps the loading image spinning at a constant speed instead of
		// easing in and out.
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotate.setInterpolator(interpolator);
		this.loadingProgress.setAnimation(rotate);
	}

	/**
	 * Callable from the worker thread, since all view work is posted to the UI thread; the loading
	 * overlay is hidden first so it does not stay over the dialog.
	 */
	public void showErrorDialog(final String title, final String msg) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadInfoLayout.setVisibility(View.GONE);
				DialogUtils.showConfirmDialog(title, msg, R.drawable.icon_error,
						QuickPayCreditListActivity.this, null);
			}
		});
	}

	/**
	 * Fetches a page of the card list on a worker thread. The loading overlay shows and the no-data
	 * view hides until a response is handled.
	 */
	public void loadCards() {
		try {
			final UserInfo userInfo = App.getInstance().getUserInfo();
			// Example: a load-more with 20 cards shown sends start=20 and appends; a refresh sends
			// start=0. Resetting the flag at once means a later call, such as from
			// onActivityResult, reloads from the start unless onLoadMore sets it again.
			final int offset = loadingMore ? cards.size() : 0;
			loadingMore = false;
			this.loadInfoLayout.setVisibility(View.VISIBLE);
			this.noDataLayout.setVisibility(View.GONE);
			(new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("cmd", "getCreditCardList");
					params.put("merchantId", userInfo.getMerchantNo());
					params.put("start", "" + offset);
					String result = AppInfoPost.postWithAppInfo(
							ServerConfig.QUICK_PAY_URL, params);
					if (result != null) {
						try {
							JSONObject jobj = new JSONObject(result);
							if (jobj != null) {
								boolean success = jobj.getBoolean("success");
								// getString throws when "message" is absent, which lands in the
								// outer catch and ends the refresh as failed even when success is
								// true.
								final String msg = jobj.getString("message");
								if (!success) {
									QuickPayCreditListActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												loadInfoLayout.setVisibility(View.GONE);
												Toast.makeText(QuickPayCreditListActivity.this, msg,
														Toast.LENGTH_LONG).show();
												// This class passes 1 to finishRefresh on failure
												// and 0 on success.
												refreshLayout.finishRefresh(1);
											} catch (Exception ex) {
											}
										}
									});
								} else {
									// The page arrives under "data" as start, limit, totalProperty
									// and the card array "root".
									JSONObject trData = jobj.getJSONObject("data");
									final int start = trData.getInt("start");
									final int limit = trData.getInt("limit");
									final int totalProperty = trData.getInt("totalProperty");
									if (jobj != null) {
										final JSONArray jsonArray = trData.getJSONArray("root");
										if (jsonArray != null) {
											QuickPayCreditListActivity.this.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {
														loadInfoLayout.setVisibility(View.GONE);
														List<AuthCreditCard> items = new ArrayList<AuthCreditCard>();
														// Entries that JsonUtils converts to null are
														// skipped instead of being added as empty rows.
														for (int i = 0; i < jsonArray.length(); i++) {
															AuthCreditCard tr = JsonUtils.fromJson(
																	jsonArray.getJSONObject(i),
																	AuthCreditCard.class);
															if (tr != null) {
																items.add(tr);
															}
														}
														// An empty page shows the no-data view; on a
														// load-more the cards already listed stay under it.
														if (jsonArray.length() == 0) {
															noDataLayout.setVisibility(View.VISIBLE);
														}
														// A reload clears the old cards before the new ones
														// are added, so it never appends duplicates.
														if (offset == 0) {
															cards.clear();
															adapter.notifyDataSetChanged();
														}
														cards.addAll(items);
														adapter.notifyDataSetChanged();
														items.clear();
														QuickPayCreditListActivity.this.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																// Example: start 0, limit 10, total 25 gives 10 <
																// 25, so pull-up stays on; start 20, limit 10 gives
																// 30 ≥ 25, so it is turned off.
																if (start + limit < totalProperty) {
																	hasMore = true;
																	listView.setCanPullUp(true);
																} else {
																	hasMore = false;
																	listView.setCanPullUp(false);
																}
																refreshLayout.finishRefresh(0);
															}
														});
													} catch (Exception ex) {
														// If a card entry fails to parse, the list is
														// untouched when the failure happens before the
														// clear, and the refresh ends as failed.
														refreshLayout.finishRefresh(1);
													}
												}
											});
										}
									}
								}
							}
						} catch (Exception ex) {
							// A malformed response hides the overlay and ends the refresh as
							// failed, without a dialog.
							ex.printStackTrace();
							QuickPayCreditListActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loadInfoLayout.setVisibility(View.GONE);
									refreshLayout.finishRefresh(1);
								}
							});
						}
					} else {
						// A null response is treated as a network failure; showErrorDialog also
						// hides the loading overlay.
						QuickPayCreditListActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								refreshLayout.finishRefresh(1);
							}
						});
						showErrorDialog("错误提示", "获取信用卡列表失败，请检测网络状态!");
					}
				}
			})).start();
		} catch (Exception ex) {
			// Reached only if something throws before the worker starts; the refresh is ended as
			// failed.
			refreshLayout.finishRefresh(1);
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			try {
				// Any exception from the lookup or launch is swallowed, so a bad position makes
				// the tap do nothing.
				selectedCard = cards.get(pos);
				QuickPayCreditListActivity.this.launchActivityForResult(QuickPayInputAmtActivity.class, REQUEST_INPUT_AMOUNT);
			} catch (Exception ex) {
			}
		}
	};

	@OnClick(R.id.btn_go_back)
	public void onBackButtonClick(View v) {
		finish();
	}

	@OnClick(R.id.btn_add)
	public void onAddButtonClick(View v) {
		// An OK result from the add screen triggers a reload in onActivityResult.
		startActivityForResult(new Intent(this, QuickPayAddCreditActivity.class), REQUEST_ADD_CREDIT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_pay_credit_list);
		// Injection must come before setupViews, which uses every injected view.
		ViewUtils.inject(this);
		setupViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A completed payment closes this list as well; any non-OK return, including a cancelled
		// payment, reloads the cards from the start.
		if (requestCode == REQUEST_ADD_CREDIT && resultCode == RESULT_OK) {
			loadCards();
		} else if (requestCode == REQUEST_INPUT_AMOUNT && resultCode == RESULT_OK) {
			finish();
		} else {
			this.loadInfoLayout.setVisibility(View.GONE);
			loadCards();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
