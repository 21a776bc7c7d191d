/*
 * Shared base for the app's activities. onCreate sets the window format, the action bar drawables
 * and a fresh dialogShown flag, the lifecycle methods track resumed, and the helpers check
 * connectivity and show the no-network, login and rate dialogs. The static dialogShown flag lets
 * at most one guarded dialog claim it until it is replaced, and resumed keeps a paused activity
 * from showing the exit dialog. initUserSession stores a device id, then either requests a device
 * user or starts data loading.
 */
package com.melsano.android.mastersystem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.applovin.adview.AppLovinAdView;
import com.bugsense.trace.BugSenseHandler;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.dialogs.LoginDialogFragment;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.DeviceIdHelper;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpException;

public abstract class BaseActivity extends ActionBarActivity {

    private static int sessionCount = 0;
    protected AlertDialog alertDialog;
    boolean initialized = true;
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * The flag is static, so every activity sees the same one. Each onCreate replaces it with a
     * new false flag, which drops any shown state left by earlier activities, and nothing else in
     * this class sets it back to false.
     */
    private static AtomicBoolean dialogShown;
    public AppLovinAdView adView;
    /**
     * True from onCreate and onResume until onPause, and checked before the exit dialog is shown.
     */
    protected boolean resumed;
    private boolean enabled = true;
    private boolean pending = false;
    protected Integer retryCount = 0;
    private String pendingId =  "";

    public BaseActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = true;
        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");

