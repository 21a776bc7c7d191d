/*
 * Last stage of pager setup, posted by PagerSetupRunnable3: it attaches the owner's adapter and,
 * if objects are already loaded, passes them to onObjectsLoaded.
 */
package com.melsano.android.mastersystem.fragments;

final class PagerAttachRunnable implements Runnable
{

    final PagerSetupRunnable3 parent;

    PagerAttachRunnable(PagerSetupRunnable3 setupRunnable)
    {
        parent = setupRunnable;
    }

    @Override
    public final void run()
    {
        parent.owner.viewPager.setAdapter((ListPagerAdapter)parent.owner.adapter);
        if(parent.owner.objects != null && parent.owner.objects.size() > 0) {

            parent.owner.onObjectsLoaded(parent.owner.objects, 78321);
        }
    }
}
