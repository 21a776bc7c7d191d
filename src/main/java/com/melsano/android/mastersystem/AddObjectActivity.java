/*
 * Hosts the add-object screen, swapping fragments into content_frame under string tags that
 * onBackPressed and onActivityResult later look up. On a fresh start it opens the add-object flow
 * and records the text or stream URI from an incoming ACTION_SEND intent, which getSharedText and
 * getStreamUri expose. showAddObjectDialog routes to login, to a no-network dialog or to
 * AddObjectFragment, depending on the stored user name and on connectivity.
 */
package com.melsano.android.mastersystem;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.melsano.android.mastersystem.fragments.AddObjectFragment;
import com.melsano.android.mastersystem.fragments.EulaFragment;
import com.melsano.android.mastersystem.fragments.UserProfileEditFragment2;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.view.TwoRowsLayout;

public class AddObjectActivity extends BaseActivity {

    private String tag = this.getClass().getSimpleName();
    private int initialCode = 1;
    private String sharedText;
    private Uri streamUri;
    private TwoRowsLayout rootLayout;
    protected boolean handled = false;
    private boolean consumed = false;

    public AddObjectActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // This is skipped on recreation, where the fragment manager restores the earlier
        // fragments. commit() only schedules the transaction, so the shared-intent fields below
        // are set before it runs.
        if (savedInstanceState == null) {
            showAddObjectDialog(-1);
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (intent.getExtras().get(Intent.EXTRA_STREAM) != null)
                    readStreamUri(intent);
            } else if (type.startsWith("image/")) {
                readStreamUri(intent);
            }
        }

        rootLayout = (TwoRowsLayout) findViewById(R.id.root);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            this.setTitle(savedInstanceState.getString("mTitle"));
        }
    }

    public final Uri getStreamUri() {
        return this.streamUri;
    }

    public final String getSharedText() {
        return this.sharedText;
    }

    private void readStreamUri(Intent intent) {
        this.streamUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Override
    protected final void onResumeFragments() {
        super.onResumeFragments();
    }

    public final void navigateUpFromSameTask() {
        // Only invalidates the options menu so that it is rebuilt; no navigation happens here.
        android.support.v4.app.ActivityCompat.invalidateOptionsMenu(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    
        // Uses the same empty user-name check that showAddObjectDialog uses to route to login.
        if (User.checkUserName(this).equals("")) {
            getSupportActionBar().setTitle(this.getString(R.string.s_add_object_info));
        }

        getSupportActionBar().setSubtitle(null);
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
	public void onBackPressed() 
    {
        // With the profile editor present and no add-object fragment, the editor is popped
        // synchronously and the add-object flow is reopened.
        if((getSupportFragmentManager().findFragmentByTag("UserProfileEditFromIntentFragment")!=null)&&(getSupportFragmentManager().findFragmentByTag("AddObjectDialogFragment")==null))
        {
            getSupportFragmentManager().popBackStackImmediate();
            showAddObjectDialog(-1);
        }
        else if((getSupportFragmentManager().findFragmentByTag("FacebookAuthFragment")!=null)&&(getSupportFragmentManager().findFragmentByTag("AddObjectDialogFragment")==null)) {
            // The flow is reopened the same way for the other auth fragment tag, but without
            // popping that fragment first.
            showAddObjectDialog(-1);
        }
        else if(getSupportFragmentManager().findFragmentByTag("AddObjectDialogFragment")!=null){
        	// Whenever the add-object fragment is found, back finishes the activity instead of
        	// popping.
        	finish();
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    public final void showAddObjectDialog(int msgType){
        if (User.checkUserName(this).equals("")) {
            getSupportActionBar().setTitle(this.getString(R.string.s_add_object_info));
        }

        getSupportActionBar().setSubtitle(null);

    	// Each dialog shown here goes through BaseActivity's dialogShown guard, so a call made
    	// while the flag is set shows nothing. isNetworkAvailable also shows or hides the ad view.
    	if(User.checkUserName(this.getApplicationContext()).equals("")) {
    		if(isNetworkAvailable()) {
    			showLoginDialog(1235);
    		} else {
    			showNoNetworkSocialDialog();
    		}
    	}
    	else {
    		if(isNetworkAvailable())
    		{
    			AddObjectFragment dlg = AddObjectFragment.newInstance(null, msgType);
    			// Adds to the back stack under the tag that onBackPressed and onActivityResult
    			// search for; msgType is passed straight to the fragment.
    			getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_frame, dlg, "AddObjectDialogFragment").commit();
    		}
    		else {
    			showNoNetworkSocialDialog();
    		}
    	}
	}
    
    @Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) 
	{
        super.onActivityResult(requestCode, resultCode, data);

		Log.d(tag, "onActivityResult "+requestCode+" -> "+resultCode);
		
		// Results go to the add-object fragment if it is present and otherwise to the profile
		// editor; with neither present, the result is only logged.
		Fragment dlg = getSupportFragmentManager().findFragmentByTag("AddObjectDialogFragment");
		
		if(dlg!=null && dlg instanceof AddObjectFragment)
		{
			((AddObjectFragment)dlg).onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			Fragment dlg2 = getSupportFragmentManager().findFragmentByTag("UserProfileEditFromIntentFragment");
			
			if((dlg2!=null)&&(dlg2 instanceof UserProfileEditFragment2))
				((UserProfileEditFragment2)dlg2).onActivityResult(requestCode, resultCode, data);
		}
	}
    
    public final void showUserProfileEdit(final User user, final int requestCode){
        UserProfileEditFragment2 dlg = UserProfileEditFragment2.newInstance(user, requestCode);
        // onBackPressed checks this tag to return to the add-object flow.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_frame, dlg, "UserProfileEditFromIntentFragment").commit();
    }
    
    public final void showWebView(String url)
    {
    	EulaFragment dlg = EulaFragment.newInstance(url);
    	getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_frame, dlg, "WebViewFragment").commit();
    }
}
