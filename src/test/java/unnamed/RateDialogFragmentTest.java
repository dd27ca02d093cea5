/*
 * Opens the rating dialog on the share screen by posting a ResultEvent, then drives the dialog
 * through its three ways out. Five stars opens the store page for the app's package, three stars
 * opens a feedback mail, and cancel closes the dialog without a rating. The @Before method leaves
 * the dialog's view in a field. The tests work on that view and let queued work finish before
 * checking that the fragment is gone and reading the rated flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;
import com.norletix.apps.fabby.ui.ShareActivity;
import com.norletix.apps.fabby.ui.ShareActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rating dialog that a ResultEvent opens on the share screen. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogFragmentTest extends AppTest {
    /**
     * The share screen hosting the dialog; the tests look the fragment up in its fragment manager
     * and pass it as the context for the preference checks.
     */
    private ShareActivity share;
    /**
     * The dialog fragment's root view, taken once it has been shown; every button and the rating
     * bar are found inside it.
     */
    private View dialog;

    @Before
    public void openDialog() throws Exception {
        StartApp.presetPreferences("privacy_accepted=true,launch_mode=1");
        StartApp.installProviders();
        share = ShareActivityTest.open(false).get();
        AppEventBus.DEFAULT.post(new ResultEvent(), false);
        // The dialog only exists once the posted event and the fragment transaction it causes have
        // run, so the lookup must wait until after settling.
        StartApp.settle();
        dialog = share.getSupportFragmentManager().findFragmentByTag("rate-dialog").getView();
    }

    @Test
    public void fiveStarsOpenTheStorePageAndMarkTheAppRated() throws Exception {
        Intent sent = rateAndConfirm(5, R.string.rate_alert_five_star_message, R.string.rate_the_app);
        // At five stars, the positive button leads to the store details URI for the app's package
        // id.
        assertEquals("market://details?id=com.fabbyhair.android", sent.getDataString());
        assertTrue(AppPreferences.isRated(share));
    }

    @Test
    public void fewerStarsSendTheFeedbackMailAndMarkTheAppRated() throws Exception {
        // At three stars, both the subtitle and the positive button's label switch to the
        // below-four texts, and the click sends a mail instead.
        Intent sent = rateAndConfirm(3, R.string.rate_alert_less_than_four_star_message, R.string.leave_a_review);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertTrue(sent.getDataString().startsWith("mailto:"));
        assertTrue(AppPreferences.isRated(share));
    }

    @Test
    public void cancelClosesWithoutRating() throws Exception {
        dialog.findViewById(R.id.buttonCancel).performClick();
        StartApp.settle();
        assertNull(share.getSupportFragmentManager().findFragmentByTag("rate-dialog"));
        // A cancelled dialog still closes, but the rated flag stays false.
        assertFalse(AppPreferences.isRated(share));
    }

    /**
     * Sets the stars, checks that the subtitle and the positive button's label match that rating,
     * then clicks the button. It settles so that the dismissal runs, checks the fragment is gone,
     * and returns the activity the click started.
     */
    private Intent rateAndConfirm(int stars, int subtitle, int button) throws Exception {
        ((RatingBar) dialog.findViewById(R.id.rateRatingBar)).setRating(stars);
        assertEquals(share.getString(subtitle), ((TextView) dialog.findViewById(R.id.rateSubTitle)).getText().toString());
        TextView positive = dialog.findViewById(R.id.dialogPositiveButton);
        assertEquals(share.getString(button), positive.getText().toString());
        positive.performClick();
        StartApp.settle();
        assertNull(share.getSupportFragmentManager().findFragmentByTag("rate-dialog"));
        return shadowOf(share).getNextStartedActivity();
    }
}
