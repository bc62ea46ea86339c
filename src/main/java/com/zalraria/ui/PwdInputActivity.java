/*
 * Collects a six-digit PIN on an on-screen keypad whose digit labels are shuffled with
 * SecureRandom during setup, and hands the result to the app's shared Handler. Keypad clicks
 * append to, delete from or clear pinBuffer, and each change is mirrored into the PIN field. The
 * next button either asks the terminal session to encrypt the PIN with the intent's card number,
 * or sends the raw bytes as message 29. A background thread started in setupViews polls the
 * terminal session every second and closes the screen if the session is missing or disconnected.
 * Every exit path clears running, which stops that thread.
 */
package com.zalraria.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.utils.DialogUtils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Implements Runnable so the activity itself serves as the body of the connection-watch thread.
 */
public class PwdInputActivity extends BaseActivity implements Runnable {
    /**
     * Intent extra with replacement text for the amount label; it is used only when the amount
     * extra is present and this text is non-empty.
     */
    public static final String AMOUNT_LABEL_TEXT_KEY = "amountLabelTextKey";

    @ViewInject(R.id.tv_amount)
    private TextView amountText;
    @ViewInject(R.id.amount_layout)
    private LinearLayout amountLayout;
    @ViewInject(R.id.text_amount_label)
    private TextView amountLabel;
    @ViewInject(R.id.et_pwd)
    private EditText pwdInput;
    @ViewInject(R.id.tv_cardno)
    private TextView cardNoText;
    @ViewInject(R.id.tv_tip)
    private TextView tipText;
    @ViewInject(R.id.btn_next)
    private Button nextButton;
    @ViewInject(R.id.content_scroll_view)
    private ScrollView contentScroll;

    //keyboard
    @ViewInject(R.id.keyboard_btn0)
    private Button digitButton0;
    @ViewInject(R.id.keyboard_btn1)
    private Button digitButton1;
    @ViewInject(R.id.keyboard_btn2)
    private Button digitButton2;
    @ViewInject(R.id.keyboard_btn3)
    private Button digitButton3;
    @ViewInject(R.id.keyboard_btn4)
    private Button digitButton4;
    @ViewInject(R.id.keyboard_btn5)
    private Button digitButton5;
    @ViewInject(R.id.keyboard_btn6)
    private Button digitButton6;
    @ViewInject(R.id.keyboard_btn7)
    private Button digitButton7;
    @ViewInject(R.id.keyboard_btn8)
    private Button digitButton8;
    @ViewInject(R.id.keyboard_btn9)
    private Button digitButton9;

    @ViewInject(R.id.keyboard_btn_clear)
    private Button clearButton;
    @ViewInject(R.id.keyboard_btn_del)
    private ImageButton deleteButton;

    /**
     * Written on the UI thread by the exit paths and read by the watch thread in run(), hence
     * volatile so the loop sees the change.
     */
    volatile boolean running = true;

    /**
     * Defaults to true. setupViews overwrites it from the ENCRYPT_PIN_KEY extra, which also yields
     * true when absent.
     */
    boolean encryptPinEnabled = true;
    public static final String ENCRYPT_PIN_KEY = "encryptPin";

    /**
     * The PIN as typed, never longer than pinMaxLength. The field only displays it, and
     * onNextButtonClick reads the field rather than this buffer.
     */
    private String pinBuffer = "";
    private int pinMaxLength = 6;

    private void fillKeyboardDigits() {
        // Generate the shuffled digits
        int[] shuffledDigits = generateShuffledDigits();

        // Assign the digits to the buttons
        digitButton0.setText(shuffledDigits[0] + "");
        // Button N shows shuffledDigits[N], so a key's label is unrelated to its id; the click
        // listener appends the label text, not the key's position.
        digitButton1.setText(shuffledDigits[1] + "");
        digitButton2.setText(shuffledDigits[2] + "");
        digitButton3.setText(shuffledDigits[3] + "");
        digitButton4.setText(shuffledDigits[4] + "");
        digitButton5.setText(shuffledDigits[5] + "");
        digitButton6.setText(shuffledDigits[6] + "");
        digitButton7.setText(shuffledDigits[7] + "");
        digitButton8.setText(shuffledDigits[8] + "");
        digitButton9.setText(shuffledDigits[9] + "");
    }

    // Generate a shuffled list of numbers 0-9
    private int[] generateShuffledDigits()
    {
        // SecureRandom draws the digits, so the key layout cannot be reproduced from a predictable
        // seed.
        Random rand = new SecureRandom();
        int[] result = new int[10];
        int num;
        boolean isAlreadyInList = true;
        boolean zeroAdded = false;

        // Loop to fill the 'result' array
        for( int i = 0; i < 10; i++ ) {
            // Each slot starts a fresh round of rejection sampling: draw 0-9 until an unplaced
            // value turns up. Example: after slots 0-2 hold 7, 0, 3, draws of 3 and 7 are
            // rejected. A draw of 0 is also rejected, because the unfilled slots still read 0.
            isAlreadyInList = true;

            // Generate a random number in the range 0-9 until it's not already in
            // the result array
            while( isAlreadyInList ) {
                num = rand.nextInt( 10 );

                // 0 is taken the first time it is drawn, since unfilled slots already hold 0
                if( (num == 0) && !zeroAdded ) {
                    // zeroAdded replaces the array scan for 0, since unfilled slots already hold 0
                    // and a scan would reject 0 forever. Once the flag is set, a later 0 goes to
                    // the else branch and is rejected by the placed 0 or the zero slots.
                    zeroAdded = true;
                    isAlreadyInList = false;
                }

                else {
                    // Check if 'num' is already in the result array
                    for( int j : result ) {
                        // Stop checking once the random number is
                        // found in 'result'
                        if( num == j ) {
                            // A match must end the scan; without the break, a later non-matching
                            // slot would reset the flag to false and the duplicate would be kept.
                            isAlreadyInList = true;
                            break;
                        }
                        else {
                            isAlreadyInList = false;
                        }
                    }
                }

                // Ensure this random number will now be added to the list
                if( !isAlreadyInList ) {
                    // Only an accepted draw is stored, so each slot is written once and the while
                    // loop then exits.
                    result[i] = num;
                }
            }
        }
        // Always a permutation of 0-9: each value is accepted at most once, and ten accepted draws
        // fill the ten slots.
        return result;
    }

