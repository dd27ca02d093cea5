/*
 * Runs the consent screen shown before the app is used. It renders the agreement text with
 * tappable links, offers Google sign-in or continuing without signing in, and places a camera
 * preview or a logo behind the controls. onCreate builds the Google sign-in options and an API
 * client and gives both to AuthFlowHandler, then shows the progress layout while InitTask runs.
 * The sign-in result comes back through onActivityResult to that same handler. The preview
 * fragment reports through the CameraPreviewCallbacks methods, which store a launch mode and swap
 * in the logo.
 */
package com.norletix.apps.fabby.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.auth.FirebaseAuth;

import unnamed.AppUtils;
import unnamed.AuthFlowHandler;
import unnamed.CameraPreviewCallbacks;
import unnamed.CameraPreviewFragment;
import unnamed.ClientBuilder;
import unnamed.ConnectionListener;
import unnamed.AppPreferences;
import unnamed.LogoFragment;
import unnamed.PrivacyAgreeClickListener;
import unnamed.PrivacySignInClickListener;
import unnamed.SignInApi;
import unnamed.SignInOptionsBuilder;
import unnamed.TouchBlocker;

public class PrivacyActivity extends AppCompatActivity implements CameraPreviewCallbacks, DialogInterface.OnClickListener {
    public FirebaseAuth firebaseAuth;
    private View contentLayout;
    /**
     * Starts false and is passed to AppPreferences.updatePrivacyState when the user backs out of
     * the screen.
     */
    public boolean dialogShown = false;
    private View progressLayout;
    /**
     * Holds the API client built in onCreate, is registered for its connection failures, and
     * receives the parsed sign-in result in onActivityResult.
     */
    public AuthFlowHandler signInHelper;
    /** Whether photo sharing is allowed in the user's country; set by InitTask. */
    public boolean countryAllowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean showCameraPreview;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        TextView privacyTextView = (TextView) findViewById(R.id.privacyTextView);
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The phrase array and the URL array line up by position, so the privacy-policy phrase
        // pairs with the privacy URL and the terms phrase with the terms URL. The
        // LinkMovementMethod set just above is what lets taps on those spans open the links.
        privacyTextView.setText(AppUtils.highlightLinks(getString(R.string.by_using_or_signing_into_fabby__you_agree_to_norletix_s__terms_of_service__and__privacy_policy__), new String[]{getString(R.string._privacy_policy_), getString(R.string._terms_of_service_)}, new String[]{getString(R.string.https___www_norletix_com_privacy_en), getString(R.string.https___www_norletix_com_terms_en)}));
        this.contentLayout = findViewById(R.id.privacyLayout);
        this.progressLayout = findViewById(R.id.privacyLayoutProgress);
        this.firebaseAuth = FirebaseAuth.getInstance();
        this.signInHelper = new AuthFlowHandler(this, 1);
        AuthFlowHandler signInHelper = this.signInHelper;
        // Sign-in options requesting an ID token for the web client id
        SignInOptionsBuilder optionsBuilder = new SignInOptionsBuilder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        String serverClientId = getString(R.string.default_web_client_id);
        // Asks for an ID token issued for default_web_client_id, plus the email scope. The check
        // below rejects a builder that already holds a different server client id.
        optionsBuilder.idTokenRequested = true;
        AppUtils.checkNotEmpty(serverClientId);
        AppUtils.checkArgument(optionsBuilder.serverClientId == null || optionsBuilder.serverClientId.equals(serverClientId), "two different server client ids provided");
        optionsBuilder.serverClientId = serverClientId;
        optionsBuilder.scopes.add(GoogleSignInOptions.EMAIL_SCOPE);
        GoogleSignInOptions options = optionsBuilder.build();
        // API client managed by this activity, reporting connection failures to the sign-in helper
        ClientBuilder clientBuilder = new ClientBuilder(this);
        ConnectionListener connectionListener = new ConnectionListener(this);
        AppUtils.checkArgument(true, "clientId must be non-negative");
        clientBuilder.clientId = 0;
        // The AuthFlowHandler that later handles sign-in results is also the listener for
        // connection failures of this client.
        clientBuilder.connectionFailedListener = signInHelper;
        clientBuilder.lifecycleActivity = connectionListener;
        signInHelper.apiClient = clientBuilder.addApi(SignInApi.SIGN_IN_API, options).build();
        Button signInButton = (Button) findViewById(R.id.signInGoogle);
        signInButton.setOnClickListener(new PrivacySignInClickListener(this));
        signInButton.setText(getString(R.string.sign_in_with___, "Google"));
        findViewById(R.id.continueWithOutSigningIn).setOnClickListener(new PrivacyAgreeClickListener(this));
        // Content stays hidden behind the progress layout until showContent is called. The content
        // is made INVISIBLE rather than GONE, so it keeps its space in the layout and nothing
        // shifts when it appears.
        showProgress();
        new InitTask(this).execute(new Void[0]);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores whichever fragment was showing, and that restored fragment is kept.
        if (savedInstanceState == null) {
            // The preview is used only when extra-is-live-preview is true. When the extra is
            // absent or false, the logo is shown and the progress panel is hidden.
            if (getIntent().getBooleanExtra("extra-is-live-preview", false)) {
                showCameraPreview = true;
            } else {
                showCameraPreview = false;
            }
            Fragment fragment = null;
            if (showCameraPreview) {
                fragment = new CameraPreviewFragment();
                // While the preview is live, the progress panel is visible and its TouchBlocker
                // listener receives touches on it. getPreviewView hands this same panel to the
                // preview fragment.
                findViewById(R.id.progressPanel).setOnTouchListener(new TouchBlocker());
                findViewById(R.id.progressPanel).setVisibility(View.VISIBLE);
            } else {
                fragment = new LogoFragment();
                findViewById(R.id.progressPanel).setVisibility(View.GONE);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.previewOrLogo, fragment, null).commit();
        }
        AppPreferences.setupEdgeToEdge((ViewGroup) findViewById(R.id.activityPrivacyRoot));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics are initialised and a view of the privacy screen is logged on each start.
        // onStop resets analytics and logs the exit, so each visible period produces one pair of
        // events.
        Analytic.INSTANCE.initFirebase(this);
        Analytic.INSTANCE.screenTracker.trackScreenView("privacy");
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }


    @Override
    protected void onStop() {
        super.onStop();
        Analytic.INSTANCE.reset();
        Analytic.INSTANCE.screenTracker.trackScreenExit("privacy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AuthFlowHandler signInHelper = this.signInHelper;
        boolean handled;
        // Only the helper's request code is handled here. RESULT_OK with a successful status and
        // an account goes to handleSignIn. RESULT_OK with a failed status or no account calls
        // signInHelper.onStart. Any other result code, such as a cancelled picker, calls
        // signInHelper.onStop. Other request codes go to the superclass.
        if (requestCode == signInHelper.requestCode) {
            if (resultCode == RESULT_OK) {
                GoogleSignInResult result = SignInApi.SIGN_IN_CLIENT.getSignInResultFromIntent(data);
                if (result.status.isSuccess() && result.account != null) {
                    signInHelper.handleSignIn(result.account);
                } else {
                    signInHelper.onStart();
                }
            } else {
                signInHelper.onStop();
            }
            handled = true;
        } else {
            handled = false;
        }
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first. The preferences then mark the screen as
        // cancelled and store the privacy state with false and the current dialogShown value, and
        // the cancel action is tracked.
        super.onBackPressed();
        AppPreferences.setPrivacyCancelled(this, true);
        AppPreferences.updatePrivacyState(this, false, this.dialogShown);
        Analytic.INSTANCE.screenTracker.trackAction("privacy_dlg_cancel");
    }


    @Override // unnamed.CameraPreviewCallbacks
    public final View getPreviewView() {
        return findViewById(R.id.progressPanel);
    }

    @Override // unnamed.CameraPreviewCallbacks
    public final void onPreviewReady() {
        // Stores launch mode 2 when the preview is ready; onPreviewShown stores mode 1 instead
        // before showing the logo.
        AppPreferences.setLaunchMode(this, 2);
    }

    @Override // unnamed.CameraPreviewCallbacks
    public final void onPreviewShown() {
        AppPreferences.setLaunchMode(this, 1);
        showLogoFragment();
    }

    @Override // unnamed.CameraPreviewCallbacks
    public final void onPreviewHidden() {
        showLogoFragment();
    }

    /**
     * commitAllowingStateLoss lets the swap go through even when a preview callback arrives after
     * the activity's state was saved, where a plain commit would throw IllegalStateException. The
     * swap may then be lost if the activity is recreated.
     */
    private final void showLogoFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.previewOrLogo, new LogoFragment(), null).commitAllowingStateLoss();
    }

    /**
     * showContent and showProgress toggle the same two layouts in opposite directions, so after
     * either call exactly one of them is visible.
     */
    public final void showContent() {
        this.progressLayout.setVisibility(View.INVISIBLE);
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    public final void showProgress() {
        this.progressLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.INVISIBLE);
    }

    public final void showErrorSnackbar() {
        Snackbar.make(this.contentLayout, R.string.sorry__something_went_wrong__please_try_again_later_, Snackbar.LENGTH_SHORT).show();
    }
}
