/*
 * Builds and shows the rate dialog and acts on the chosen rating. showRateDialog puts a five-star
 * RatingBar under the title from setShortTitle. OK passes the whole-star rating to onRate, which
 * notifies the optional listener and then launches either the store page or a mail. The singleton
 * keeps the title and the listener between dialogs.
 */
package com.daltedex.business.func.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;

/**
 * The rate dialog behind bbase.rate(): five stars; four or more open the app's store page, fewer
 * open a feedback mail to the given address.
 */
public class RateManger {
    /**
     * With this threshold, 4 and 5 stars go to the store and 1 to 3 go to the mail.
     */
    private static final int GOOD_RATING = 4;
    private static final RateManger INSTANCE = new RateManger();

    /**
     * Used both as the dialog title and as the mail subject; null until setShortTitle is called.
     */
    private String shortTitle;
    private onRateClickListener listener;

    public interface onRateClickListener {
        void onRateClick(int ratingCount);
    }

    public static RateManger getInstance() {
        return INSTANCE;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setOnRateClickListener(onRateClickListener listener) {
        this.listener = listener;
    }

    public AlertDialog showRateDialog(final Context context, final String feedbackEmail) {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // A step of 1 keeps ratings whole, so the int cast when OK is pressed loses nothing.
        ratingBar.setStepSize(1f);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(shortTitle)
                .setView(ratingBar)
                .setPositiveButton(android.R.string.ok, (d, which) -> onRate(context, (int) ratingBar.getRating(), feedbackEmail))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    private void onRate(Context context, int rating, String feedbackEmail) {
        // Zero stars, i.e. OK pressed without choosing, does nothing, not even call the listener.
        if (rating <= 0) return;
        if (listener != null) {
            listener.onRateClick(rating);
        }
        // The putExtra binds to the mailto intent only; the store intent carries no subject.
        Intent intent = rating >= GOOD_RATING
                ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                : new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail))
                .putExtra(Intent.EXTRA_SUBJECT, shortTitle);
        // NEW_TASK lets the given context be one that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app handles the intent, the click is dropped silently.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
