/*
 * Keeps one fragment per pager page, caching live fragments and the saved state of destroyed ones
 * in two lists indexed by position. instantiateItem and destroyItem queue their adds and removes
 * on one shared transaction, which finishUpdate commits and executes, so each update cycle must
 * end with finishUpdate before views are matched. Only the primary page gets menu visibility and
 * the user-visible hint. saveState and restoreState carry the saved states and live fragments
 * across recreation. Pull-based pages are tagged from the host MainActivity's busy counter and
 * advance it.
 */
package com.melsano.android.mastersystem.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fragments.BasePullFragment;
import com.melsano.android.mastersystem.fragments.TagObjectsFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
* Pager adapter that uses one Fragment per page. This class also handles
* saving and restoring of fragment's state.
* 
* <p>Destroyed pages are removed and only their saved state is kept, so
* fragments must only retain as much state as can fit in
* a Parcelable object.
*
*/
public abstract class StatePagerAdapter extends PagerAdapter {

	/**
	 * Must be a MainActivity whenever a page is a BasePullFragment, because instantiateItem casts
	 * it.
	 */
	protected Context context;

	private final FragmentManager fragmentManager;
	
	/**
	 * Open transaction for the current update, or null between updates.
	 */
	private FragmentTransaction transaction = null;

	/**
	 * Saved state per position, null where a page was never destroyed.
	 */
	private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
	/**
	 * Live fragment per position, null where a page was destroyed or not yet built.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private Fragment currentPrimary = null;

	public StatePagerAdapter(FragmentManager fm) {
		
		fragmentManager	 = fm;
		
		if (fm.getFragments() != null) {
			
			for (Object object : fm.getFragments()) {  }
			
		}
		
	}
	
	/**
	 * Return the Fragment to show at the specified position.
	 */
	public abstract Fragment getFragment(int position);
	public final void setContext(Context context) { this.context = context; }
	
	/**
	 * Return the Fragment associated with a specified position.
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {

        Fragment fragment = null;
        // A cached fragment is returned as is, without opening a transaction.
        if (this.fragments.size() > position) {
            fragment = this.fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        // One transaction is opened lazily and shared by every add and remove until finishUpdate() closes it.
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }

        fragment = this.getFragment(position);
        // A page destroyed earlier comes back with the state that destroyItem saved for it.
        if (this.savedStates.size() > position) {
            Fragment.SavedState fss = this.savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        
        // Pads the list with nulls up to the position: a list of size 1 asked for position 2 gains
        // two slots.
        while (this.fragments.size() <= position) {
            this.fragments.add(null);
        }
        
        // Hidden until setPrimaryItem() makes it the primary page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        this.fragments.set(position, fragment);

        /* pull based */
        if (fragment instanceof BasePullFragment) {
            
        	// The current busy count becomes both the back-stack tag and the fragment tag suffix
        	// and is then incremented. So busyCount 3 yields "BaseFragment3" and the next pull
        	// page gets 4, while TagObjectsFragment always uses "BaseFragment1".
        	int index = ((MainActivity)context).busyCount;
        	
        	((BasePullFragment)fragment).setBackstackTag(index);
        	
            if (fragment instanceof TagObjectsFragment) {
                this.transaction.add(container.getId(), fragment, "BaseFragment"+"1");
            } else {
                this.transaction.add(container.getId(), fragment, "BaseFragment"+Integer.toString(index));
            }
            ((MainActivity)this.context).incrementBusy();
        } else {
            this.transaction.add(container.getId(), fragment);
        }

