/*
 * Turns a status code from the server into a localized message taken from the app's string
 * resources.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.melsano.android.mastersystem.fashion.R;

public final class ErrorMessages {
    /**
     * Resolves the text through context. Codes without a case, such as 200 or 514, return an empty
     * string rather than null.
     */
    public static String getErrorMessage(int statusCode, Context context) {
        String message;
        switch(statusCode) {
            // 400 and 500 both give the generic sc_sth_went_wrong text.
            case 400:
                message = context.getString(R.string.sc_sth_went_wrong);
                break;
            case 401:
                message = context.getString(R.string.sc_bad_auth);
                break;
            case 403:
                message = context.getString(R.string.sc_user_banned);
                break;
            case 500:
                message = context.getString(R.string.sc_sth_went_wrong);
                break;
            // From here the codes follow the resource names: 511 to 519 cover user name, email and
            // description, 520 and 521 comments, 530 to 533 object title and body, and 550 to 553
            // existing resources and uploaded files.
            case 511:
                message = context.getString(R.string.sc_user_name_used);
                break;
            case 512:
                message = context.getString(R.string.sc_user_name_too_short);
                break;
            case 513:
                message = context.getString(R.string.sc_user_name_too_long);
                break;
            case 515:
                message = context.getString(R.string.sc_user_email_used);
                break;
            case 516:
                message = context.getString(R.string.sc_user_email_not_valid);
                break;
            case 519:
                message = context.getString(R.string.sc_user_desc_too_long);
                break;
            case 520:
                message = context.getString(R.string.sc_comment_too_short);
                break;
            case 521:
                message = context.getString(R.string.sc_comment_too_long);
                break;
            case 530:
                message = context.getString(R.string.sc_object_title_too_short);
                break;
            case 531:
                message = context.getString(R.string.sc_object_title_too_long);
                break;
            case 532:
                message = context.getString(R.string.sc_object_body_too_short);
                break;
            case 533:
                message = context.getString(R.string.sc_object_body_too_long);
                break;
            case 550:
                message = context.getString(R.string.sc_resource_already_exist);
                break;
            case 551:
                message = context.getString(R.string.sc_file_too_big);
                break;
            // 552 and 553 both map to sc_bad_file_type.
            case 552:
                message = context.getString(R.string.sc_bad_file_type);
                break;
            case 553:
                message = context.getString(R.string.sc_bad_file_type);
                break;
            default:
                message = "";
        }

        return message;
    }
}