    private void refreshPinDisplay() {
        pwdInput.setText(pinBuffer);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Add listeners to the buttons
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ten digit buttons get this listener, so the cast to Button holds and
                // the text is a single digit.
                Button selectedButton = (Button) v;
                String buttonText = selectedButton.getText().toString();

                // Concatenate the button to the display
                if (pinBuffer.length() < pinMaxLength) {
                    pinBuffer = pinBuffer + buttonText;
                    refreshPinDisplay();
                }
            }
        };

        digitButton0.setOnClickListener(buttonListener);
        digitButton1.setOnClickListener(buttonListener);
        digitButton2.setOnClickListener(buttonListener);
        digitButton3.setOnClickListener(buttonListener);
        digitButton4.setOnClickListener(buttonListener);
        digitButton5.setOnClickListener(buttonListener);
        digitButton6.setOnClickListener(buttonListener);
        digitButton7.setOnClickListener(buttonListener);
        digitButton8.setOnClickListener(buttonListener);
        digitButton9.setOnClickListener(buttonListener);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting from an empty buffer does nothing.
                if (pinBuffer.length() > 0) {
                    pinBuffer = pinBuffer.substring(0, pinBuffer.length() - 1);
                    refreshPinDisplay();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinBuffer = "";
                refreshPinDisplay();
            }
        });

        encryptPinEnabled = getIntent().getBooleanExtra(ENCRYPT_PIN_KEY, true);

        String amount = getIntent().getStringExtra("amount");

        // Without an amount extra the whole amount row is hidden. With one, the label keeps its
        // layout text unless a non-empty label extra replaces it.
        if (amount == null) {
            amountLayout.setVisibility(View.GONE);
        } else {
            String amountLabelText = getIntent().getStringExtra(PwdInputActivity.AMOUNT_LABEL_TEXT_KEY);
            if (amountLabelText != null && !amountLabelText.equals("")) {
                amountLabel.setText(amountLabelText);
            }

            amountText.setText(getIntent().getStringExtra("amount"));
        }
        cardNoText.setText(getIntent().getStringExtra("cardNo"));

        // Fill out the keyboard with random numbers
        fillKeyboardDigits();

        // Starts the connection watch in run(); it lives until running is cleared or the session
        // drops.
        new Thread(this).start();
    }

    @Override
    protected boolean shouldRegister() {
        return false;
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View view) {
        // 31: PIN input cancelled
        App.getInstance().getHandler().sendEmptyMessage(31);
        // Clearing running stops the watch thread at its next check, within about a second.
        running = false;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_keyboard);
        ViewUtils.inject(this);
        setupViews();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the ACTION_DOWN of back is handled, reporting cancel like the back button; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 31: PIN input cancelled
            App.getInstance().getHandler().sendEmptyMessage(31);
            running = false;
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @OnClick(R.id.btn_next)
    public void onNextButtonClick(View view) {
        // The field's length matches pinBuffer, since only refreshPinDisplay writes the field. Any
        // length other than six shows a toast and keeps the screen open.
        if (pwdInput.getText().length() != 6) {
            DialogUtils.showToast(PwdInputActivity.this, "请输入正确的密码");
            return;
        }

        // The screen is closed before the PIN is handed on, yet the field and intent of this
        // instance are still read afterwards.
        running = false;
        finish();

        if (encryptPinEnabled) {
            // The progress dialog goes on the current activity from App, because this one is
            // finishing.
            TradeProgressDialog.showWithTip(App.getInstance().getCurrentActivity(), TradeProgressDialog.ProgressStep.NETWORK, "正在加密数据");
            // encryptPin runs on its own thread so the UI thread is not held while the session
            // encrypts; its outcome goes to the handler passed in.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Handler handler = App.getInstance().getHandler();
                        // The card number extra and the plain PIN go to encryptPin together with
                        // the app handler. A failure is reported as 30, as the readers report theirs.
                        App.getInstance().getTerminalSession().encryptPin(getIntent().getStringExtra("cardNo"), pwdInput.getText().toString(), handler);
                    } catch (Exception e) {
                        App.getInstance().getHandler().sendEmptyMessage(30);
                    }
                }
            }).start();

        } else {
            // 29: hand the entered PIN bytes to the handler unencrypted
            Message msg = App.getInstance().getHandler().obtainMessage(29);
            // The PIN string's bytes, in the platform default charset, become the message object.
            msg.obj = pwdInput.getText().toString().getBytes();
            msg.sendToTarget();
        }
    }

    /**
     * Polls once a second. A missing or disconnected terminal session clears running and closes
     * the screen on the UI thread. Exceptions, including an interrupted sleep, are caught so the
     * loop keeps checking.
     */
    public void run() {
        while (running) {
            try {
                if (App.getInstance().getTerminalSession() == null || !App.getInstance().getTerminalSession()
                        .isConnected()) {
                    running = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
    }
}