        // Runs only on Honeycomb and earlier. Any exception from requestWindowFeature is
        // swallowed, so creation continues with the default window.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {
            	requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            catch (Exception ex) {
            	// ignore exceptions
            }
        }

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        
        getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_action_bar));
        getSupportActionBar().setIcon(this.getResources().getDrawable(R.drawable.ic_action_icon));

        imageLoader.clearMemoryCache();

        dialogShown = new AtomicBoolean();
    }

    @Override
    protected void onPause() {
    	super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObjectsDao.getInstance(this.getApplicationContext()).closeDbHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        com.google.analytics.tracking.android.p.a((Context) this).a(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.p.a((Context) this).a();
    }

    public final boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));

    	boolean wifi = false;
    	boolean mobile = false;

    	// Only mobile and Wi-Fi are checked. A failing lookup, such as getNetworkInfo returning
    	// null for a type the device lacks, is caught and leaves that flag false.
    	try {
    		mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
    	} catch(Exception ex) { }

    	try {
    		wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    	} catch(Exception ex) {	}

    	// As a side effect, the ad view, when set, is hidden while offline and shown again when
    	// online.
    	if(!wifi && !mobile)
    	{
    		if(adView!=null)
    			adView.setVisibility(View.GONE);

    		return false;
    	}
    	else
    	{
    		if(adView!=null)
    			adView.setVisibility(View.VISIBLE);
    	}
    	
        return true;
    }
    
    public final boolean checkNetworkWithExitDialog()
    {
    	if (!isNetworkAvailable()) {
            // compareAndSet(false, false) never changes the flag and succeeds only when the flag
            // is false, so it acts as a read. For example, with the flag already true, the method
            // returns false without dismissing the tutorial or showing a dialog.
            if (dialogShown.compareAndSet(false, false)) {
                AppSettings.dismissTutorial();

                // The flag is claimed only while the activity is resumed. A paused activity
                // returns false without claiming it, which leaves a later call free to show the
                // dialog.
                if (resumed && dialogShown.compareAndSet(false, true)) {
                	AlertDialog.Builder builder = new AlertDialog.Builder(this);
                	builder.setTitle(getResources().getString(R.string.s_networks_alert_title));
                	builder.setMessage(getResources().getString(R.string.s_no_networks_message));
                	builder.setCancelable(false);
                	builder.setNegativeButton(getResources().getString(R.string.s_networks_exit), new ExitDialogListener(this));
                	builder.setNeutralButton(getResources().getString(R.string.s_networks_settings), new OpenSettingsListener(this));

                	alertDialog = builder.create();
                	alertDialog.show();
                }
            }
            else {
            	return false;
            }
            return false;
    	}
    	
    	return true;
    }
    
    public final boolean checkNetworkWithSocialDialog()
    {
    	if (!isNetworkAvailable()) {
            // Reads the flag the same way as checkNetworkWithExitDialog, but shows the cancelable
            // dialog, which claims the flag itself.
            if (dialogShown.compareAndSet(false, false)) {
            	showNoNetworkSocialDialog();
            } else {
            	return false;
            }
            return false;
    	}
    	
    	return true;
    }
    
    public final void showNoNetworkSocialDialog()
    {
    	// The dialog is shown only when this call switches the flag from false to true, so
    	// repeated calls while the flag is set do nothing.
    	if (dialogShown.compareAndSet(false, true)) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle(getResources().getString(R.string.s_networks_alert_title));
        	builder.setMessage(getResources().getString(R.string.s_no_networks_message_social));
        	builder.setCancelable(true);
        	builder.setOnCancelListener(new CancelDialogListener(this));
        	builder.setNegativeButton(getResources().getString(R.string.s_networks_exit), new DismissDialogListener(this));
        	builder.setNeutralButton(getResources().getString(R.string.s_networks_settings), new OpenWirelessSettingsListener(this));

        	alertDialog = builder.create();
        	alertDialog.show();
    	}
    }

    public final void showLoginDialog(int intentCallBackCode)
    {
        // Uses the same flag as the network dialogs, so an open no-network dialog blocks the login
        // dialog, and the login dialog blocks it in turn.
        if (dialogShown.compareAndSet(false, true)) 
        {
        	LoginDialogFragment dlg = LoginDialogFragment.newInstance(intentCallBackCode);
        	dlg.show(getSupportFragmentManager(), "UserLoginOauthDialog");
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected final void showRateDialogIfNeeded(){
        // The counter is incremented and committed synchronously on every call, before the checks
        // below.
        SharedPreferences.Editor editor = this.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putInt("appStartCounter", AppPreferences.getAppStartCounter(this) + 1);
        editor.commit();

        // Returns early when the counter is under 2, when remindLater is false (an absent value
        // counts as true), or when no more than 8640000 ms have passed since lastRateMessageTime.
        // An absent time reads as 0, so the elapsed value is the full current epoch time and
        // passes the check.
        if ((AppPreferences.getAppStartCounter(this) < 2) || !this.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).getBoolean("remindLater", true) || (Calendar.getInstance().getTimeInMillis() - this.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).getLong("lastRateMessageTime", 0L) <= 8640000L))
            return;

        // The time is stored before the dialog is shown, so a repeated call within 8640000 ms
        // returns early.
        editor = this.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putLong("lastRateMessageTime", Calendar.getInstance().getTimeInMillis());
        editor.commit();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.s_rate_dialog_title));
        builder.setMessage(getResources().getString(R.string.s_rate_dialog_message));
        builder.setCancelable(false);
        builder.setNegativeButton(getResources().getString(R.string.s_rate_dialog_never), new ResetSyncDialogListener(this));
        builder.setNeutralButton(getResources().getString(R.string.s_rate_dialog_later), new StartSyncDialogListener(this));
        builder.setPositiveButton(getResources().getString(R.string.s_rate_dialog_rate), new RateAppDialogListener(this));

        alertDialog = builder.create();
        alertDialog.show();
    }

    public static AtomicBoolean getDialogShown()
    {
    	return dialogShown;
    }

    /**
     * A random UUID is generated on every call, but it is stored only when the stored device id is
     * the empty string, so an existing id is kept.
     */
    protected final void initUserSession() {
        UUID deviceUuid = UUID.randomUUID();
        String deviceId	= deviceUuid.toString();

        if(DeviceIdHelper.getStoredDeviceId(getApplicationContext()).equals("")) {
            DeviceIdHelper.setDeviceId(this, deviceId);
        }

        LoginResultHandler deviceUserHandler = new LoginResultHandler(this);

        // A user id of -1 makes ApiClient request a device user with LoginResultHandler, and an
        // HttpException is ignored. Any other id casts this to SplashActivity, so that branch
        // requires the activity to be one.
        if(User.checkUserId(this.getApplicationContext())==-1L) {
            ApiClient client = new ApiClient(deviceUserHandler);

            try {
                client.requestDeviceUser(this);
            } catch (HttpException e) { }
        } else {
            ((SplashActivity)this).startDataLoad();
        }
    }
}
