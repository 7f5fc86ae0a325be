/*
 * Turns an error response body into an alert dialog on the given activity. The body is parsed into
 * ErrorResponse, and its message and codes pick a localised text from resources. Some cases show
 * nothing. Otherwise a plain one-button dialog is shown, unless the activity is finishing.
 */
package fr.elnobex.swing.api;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.elnobex.swing.R;

import okhttp3.ResponseBody;

import java.util.Locale;

public class ApiErrorHandler {

    public static void showApiError(Activity activity, ResponseBody responseError) {

        Gson gson = new GsonBuilder().create();

        // Returns silently when either argument is null, with no dialog and no log.
        if (responseError == null || activity == null) {
            return;
        }

        try {
            // string() reads and consumes the body, so it cannot be read again after this call; an
            // empty body makes Gson return null.
            ErrorResponse errorResponse = gson.fromJson(responseError.string(), ErrorResponse.class);
            if (errorResponse == null) {
                return;
            }

            // Default text: the api_error template filled with the server message, kept whenever
            // no branch below matches.
            String errorMessage = String.format(Locale.getDefault(), activity.getString(R.string.api_error), errorResponse.getMessage());

            Log.d("Api error", errorMessage);

            boolean suppressMessage = false;

            // The chain stops at its first match, and message tests come before code tests, all
            // ignoring case. Example: message "already_friends." with error_code_new 11 shows the
            // already-friends text, yet the separate check before showing still makes that dialog
            // non-cancelable.
            if (errorResponse.getMessage().equalsIgnoreCase("username_exits.")) {
                errorMessage = activity.getString(R.string.alert_username_exits);
            } else if (errorResponse.getMessage().equalsIgnoreCase("invalid_credentials.")) {
                errorMessage = activity.getString(R.string.alert_invalid_credentials);
            } else if (errorResponse.getMessage().equalsIgnoreCase("email_exits.")) {
                errorMessage = activity.getString(R.string.alert_email_exits);
            } else if (errorResponse.getMessage().equalsIgnoreCase("invalid_password.")) {
                errorMessage = activity.getString(R.string.alert_invalid_password);
            } else if (errorResponse.getMessage().equalsIgnoreCase("already_sent_friend_request.")) {
                errorMessage = activity.getString(R.string.alert_already_sent_friend_request);
            } else if (errorResponse.getMessage().equalsIgnoreCase("already_request_rejected.")) {
                errorMessage = activity.getString(R.string.alert_already_request_rejected);
            } else if (errorResponse.getMessage().equalsIgnoreCase("already_friends.")) {
                errorMessage = activity.getString(R.string.alert_already_friends);
            } else if (errorResponse.getMessage().equalsIgnoreCase("Email doesn't exist.")) {
                errorMessage = activity.getString(R.string.alert_invalid_credentials);
            } else if ((errorResponse.getErrorCode() == 10) && (errorResponse.getErrorCodeNew() == 2)) {
                suppressMessage = true;
            } else if ((errorResponse.getErrorCodeNew() == 11)) {
                errorMessage = activity.getResources().getString(R.string.alert_admin_blocked);
            } else if (errorResponse.getMessage().equalsIgnoreCase("no_records")) {
                suppressMessage = true;
            } else if (errorResponse.getErrorCodeNew() == 15) {
                errorMessage = activity.getResources().getString(R.string.alert_account_deactivated);
            }

            // Showing a dialog on a finishing activity can throw, so that case shows nothing.
            if (!suppressMessage && !activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(errorMessage);
                // A null listener means the button only dismisses the dialog.
                builder.setPositiveButton(android.R.string.yes, null);
                builder.create();

                final Dialog dialog = builder.create();
                // A blocked account cannot dismiss the alert
                if (errorResponse.getErrorCodeNew() == 11) {
                    dialog.setCancelable(false);
                }

                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

        } catch (Exception e) {
            // Any failure in reading, parsing or building the dialog is printed here and
            // swallowed, including a null message reaching the comparisons; nothing is shown.
            e.printStackTrace();
        }

    }
}