        return(fragment);
    }
	
	/**
	 * Remove the Fragment associated with a specified position.
	 */
	@Override
	 public void destroyItem(ViewGroup container, int position, Object object) {
	  
		Fragment fragment = (Fragment)object;

		// Shares the open transaction with any adds queued in the same update.
		if (this.transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		
		 while (savedStates.size() <= position) {
			 savedStates.add(null);
		 }
		
		 // State is captured before the remove is queued so that instantiateItem can rebuild the
		 // page from it. The slot is then nulled so that the rebuild actually happens.
		 savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
		 
		 fragments.set(position, null);
	  
		 transaction.remove(fragment);
	  
	 }

	 /**
	  * Makes the given fragment the visible primary page.
	  */
	 @Override
	 public final void setPrimaryItem(ViewGroup container, int position, Object object) {
	  
		 Fragment fragment = (Fragment)object;
	  
		 if (fragment != currentPrimary) {
	   
		    if (currentPrimary != null) {
		     currentPrimary.setMenuVisibility(false);
		     currentPrimary.setUserVisibleHint(false);
		    }
	   
		    if (fragment != null) {
		     fragment.setMenuVisibility(true);
		     fragment.setUserVisibleHint(true);
		    }
	   
		    currentPrimary = fragment;
		   
		 }
	   
	 }

	 @Override
	 public final void finishUpdate(ViewGroup container) {

		 if (transaction != null) {
	   
			 // Executing pending transactions right away ensures added fragments have views before
			 // isViewFromObject compares them. The field is cleared so the next update opens a
			 // fresh transaction.
			 transaction.commitAllowingStateLoss();
		   	 transaction = null;  
			 fragmentManager.executePendingTransactions();
		   
		 }
	  
	 }

	 @Override
	 public final boolean isViewFromObject(View view, Object object) {
	  
		 return ((Fragment)object).getView() == view;
	  
	 }

	 @Override
	 public final Parcelable saveState() {
	  
		 // Stays null when there are no saved states and no live fragments.
		 Bundle state = null;
	  
		 if (savedStates.size() > 0) {
	  
			 state = new Bundle();
	    
			 Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
			 savedStates.toArray(fss);
		    
			 state.putParcelableArray("states", fss);
	    
		 }
	  
		 for (int i=0; i<fragments.size(); i++) {
	   
			 Fragment f = fragments.get(i);
		  
			 if (f != null) {
	    
			  if (state == null) {
	     
				  state = new Bundle();
	      
			  }
	    
			  // Each live fragment is stored under "f" plus its position, for example "f2".
			  String key = "f" + i;
			  fragmentManager.putFragment(state, key, f);
	    
			 }
	    
		 }
	  
		 return state;
	  
	 }

	 @Override
	 public final void restoreState(Parcelable state, ClassLoader loader) {
	  
		 if (state!=null) {
	   
		    Bundle bundle=(Bundle)state;
		      
		    bundle.setClassLoader(loader);
		      
		    Parcelable[] fss = bundle.getParcelableArray("states");
		    
		    // Both lists are rebuilt from the bundle rather than merged with existing entries.
		    savedStates.clear();
		    fragments.clear();
		    
		    if (fss != null) {
		     for (int i=0; i<fss.length; i++) {
		    	 savedStates.add((Fragment.SavedState)fss[i]);			    	 
		     }
		    }
		    	
		    Iterator<String> keys = bundle.keySet().iterator();
		    
		    String key = null;
		    
		    while (keys.hasNext()) {
		    	
		     key = keys.next();
		     
		     // Only "f"-prefixed keys are fragment entries; the number after the prefix gives back
		     // the page position.
		     if (key.startsWith("f")) {
		      int index = Integer.parseInt(key.substring(1));
		      Fragment f = fragmentManager.getFragment(bundle, key);
		      
		      if (f != null) {
		    	  
		        while (fragments.size() <= index) {
		        	fragments.add(null);
		        }
			    // Restored pages start hidden; setPrimaryItem() shows the primary one.
			    f.setMenuVisibility(false);
			    fragments.set(index, f);
			      
		      } else {
		    	  
		        // The fragment manager could not resolve the saved reference, so that position
		        // stays empty.
		        Log.w("FragmentStatePagerAdapter", "mfspa1 Bad fragment at key " + key);
		        
		      }
		      
		     }
		     
		    }
		    
		   }
	  
	 }

}
