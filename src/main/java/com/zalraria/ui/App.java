/*
 * Process-wide Application that holds state shared across screens. This includes the logged-in
 * user, the terminal and payment sessions, device parameters, merchant, trade, card and share
 * data, the database helper and a handler, each set and read through plain accessors. It also
 * keeps a static stack of pushed activities so it can finish one class of activity, the top one,
 * all of them, or all but the main screen. onCreate stores the singleton for getInstance and sets
 * up crash reporting. createTransactionProcess records the new process's id as the current
 * transaction id.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.DbUtils;
import com.zalraria.config.ServerConfig;
import com.zalraria.crash.AppInitializer;
import com.zalraria.device2.PosDevice;
import com.zalraria.model.CardInfo;
import com.zalraria.model.DeviceParams;
import com.zalraria.model.MerchantInfo;
import com.zalraria.model.ShareContent;
import com.zalraria.model.TradeInfo;
import com.zalraria.model.TransDetail;
import com.zalraria.model.UserInfo;
import com.zalraria.pospay.PosTransactionClient;
import com.zalraria.pospay.TransactionProcess;
import com.zalraria.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class App extends Application
{
    /**
     * Assigned in onCreate; getInstance returns null until the application object has been
     * created.
     */
    private static App instance;

    /**
     * Created lazily by the first pushActivity call. getTopActivity, finishTopActivity and the
     * finish-all methods read it without a null check, so they rely on at least one earlier push.
     */
    private static Stack<Activity> activityStack;

    private MainActivity mainActivity;

    private BaseActivity currentActivity;

    UserInfo userInfo;

    PosDevice terminalSession;

    DeviceParams deviceParams;

    PosTransactionClient paymentSession;

    MerchantInfo merchantInfo;

    TradeInfo tradeInfo;

    TransDetail transDetail;

    ShareContent shareContent;

    CardInfo cardInfo;

    private String transactionId;

    Handler handler;

    private DbUtils dbUtils;

    /**
     * Only a flag that other code sets and queries; nothing in this class changes it.
     */
    boolean initialized = false;

    public static App getInstance()
    {
        return instance;
    }

    public void pushActivity( Activity aty )
    {
        if ( activityStack == null )
        {
            activityStack = new Stack<Activity>();
        }
        activityStack.add( aty );
    }

    /**
     * Finishes every tracked activity, then ends the process with exit status 0. Any exception
     * along the way is swallowed, and the context argument is not used.
     */
    public void exitApp( Context context )
    {
        try
        {
            finishAllActivities();
            System.exit( 0 );
        }
        catch ( Exception e )
        {
        }
    }

    public void setHandler( Handler handler )
    {
        this.handler = handler;
    }

    public void setDbUtils( DbUtils dbUtils )
    {
        this.dbUtils = dbUtils;
    }

    public void setTerminalSession( PosDevice terminalSession )
    {
        this.terminalSession = terminalSession;
    }

    public void setCardInfo( CardInfo cardInfo )
    {
        this.cardInfo = cardInfo;
    }

    public void setDeviceParams( DeviceParams deviceParams )
    {
        this.deviceParams = deviceParams;
    }

    public void setMerchantInfo( MerchantInfo merchantInfo )
    {
        this.merchantInfo = merchantInfo;
    }

    public void setShareContent( ShareContent shareContent )
    {
        this.shareContent = shareContent;
    }

    public void setTradeInfo( TradeInfo tradeInfo )
    {
        this.tradeInfo = tradeInfo;
    }

    public void setTransDetail( TransDetail transDetail )
    {
        this.transDetail = transDetail;
    }

    public void setUserInfo( UserInfo userInfo )
    {
        this.userInfo = userInfo;
    }

    public void setPaymentSession( PosTransactionClient paymentSession )
    {
        this.paymentSession = paymentSession;
    }

    public void setMainActivity( MainActivity mainActivity )
    {
        this.mainActivity = mainActivity;
    }

    public void setCurrentActivity( BaseActivity currentActivity )
    {
        this.currentActivity = currentActivity;
    }

    /**
     * Matching uses exact class equality, so activities of a subclass of clazz are left running.
     */
    public void finishActivitiesOfClass( Class<?> clazz )
    {
        // iterate over a copy, removeActivity modifies the stack
        for ( Activity activity : new ArrayList<Activity>( activityStack ) )
        {
            if ( activity.getClass().equals( clazz ) )
            {
                removeActivity( activity );
            }
        }
    }

    public void setTransactionId( String transactionId )
    {
        this.transactionId = transactionId;
    }

    public void setInitialized( boolean initialized )
    {
        this.initialized = initialized;
    }

    public DbUtils getDbUtils()
    {
        return dbUtils;
    }

    /**
     * Drops the activity from the stack and then asks it to finish; a null argument does nothing.
     */
    public void removeActivity( Activity aty )
    {
        if ( aty != null )
        {
            activityStack.remove( aty );
            aty.finish();
        }
    }

    /**
     * lastElement throws NoSuchElementException on an empty stack, so this method and
     * finishTopActivity need at least one tracked activity.
     */
    public Activity getTopActivity()
    {
        return activityStack.lastElement();
    }

    public void finishTopActivity()
    {
        Activity activity = activityStack.lastElement();
        removeActivity( activity );
    }

    public void finishAllActivities()
    {
        // The loop runs up to the size read before it starts, and the stack is cleared only once
        // at the end. The indexes stay valid because finish does not remove entries from the
        // stack.
        int size = activityStack.size();
        for ( int i = 0; i < size; i++ )
        {
            if ( activityStack.get( i ) != null )
            {
                activityStack.get( i ).finish();
            }
        }
        activityStack.clear();
    }

    public void finishAllExceptMain()
    {
        int size = activityStack.size();
        for ( int i = 0; i < size; i++ )
        {
            Activity activity = activityStack.get( i );
            // Null entries and MainActivity instances are skipped, so the main screen stays open.
            // The clear below still empties the whole stack, so the main screen is no longer
            // tracked afterwards.
            if ( ( activity == null ) || activity instanceof MainActivity )
            {
                continue;
            }
            activityStack.get( i ).finish();
        }
        activityStack.clear();
    }

    public BaseActivity getCurrentActivity()
    {
        // Falls back to the main activity when no current activity has been set, so the result is
        // null only if neither was set.
        return ( currentActivity == null ) ? mainActivity : currentActivity;
    }

    public MainActivity getMainActivity()
    {
        return this.mainActivity;
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    public PosDevice getTerminalSession()
    {
        return terminalSession;
    }

    public DeviceParams getDeviceParams()
    {
        return deviceParams;
    }

    public PosTransactionClient getPaymentSession()
    {
        return paymentSession;
    }

    public MerchantInfo getMerchantInfo()
    {
        return merchantInfo;
    }

    public TradeInfo getTradeInfo()
    {
        return tradeInfo;
    }

    public TransDetail getTransDetail()
    {
        return transDetail;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        instance = this;

        // Crash reports go to ServerConfig.WEBAPP_URL with cmd=crash and platform=0 added to each
        // request.
        Map<String, String> params = new HashMap<String, String>();
        params.put( "cmd", "crash" );
        params.put( "platform", "0" );
        AppInitializer.init( getApplicationContext(), ServerConfig.WEBAPP_URL, params );
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public Handler getHandler()
    {
        return handler;
    }

    public TransactionProcess createTransactionProcess()
    {
        TransactionProcess process = new TransactionProcess();
        // Side effect: the newest process's id becomes the value getTransactionId returns.
        this.transactionId = process.getTransactionId();
        return process;
    }

    public CardInfo getCardInfo()
    {
        return cardInfo;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public ShareContent getShareContent()
    {
        return shareContent;
    }
}
