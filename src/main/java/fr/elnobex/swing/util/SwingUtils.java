/*
 * Static helpers shared by the app's screens: date-to-age math, device and network checks, bitmap
 * decoding and Exif rotation, label lookups for gender and place-category keys, request parameters
 * and session teardown. logout clears in-memory caches, stored tokens and the Firebase session,
 * then opens ConnectionActivity; handleRequestFailure builds on it and also closes the calling
 * screen. Error dialogs go through one static AlertDialog.Builder that each showErrorDialog call
 * replaces. Gender keys move between list indexes, resource arrays and labels through the paired
 * FromIndex, String and Label methods.
 */
package fr.elnobex.swing.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import com.google.gson.JsonObject;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.connection.ConnectionActivity;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.model.SWToken;
import fr.elnobex.swing.model.SWUser;

import io.realm.Realm;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SwingUtils {

    /**
     * Parses birthdate as yyyy-MM-dd and hands it to yearsSince. If parsing fails, the error is
     * printed and the Calendar still holds the current time, so the result is 0.
     */
    public static int ageFromBirthDate(String birthdate) {
        Calendar birthDate = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            birthDate.setTime(sdf.parse(birthdate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yearsSince(birthDate);
    }

    /**
     * Upper-cases the first letter at the start and after any whitespace and keeps every other
     * character as is; empty or null input is returned unchanged. Example: hello world becomes
     * Hello World. A non-letter does not use up the capital, so 1st becomes 1St.
     */
    private static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) return str;

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }

        return phrase;
    }

    /**
     * Returns whether an active network is connected or connecting. When it is not, the method
     * also shows the no-internet dialog, so callers need no message of their own.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isOnline = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (!isOnline) {
            showErrorDialog(activity, activity.getResources().getString(R.string.alert_no_internet));
        }
        return isOnline;
    }

    public static int dpToPixels(Context context, int dp) {
        // Scales by the horizontal dpi over the 160 dpi baseline and rounds: at an xdpi of 320, 10
        // dp gives 10 × 2 = 20 pixels.
        float scale = context.getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (scale / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Reads only the image size first, then decodes with a sample size equal to the smaller of the
     * two integer ratios. Example: a 4000 by 3000 file requested at 1000 by 1000 gives ratios 4
     * and 3, so inSampleSize is 3. A file smaller than the request gives 0, which the decoder
     * treats as 1. reqWidth and reqHeight must be non-zero.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        final int widthRatio = options.outWidth / reqWidth;
        final int heightRatio = options.outHeight / reqHeight;
        final int inSampleSize = Math.min(widthRatio, heightRatio);

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Ends the session: clears the cached lists and the current user, marks push as unregistered,
     * and deletes every stored SWToken in one Realm transaction.
     */
    public static void logout(final Context context) {
        SwingApplication.getInstance().setDeletedPhotoIds(null);
        SwingApplication.getInstance().setCityNames(null);
        SwingApplication.getInstance().setInterests(null);
        SwingApplication.getInstance().setSearchPreference(null);
        UserStore.getInstance().setUser(null);
        SwingApplication.getInstance().setAcceptedFriends(null);
        SwingApplication.getInstance().setPendingInvitations(null);
        AppPreferences.setPushRegistered(false, context);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(SWToken.class);
        realm.commitTransaction();
        realm.close();
        // deleteInstanceId blocks on the network, so it and the sign-out run on a separate thread.
        // If it throws, signOut in the same try is skipped and the error is printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                    FirebaseAuth.getInstance().signOut();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // isActive is set before ConnectionActivity starts, so repeated logouts open it only once.
        // The flags clear the back stack and allow a context that is not an activity.
        if (!ConnectionActivity.isActive) {
            ConnectionActivity.isActive = true;
            Intent intent = new Intent(context, ConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Compute the number of years since a date
     *
     * @param birthDate a {@link Calendar} object containing the birth date
     * @return the number of years between birth date and today
     */
    public static int yearsSince(Calendar birthDate) {
        // Example: someone born on day 20 of month 5 has diffYear 30, diffMonth 0 and diffDay -10
        // on day 10 of month 5 thirty years later, so the result is 29.
        Calendar today = Calendar.getInstance();

        int diffYear = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        int diffMonth = today.get(Calendar.MONTH) - birthDate.get(Calendar.MONTH);
        int diffDay = today.get(Calendar.DAY_OF_MONTH) - birthDate.get(Calendar.DAY_OF_MONTH);

        // If birthday has not happened yet for this year, subtract 1 from user's age
        if (diffMonth < 0 || (diffMonth == 0 && diffDay < 0)) {
            diffYear--;
        }
        return diffYear;
    }

    /**
     * Returns false in every case and reads no state.
     */
    public static boolean isEnabled() {
        return false;
    }

    /**
     * Builds the device registration body. The package lookup comes first, so if it throws, no
     * property is added and an empty object is returned.
     */
    public static JsonObject buildRequestParams(final Context context) {
        JsonObject params = new JsonObject();
        try {
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.addProperty("app_id", "YOUR_APP_ID");
            params.addProperty("mode", "prod");
            params.addProperty("platform", "android");
            // The token is the device registration id stored in AppPreferences.
            params.addProperty("token", AppPreferences.getDeviceRegistrationId(context));
            params.addProperty("devicename", getDeviceName());
            params.addProperty("devicelang", Locale.getDefault().getLanguage());
            params.addProperty("app_version", pInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Example: manufacturer maker with model maker x1 gives Maker X1; with model x1 it gives
        // Maker x1, since only the manufacturer is capitalised in that branch.
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    public static String getFriendGenderLabel(SWFriend friend, Context context) {
        String gender = friend.getGender();
        return getGenderLabel(gender, context);
    }

    public static String getUserGenderLabel(SWUser user, Context context) {
        String gender = user.getGender();
        return getGenderLabel(gender, context);
    }

    /**
     * Maps a gender key, ignoring case, to its localized label followed by a comma; an unknown key
     * gives an empty string. The key must be non-null.
     */
    private static String getGenderLabel(String gender, Context context) {

        if (gender.equalsIgnoreCase("man")) {
            return context.getString(R.string.man) + ",";
        } else if (gender.equalsIgnoreCase("woman")) {
            return context.getString(R.string.woman) + ",";
        } else if (gender.equalsIgnoreCase("trav_trans")) {
            return context.getString(R.string.trav_trans) + ",";
        } else if (gender.equalsIgnoreCase("man_couple")) {
            return context.getString(R.string.man_couple) + ",";
        } else if (gender.equalsIgnoreCase("woman_couple")) {
            return context.getString(R.string.woman_couple) + ",";
        } else if (gender.equalsIgnoreCase("couple")) {
            return context.getString(R.string.couple) + ",";
        } else {
            return "";
        }
    }

    /**
     * Reads the genderCouple array at indexes 0 to 2 for man_couple, woman_couple and couple; any
     * other key gives an empty string.
     */
    public static String getCoupleGenderString(String genderKey, Context context) {
        List<String> genderList = Arrays.asList(context.getResources().getStringArray(R.array.genderCouple));
        if (genderKey.equalsIgnoreCase("man_couple")) {
            return genderList.get(0);
        } else if (genderKey.equalsIgnoreCase("woman_couple")) {
            return genderList.get(1);
        } else if (genderKey.equalsIgnoreCase("couple")) {
            return genderList.get(2);
        }
        return "";
    }

    /**
     * Maps a list position to a couple key: 1 to 3 give man_couple, woman_couple and couple, 0
     * gives undefined, and any other index gives an empty string.
     */
    public static String coupleGenderFromIndex(int index, Context context) {
        String genderKey = "";

        switch (index) {
            case 1:
                genderKey = "man_couple";
                break;
            case 2:
                genderKey = "woman_couple";
                break;
            case 3:
                genderKey = "couple";
                break;
            case 0:
                genderKey = "undefined";
                break;
        }

        return genderKey;
    }

    /**
     * Unlike the couple lookup, genderSolo is read at indexes 1 to 3 for man, woman and
     * trav_trans, so index 0 is never returned here.
     */
    public static String getSoloGenderString(String genderKey, Context context) {
        List<String> genderList = Arrays.asList(context.getResources().getStringArray(R.array.genderSolo));
        if (genderKey.equalsIgnoreCase("man")) {
            return genderList.get(1);
        } else if (genderKey.equalsIgnoreCase("woman")) {
            return genderList.get(2);
        } else if (genderKey.equalsIgnoreCase("trav_trans")) {
            return genderList.get(3);
        }
        return "";
    }

    /**
     * Same scheme as coupleGenderFromIndex for solo keys: 1 to 3 map to man, woman and trav_trans,
     * 0 to undefined, and any other index to an empty string.
     */
    public static String soloGenderFromIndex(int index, Context context) {
        String genderKey = "";

        switch (index) {
            case 1:
                genderKey = "man";
                break;
            case 2:
                genderKey = "woman";
                break;
            case 3:
                genderKey = "trav_trans";
                break;
            case 0:
                genderKey = "undefined";
                break;
        }

        return genderKey;
    }

    /**
     * Keys are matched ignoring case, and hotel_bnb maps to the hotel label; an unknown key gives
     * an empty string. The key must be non-null.
     */
    public static String getCategoryLabel(String keyCategory, Context context) {
        String category = "";
        if (keyCategory.equalsIgnoreCase("shop")) {
            category = context.getString(R.string.label_category_shop);
        } else if (keyCategory.equalsIgnoreCase("hotel_bnb")) {
            category = context.getString(R.string.label_category_hotel);
        } else if (keyCategory.equalsIgnoreCase("restaurant")) {
            category = context.getString(R.string.label_category_restaurant);
        } else if (keyCategory.equalsIgnoreCase("sauna")) {
            category = context.getString(R.string.label_category_sauna);
        } else if (keyCategory.equalsIgnoreCase("club")) {
            category = context.getString(R.string.label_category_club);
        }

        return category;
    }

    /**
     * Label of a place type; the types are the category keys, so this is getCategoryLabel.
     */
    public static String getPlaceTypeLabel(String placeType, Context context) {
        return getCategoryLabel(placeType, context);
    }

    /**
     * Rotates an image according to its Exif parameters.
     *
     * @param activity non null
     * @param pathname non null
     * @return bitmap
     */
    public static Bitmap rotateImageByExif(Activity activity, String pathname) {
        // The full image is decoded first, and its Exif orientation then picks a 90, 180 or 270
        // degree rotation.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(pathname, options);
        try {
            ExifInterface exif = new ExifInterface(pathname);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + rotation);
            Matrix matrix = new Matrix();
            // Any other orientation leaves the matrix as identity.
            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + rotation);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + rotation);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + rotation);
            }
            // The bitmap is copied through the matrix even when the matrix is the identity.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true); // rotating bitmap
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The result is written back over the source file as JPEG at quality 100, so the file is
        // rotated too. This also happens when the Exif read failed, with the bitmap left
        // unrotated.
        try {
            FileOutputStream bmOut = new FileOutputStream(pathname);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bmOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Shared by every showErrorDialog call; each call replaces it with a builder for the new
     * activity.
     */
    private static AlertDialog.Builder alertBuilder;

    /**
     * The stored session could not be renewed (the refresh call failed or was refused): the user
     * is logged out, which opens the connection screen, and the calling screen closes.
     */
    public static void handleRequestFailure(Activity activity) {
        // A missing or finishing activity is skipped, so a screen already closing does not start
        // another logout.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        logout(activity);
        activity.finish();
    }

    /**
     * Shows a short message as a toast.
     */
    public static void showMessage(Activity activity, String message) {
        if (activity == null) {
            return;
        }
        // Nothing is shown for a null activity; the toast stays for the long duration.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a dialog box with an error message.
     */
    public static void showErrorDialog(final Activity activity, String message) {
        // Any exception while building or showing the dialog is printed rather than thrown.
        try {
            alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setTitle(R.string.app_name);
            alertBuilder.setMessage(message);
            alertBuilder.setPositiveButton(R.string.alert_dialog_okay, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            if(alertBuilder != null){
                alertBuilder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
