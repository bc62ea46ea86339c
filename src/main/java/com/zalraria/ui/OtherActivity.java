/*
 * Offers a logged-in user four terminal maintenance actions: sign-in, main key download, IC
 * parameter download and device reset. Each button hands a transaction class and a callback to a
 * fresh transaction process from the App singleton. On success the activity shows a TRADE_SUCCESS
 * progress dialog with its own message and closes it two seconds later. Failure callbacks here do
 * nothing. onCreate must set the layout and inject views before setupViews runs its login check.
 */
package com.zalraria.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.oem.vshua.R;
import com.zalraria.pospay.GetParamTrans;
import com.zalraria.pospay.ICParamsTrans;
import com.zalraria.pospay.MainKeyTrans;
import com.zalraria.pospay.SignInTrans;
import com.zalraria.pospay.TransCallback;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;

public class OtherActivity extends BaseActivity {
    @Override
    protected void setupViews() {
        super.setupViews();

        // finish() does not return early, so setupViews still completes; the activity only closes
        // afterwards.
        if (!hasLoggedInUser()) {
            finish();
        }
    }

    @OnClick(R.id.sign_in_button)
    public void onSignInButtonClick(View view) {
        doSignIn();
    }

    @OnClick(R.id.main_key_button)
    public void onMainKeyButtonClick(View view) {
        downloadMainKey();
    }

    @OnClick(R.id.ic_params_button)
    public void onIcParamsButtonClick(View view) {
        loadIcParams();
    }

    @OnClick(R.id.reset_device_button)
    public void onResetDeviceButtonClick(View view) {
        try {
            // GetParamTrans only connects the chosen reader; the reset runs once it is connected.
            App.getInstance().createTransactionProcess().execute(GetParamTrans.class, null, false, new TransCallback() {
                @Override
                public void onSuccess() {
                    // The session reset only runs after the connect transaction reports success,
                    // so a failed connection leaves the session untouched.
                    App.getInstance().getTerminalSession().reset();
                    showSuccessBriefly("设备重置成功");
                }

                @Override
                public void onFailure() {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Runs SignInTrans with the success-message flag set to false, so this activity shows its own
     * dialog. On success the callback shows the dialog on the UI thread, and a separate thread
     * sleeps two seconds before posting the dismissal back to the UI thread.
     */
    public void doSignIn() {
        try {
            Bundle args = new Bundle();
            args.putBoolean("isShowSuccessMessage", false);
            App.getInstance().createTransactionProcess().execute(SignInTrans.class, args, true, new TransCallback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                    // The callback is not assumed to run on the UI thread, so the dialog is posted
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            TradeProgressDialog.showWithFlags(App.getInstance().getCurrentActivity(), TradeProgressDialog.ProgressStep.TRADE_SUCCESS, "签到成功", false, false);
                        }
                    });

                    // A plain thread does the two-second wait so that neither the callback nor the
                    // UI thread blocks; if the sleep is interrupted, the dismissal is never posted
                    // and the dialog stays open.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TradeProgressDialog.dismissQuietly();
                                    }
                                });
                            } catch (InterruptedException e) {
                            }
                        }
                    }).start();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as doSignIn, but with MainKeyTrans and the main key success message.
     */
    public void downloadMainKey() {
        try {
            Bundle args = new Bundle();
            args.putBoolean("isShowSuccessMessage", false);
            App.getInstance().createTransactionProcess().execute(MainKeyTrans.class, args, true, new TransCallback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            TradeProgressDialog.showWithFlags(App.getInstance().getCurrentActivity(), TradeProgressDialog.ProgressStep.TRADE_SUCCESS, "主密钥成功", false, false);
                        }
                    });

                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TradeProgressDialog.dismissQuietly();
                                    }
                                });
                            } catch (InterruptedException e) {
                            }
                        }
                    }).start();
                }
            });
        } catch (Exception e) {
        }
    }

    public void loadIcParams() {
        try {
            // Unlike the other two, this passes no args bundle and false as the third argument.
            // ICParamsTrans shows a failure itself.
            App.getInstance().createTransactionProcess().execute(ICParamsTrans.class, null, false, new TransCallback() {
                @Override
                public void onSuccess() {
                    showSuccessBriefly("IC参数下载成功");
                }

                @Override
                public void onFailure() {
                }
            });
        } catch (Exception e) {
        }

    }

    /** On the UI thread: the success message, closed after two seconds as sign-in and the main key download close theirs. */
    private void showSuccessBriefly(String tip) {
        // Uses the current activity from App rather than this, so the dialog attaches to whichever
        // activity is in front.
        TradeProgressDialog.showWithFlags(App.getInstance().getCurrentActivity(), TradeProgressDialog.ProgressStep.TRADE_SUCCESS, tip, false, false);
        // Posting to the main looper delays the dismissal two seconds without a sleeping thread,
        // and dismissQuietly runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(TradeProgressDialog::dismissQuietly, 2000);
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set and ViewUtils must inject the fields and
        // click handlers before setupViews uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        ViewUtils.inject(this);
        setupViews();
    }
}
