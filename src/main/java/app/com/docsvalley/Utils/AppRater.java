package app.com.docsvalley.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.com.docsvalley.R;
import app.com.docsvalley.prefrence.DocsValleyPreference;

/**
 * Dialog asking the reader to rate the app. When it is shown is decided by the caller
 * (NewsContainerFragment asks again at most every six days until the answer is "ratenow").
 */
public class AppRater {

    /**
     * The caller compares the stored answer with these strings. Changing one changes which answer
     * stops the dialog from coming back.
     */
    private static final String RATE_NOW = "ratenow";
    private static final String LATER = "later";
    private static final String NO_THANKS = "nothanks";

    /**
     * Each button stores its answer with DocsValleyPreference.setRatePopup. "Rate now" also opens
     * the app's page in the store. Closing the dialog with back stores nothing.
     */
    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    DocsValleyPreference.getInstance(context).setRatePopup(context, RATE_NOW);
                    // The answer is saved before the store page opens, so it counts even if the
                    // page is closed at once.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNeutralButton(R.string.rate_later, (dialog, which) ->
                        DocsValleyPreference.getInstance(context).setRatePopup(context, LATER))
                .setNegativeButton(R.string.rate_no_thanks, (dialog, which) ->
                        DocsValleyPreference.getInstance(context).setRatePopup(context, NO_THANKS))
                .show();
    }
}
