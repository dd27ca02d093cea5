package unnamed;

import com.norletix.apps.fabby.ui.PrivacyActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Handles sign-in results and connection failures for a PrivacyActivity. The activity must be set
 * before any callback runs, so only the two-argument constructor is ready to use.
 */
public class AuthFlowHandler implements awq {

  public final int requestCode;
  public PrivacyActivity activity;
  public awm listener;

  public AuthFlowHandler(int requestCode) {
    this.requestCode = requestCode;
  }

  /**
   * The int argument is ignored, and requestCode is always 1.
   */
  public AuthFlowHandler(PrivacyActivity activity, int unused) {
    this(1);
    this.activity = activity;
  }

  /**
   * On connection failure the screen is restored the same way as in onStop. The message that is
   * built is not shown or logged anywhere.
   */
  @Override
  public final void a(avm result) {
    onStop();
    String text = String.valueOf(result);
    StringBuilder sb = new StringBuilder(19 + String.valueOf(text).length());
    sb.append("Connection failed: ").append(text);
  }

  public void handleSignIn(GoogleSignInAccount account) {
    String accountStr = String.valueOf(account.a);
    if (accountStr.length() != 0) {
      "Sign in success (google): ".concat(accountStr);
    } else {
      new String("Sign in success (google): ");
    }

    PrivacyActivity activity = this.activity;
    ccq authCredential = byi.a(account.b, (String) null);
    FirebaseAuth auth = activity.firebaseAuth;
    // A null credential throws here, before any sign-in task is started.
    AppUtils.checkNotNull(authCredential);
    cbi<Object> task;
    // The credential's runtime type decides which auth.b.a overload starts the sign-in.
    if (authCredential instanceof cct) {
      cct emailCredential = (cct) authCredential;
      task = !emailCredential.b()
          ? auth.b.a(auth.a, emailCredential.a, emailCredential.b, new ccv(auth))
          : auth.b.a(auth.a, emailCredential, new ccv(auth));
    } else if (authCredential instanceof cdi) {
      cdi phoneCredential = (cdi) authCredential;
      task = auth.b.a(auth.a, phoneCredential, new ccv(auth));
    } else {
      task = auth.b.a(auth.a, authCredential, new ccv(auth));
    }
    // The completion goes to SignInCompleteListener along with the same credential.
    task.a(activity, new SignInCompleteListener(activity, 1, authCredential));
  }

  public void onStart() {
    activity.showContent();
    activity.showErrorSnackbar();
  }

  /**
   * Does exactly what onStart does.
   */
  public void onStop() {
    activity.showContent();
    activity.showErrorSnackbar();
  }
}
