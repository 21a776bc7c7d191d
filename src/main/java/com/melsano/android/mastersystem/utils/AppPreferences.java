package com.melsano.android.mastersystem.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in the private "sharedPrefsFile" preferences file. Key names are
 * case-sensitive and must match the writer's spelling exactly, as in "MaxCommentBodyLength" versus
 * "appStartCounter".
 */
public final class AppPreferences {

    /**
     * Returns 1 when no interval has been stored.
     */
    public static int getNotificationInterval(Context context) {
        SharedPreferences theSharedPreferences = context.getSharedPreferences("sharedPrefsFile",
                Context.MODE_PRIVATE);
        
        return theSharedPreferences.getInt("notificationInterval", 1);
    }

    /**
     * This method retrieves the offset of the last result retrieved from the backend.
     * 
     * @param aContext
     *            The context.
     * @return The offset of the last result that was fetched from the backend.
     */
    public static int getOffset(final Context aContext, String key) {
        // Each list key gets its own stored offset under "offset_" + key, so key "feed" uses
        // "offset_feed" and a null key becomes "offset_null". Returns 0 when nothing has been
        // stored.
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getInt("offset_" + key, 0);
    }

    /**
     * commit() writes synchronously, so this blocks the calling thread on disk I/O, and its
     * success result is ignored.
     */
    public static void setOffset(final Context aContext, final int aOffset, String key) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor thePreferencesEditor = theSharedPreferences.edit();

