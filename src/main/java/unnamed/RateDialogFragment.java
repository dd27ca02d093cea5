/*
 * Star-rating dialog. The chosen rating sets the subtitle and the positive button, which leads to
 * the store page for five stars and to a feedback mail below that. Each button handler is a
 * separate listener that holds this fragment and reads its public rating field. show replaces any
 * dialog already added under the same tag.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

public class RateDialogFragment extends DialogFragment implements RatingBar.OnRatingBarChangeListener {
    public static final String TAG = RateDialogFragment.class.getSimpleName();
    private final static String RATE_DIALOG_TAG = "rate-dialog";

    public float rating;
    private TextView subtitleView;
    private View rootView;

    public static void show(FragmentManager fragmentManager) {
        final Fragment existing = fragmentManager.findFragmentByTag(RATE_DIALOG_TAG);

        // Removing the old instance and adding the new one in one transaction leaves one dialog
        // under the tag.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (existing != null) {
            transaction.remove(existing);
        }
        RateDialogFragment fragment = new RateDialogFragment();
        transaction.add(fragment, RATE_DIALOG_TAG);
        transaction.commit();
    }


    @SuppressWarnings("NullableProblems")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rate_dialog, container, false);

        subtitleView = (TextView) rootView.findViewById(R.id.rateSubTitle);

        ((RatingBar)rootView.findViewById(R.id.rateRatingBar)).setOnRatingBarChangeListener(this);

        rootView.findViewById(R.id.buttonCancel).setOnClickListener(new RateCancelListener(this));

        // The positive button is set only from onRatingChanged, so it matches the latest rating.
        AppUtils.clearDialogButtons(rootView);

        // The saved state is null only on first creation, so recreating the dialog does not log
        // the entry again.
        boolean isFirst = savedInstanceState == null;
        if (isFirst) {
            Analytic.INSTANCE.screenTracker.trackAction("rateapp_enter");
        }

        return rootView;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        this.rating = rating;
        // Five stars leads to the store; 4 to 4.5 and anything lower get different messages but
        // both lead to the mail.
        if (rating >= 5) {
            subtitleView.setText(R.string.rate_alert_five_star_message);
            AppUtils.setPositiveDialogButton(rootView, getString(R.string.rate_the_app), new RateStoreListener(this));
        } else {
            int stringId = rating >= 4 ? R.string.rate_alert_four_star_message : R.string.rate_alert_less_than_four_star_message;
            subtitleView.setText(getString(stringId));
            AppUtils.setPositiveDialogButton(rootView, getString(R.string.leave_a_review), new RateEmailListener(this));
        }

        final AnalyticsTracker screenTracker = Analytic.INSTANCE.screenTracker;
        final int checkedStar = (int) rating;
        // Clamped to 1..5 after truncation: 0 logs rateapp_star_1 and 3.5 logs rateapp_star_3.
        screenTracker.trackAction("rateapp_star_" + ((checkedStar > 5) ? 5 : (checkedStar > 0) ? checkedStar : 1));

    }
}
