/*
 * Runs the owning EndlessListAdapter's hasMoreItems check on a background thread and reports back
 * on the UI thread. doInBackground stores the check's result in succeeded and returns any thrown
 * exception as the task result. onPostExecute then either appends the loaded data or lets the
 * adapter's exception handler decide whether to keep appending, and it calls onLoadFinished last
 * on both paths.
 */
package com.melsano.android.mastersystem.adapter;

import android.os.AsyncTask;

public final class LoadTask extends AsyncTask {

	EndlessListAdapter owner = null;
	boolean succeeded;
	
	protected LoadTask(EndlessListAdapter owner) {
		this.owner = owner;
	}
    
    @Override
    protected final Object doInBackground(Object... arg0) {
            return(loadData());
    }

    @Override
    protected final void onPostExecute(Object result) {
    	
    	Exception e = (Exception)result;
    	
    	// Set first so that a failure can overwrite it with handleException's verdict below.
    	owner.setKeepAppending(succeeded);
    	
      if (e == null) {

         this.owner.appendLoadedData();
          
      } else {
        
          this.owner.setKeepAppending(EndlessListAdapter.handleException(e));
        
      }

      this.owner.onLoadFinished();
      
    }

    private Exception loadData() {
            Exception result = null;

            try {
                    succeeded=owner.hasMoreItems();
            }
            catch (Exception e) {
                    result = e;
            }

            return(result);
    }

}
