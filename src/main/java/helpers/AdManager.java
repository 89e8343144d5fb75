package helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

/** Opens an app's store page: the store app if there is one, else the web page. */
public final class AdManager {
    public static void openAppStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** A label's text with its HTML markup (bold, breaks) applied, for the merge screen's texts. */
    public static Spanned formatForDisplay(String text) {
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Shows a plain alert with one OK button; listener runs on OK (may be null). */
    public static void showAlert(android.content.Context context, String title, String message,
                                 android.content.DialogInterface.OnClickListener listener) {
        new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener).show();
    }

    /** Ad preloading for a screen; no ad SDK runs here, so there is nothing to prepare. */
    public static void prepare(Activity activity, boolean force) {
    }
}
