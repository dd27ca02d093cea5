/*
 * Passes a Google sign-in result on to Firebase authentication for a PrivacyActivity. handleSignIn
 * turns the account's ID token into a credential, starts the sign-in call that matches the
 * credential's type on the activity's FirebaseAuth client, and hands the result to a
 * PrivacySignInCallback. A failed Google API connection goes to onStop, which, like onStart, shows
 * the activity's content and its error snackbar. The activity field must be set before any of
 * these methods run.
 */
package unnamed;

import com.norletix.apps.fabby.ui.PrivacyActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

public class AuthFlowHandler implements OnConnectionFailedListener {

  public final int requestCode;
  public PrivacyActivity activity;
  public GoogleApiClient apiClient;

  public AuthFlowHandler(int requestCode) {
    this.requestCode = requestCode;
  }

  /**
   * The second argument is ignored, and requestCode is always fixed at 1.
   */
  public AuthFlowHandler(PrivacyActivity activity, int unused) {
    this(1);
    this.activity = activity;
  }

  @Override
  public final void onConnectionFailed(ConnectionResult result) {
    // Failure handling reuses onStop, so the user sees the error snackbar.
    onStop();
    String text = String.valueOf(result);
    StringBuilder sb = new StringBuilder(19 + String.valueOf(text).length());
    sb.append("Connection failed: ").append(text);
  }

  public void handleSignIn(GoogleSignInAccount account) {
    String accountStr = String.valueOf(account.id);
    if (accountStr.length() != 0) {
      "Sign in success (google): ".concat(accountStr);
    } else {
      new String("Sign in success (google): ");
    }

    PrivacyActivity activity = this.activity;
    // Only the ID token is passed; the access-token argument of getCredential is null.
    AuthCredential authCredential = GoogleAuthProvider.getCredential(account.idToken, null);
    FirebaseAuth auth = activity.firebaseAuth;
    AppUtils.checkNotNull(authCredential);
    Task<Object> task;
    // The credential's runtime type decides which auth.client call starts the sign-in.
    if (authCredential instanceof EmailAuthCredential) {
      EmailAuthCredential emailCredential = (EmailAuthCredential) authCredential;
      // Email credentials that are not email links sign in with email and password; link
      // credentials go to sendSignInLinkToEmail.
      task = !emailCredential.isEmailLink()
          ? auth.client.signInWithEmailAndPassword(auth.app, emailCredential.email, emailCredential.password, new CallbackBundle(auth))
          : auth.client.sendSignInLinkToEmail(auth.app, emailCredential, new CallbackBundle(auth));
    } else if (authCredential instanceof PhoneAuthCredential) {
      PhoneAuthCredential phoneCredential = (PhoneAuthCredential) authCredential;
      task = auth.client.signInWithPhoneNumber(auth.app, phoneCredential, new CallbackBundle(auth));
    } else {
      task = auth.client.signInWithCredential(auth.app, authCredential, new CallbackBundle(auth));
    }
    // Binding the listener to the activity ties its delivery to that activity's lifecycle.
    task.addOnCompleteListener(activity, new PrivacySignInCallback(activity, 1, authCredential));
  }

  /**
   * Runs the same two calls as onStop.
   */
  public void onStart() {
    activity.showContent();
    activity.showErrorSnackbar();
  }

  public void onStop() {
    activity.showContent();
    activity.showErrorSnackbar();
  }
}