        thePreferencesEditor.putInt("offset_" + key, aOffset);
        thePreferencesEditor.commit();
    }

    /**
     * This method retrieves the total number of results found in the backend used for paging.
     * 
     * @param aContext
     *            The context.
     * @return The total results in the backend.
     */
    public static int getTotalResults(final Context aContext, String key) {
        // Stored under "totalResults_" + key next to the matching offset. It returns 0 before the
        // first store, the same as a stored 0.
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getInt("totalResults_" + key, 0);
    }

    /**
     * This uses the same key suffix as setOffset, so the offset and total for one list stay
     * paired.
     */
    public static void setTotalResults(final Context aContext, final int aTotalResults, String key) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor thePreferencesEditor = theSharedPreferences.edit();

        thePreferencesEditor.putInt("totalResults_" + key, aTotalResults);
        thePreferencesEditor.commit();
    }

    /**
     * This method retrieves the maximum number of characters allowed in a comment retrieved from the backend.
     * 
     * @param aContext
     *            The context.
     * @return The maximum allowed number of characters in a comment.
     */
    public static int getMaxCommentBodyLength(final Context aContext) {
        // Returns 0 when the limit has never been stored, which callers cannot tell apart from a
        // stored 0. The other Max getters below follow the same rule.
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getInt("MaxCommentBodyLength", 0);
    }

    /**
     * This method retrieves the maximum number of characters allowed in an object body retrieved from the backend.
     * 
     * @param aContext
     *            The context.
     * @return The maximum allowed number of characters in an object body.
     */
    public static int getMaxObjectBodyLength(final Context aContext) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getInt("MaxObjectBodyLength", 0);
    }

    /**
     * This method retrieves the maximum number of characters allowed in an object title retrieved from the backend.
     * 
     * @param aContext
     *            The context.
     * @return The maximum allowed number of characters in an object title.
     */
    public static int getMaxObjectTitleLength(final Context aContext) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getInt("MaxObjectTitleLength", 0);
    }

    /**
     * This method retrieves the maximum number of characters allowed in a user description retrieved from the backend.
     * 
     * @param aContext
     *            The context.
     * @return The maximum allowed number of characters in a user description.
     */
    public static int getMaxUserDescriptionLength(final Context aContext) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getInt("MaxUserDescriptionLength", 0);
    }

    /**
     * This method retrieves the maximum number of characters allowed in a user name retrieved from the backend.
     * 
     * @param aContext
     *            The context.
     * @return The maximum allowed number of characters in a user name.
     */
    public static int getMaxUserNameLength(final Context aContext) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getInt("MaxUserNameLength", 0);
    }

    /**
     * This method retrieves the minimum number of characters to be used in a comment retrieved from the backend.
     * 
     * @param aContext
     *            The context.
     * @return The minimum allowed number of characters in a comment.
     */
    public static int getMinCommentBodyLength(final Context aContext) {
        // A missing minimum also reads as 0, and every length is at least 0. The other Min getters
        // below behave the same way.
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getInt("MinCommentBodyLength", 0);
    }
    
    /**
     * This method retrieves the minimum number of characters to be used in an object body retrieved from the backend.
     * 
     * @param aContext
     *          The context.
     * @return The minimum allowed number of characters in an object body.
     */
    public static int getMinObjectBodyLength(final Context aContext) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getInt("MinObjectBodyLength", 0);
    }

    /**
     * This method retrieves the minimum number of characters to be used in an object title retrieved from the backend.
     * 
     * @param aContext
     *          The context.
     * @return The minimum allowed number of characters in an object title.
     */
    public static int getMinObjectTitleLength(final Context aContext) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getInt("MinObjectTitleLength", 0);
    }

    /**
     * This method retrieves the allowed granularity of the object body retrieved from the backend.
     * 
     * @param aContext
     *            The context.
     * @return The allowed granularity of the object body.
     */
    public static String getObjectBodyLevel(final Context aContext) {
        // Returns "" when no value has been stored. The Level keys are only read in this class.
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getString("ObjectBodyLevel", "");
    }

    /**
     * This method retrieves the allowed resolution of the object images retrieved from the backend.
     * 
     * @param aContext
     *            The context.
     * @return The allowed resolution of the object images.
     */
    public static String getObjectImageLevel(final Context aContext) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getString("ObjectImageLevel", "");
    }

    /**
     * This method retrieves the allowed granularity of the object title retrieved from the backend.
     * 
     * @param aContext
     *            The context.
     * @return The allowed granularity of the object title.
     */
    public static String getObjectTitleLevel(final Context aContext) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getString("ObjectTitleLevel", "");
    }

    /**
     * This method stores that the rate message flag is set.
     * 
     * @param aContext
     *            The context.
     */
    public static void setRateMessage(final Context aContext) {
        // This only ever writes true, and nothing in this class clears the flag.
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor thePreferencesEditor = theSharedPreferences.edit();

        thePreferencesEditor.putBoolean("rateMessage", true);
        thePreferencesEditor.commit();
    }

    /**
     * This method stores whether the rate message should be shown again later.
     * 
     * @param aContext
     *            The context.
     * @param aRemindLater
     *            True to remind later.
     */
    public static void setRemindLater(final Context aContext, boolean aRemindLater) {
        // Stored under "remindLater", and this class has no getter for it.
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor thePreferencesEditor = theSharedPreferences.edit();

        thePreferencesEditor.putBoolean("remindLater", aRemindLater);
        thePreferencesEditor.commit();
    }

    /**
     * This method retrieves the start counter for the rate app dialog.
     * 
     * @param aContext
     *            The context.
     * @return The number of app starts.
     */
    public static int getAppStartCounter(final Context aContext) {
        // Only read in this class, it returns 0 until a value has been stored under
        // "appStartCounter".
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);
        return theSharedPreferences.getInt("appStartCounter", 0);
    }

    /**
     * This method sets the updateAfterNotify flag.
     * 
     * @param aContext
     *            The context.
     * @param aUpdate
     *            The new value of the flag.
     */
    public static void setUpdateAfterNotify(final Context aContext, final boolean aUpdate) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor thePreferencesEditor = theSharedPreferences.edit();

        thePreferencesEditor.putBoolean("updateAfterNotify", aUpdate);
        thePreferencesEditor.commit();
    }

    /**
     * This method retrieves the stored ad rotation value.
     * 
     * @param aContext
     *            The context.
     * @return The ad rotation value.
     */
    public static int getAdRotator(final Context aContext) {
        // Returns 0 until setAdRotator has stored a value.
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);

        return theSharedPreferences.getInt("adRotator", 0);
    }

    /**
     * This method sets the ad rotation value.
     * 
     * @param aContext
     *            The context.
     * @param aNumber
     *            The ad rotation value.
     */
    public static void setAdRotator(final Context aContext, final int aNumber) {
        SharedPreferences theSharedPreferences = aContext.getSharedPreferences(
                "sharedPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor thePreferencesEditor = theSharedPreferences.edit();

        thePreferencesEditor.putInt("adRotator", aNumber);
        thePreferencesEditor.commit();
    }

    /**
     * This method determines if the fullscreen image tutorial should be shown.
     * 
     * @param aContext
     *            The context to use.
     * @return If the (full screen) tutorial should be shown.
     */
    public static boolean shouldShowFullscreenTutorial(final Context aContext) {
        // A null context skips the preferences and returns true, which matches the stored default,
        // so the tutorial shows unless false has been stored.
        SharedPreferences theSharedPreferences = null;

        if (aContext != null) {
            theSharedPreferences = aContext.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE);

            return theSharedPreferences.getBoolean("showFullscreenTutorial", true);
        }

        return true;
    }

    /**
     * Unlike shouldShowFullscreenTutorial, a null context throws NullPointerException here.
     * Returns "" when nothing has been stored.
     */
    public static String getReadImagesFrom(final Context aContext){
        return aContext.getSharedPreferences("sharedPrefsFile",
                Context.MODE_PRIVATE).getString("readImagesFrom", "");
    }
}
