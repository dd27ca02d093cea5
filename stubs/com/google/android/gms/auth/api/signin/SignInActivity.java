// Stand-in for Google sign-in's account picker screen (not available to this build): the user
// types the e-mail address of a Google account and the screen returns that account, with an
// unsigned ID token for the requested server client id when one was asked for. No network.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for an account's e-mail address and returns the account (RESULT_OK) or RESULT_CANCELED.
 * Extras in: EXTRA_SERVER_CLIENT_ID, EXTRA_REQUEST_ID_TOKEN. Extras out: EXTRA_ACCOUNT_ID,
 * EXTRA_ID_TOKEN.
 */
public class SignInActivity extends Activity {

    public static final String EXTRA_SERVER_CLIENT_ID = "signin.server_client_id";
    public static final String EXTRA_REQUEST_ID_TOKEN = "signin.request_id_token";
    public static final String EXTRA_ACCOUNT_ID = "signin.account_id";
    public static final String EXTRA_ID_TOKEN = "signin.id_token";

    /** ID tokens are valid for one hour. */
    private static final long TOKEN_LIFETIME_SECONDS = 3600L;

    private EditText emailView;
    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Choose an account");
        root.addView(title);

        emailView = new EditText(this);
        emailView.setHint("E-mail address");
        emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        root.addView(emailView);

        errorView = new TextView(this);
        errorView.setVisibility(View.GONE);
        root.addView(errorView);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(emailView.getText().toString());
            }
        });
        root.addView(signIn);

        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    /** Returns the account of the given address, or shows why it cannot. */
    void signIn(String email) {
        String address = email.trim().toLowerCase(Locale.US);
        int at = address.indexOf('@');
        if (at <= 0 || at != address.lastIndexOf('@') || at == address.length() - 1) {
            errorView.setText("Enter a valid e-mail address");
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        String accountId = accountIdFor(address);
        Intent data = new Intent();
        data.putExtra(EXTRA_ACCOUNT_ID, accountId);
        Intent request = getIntent();
        if (request.getBooleanExtra(EXTRA_REQUEST_ID_TOKEN, false)) {
            data.putExtra(EXTRA_ID_TOKEN,
                    idToken(request.getStringExtra(EXTRA_SERVER_CLIENT_ID), accountId, address));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** A stable 21-digit id per address, like Google's numeric account ids. */
    static String accountIdFor(String address) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(address.getBytes(StandardCharsets.UTF_8));
            String digits = new BigInteger(1, digest).toString();
            return "1" + digits.substring(0, 20);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An unsigned JWT (header.payload. with an empty signature) whose payload names the account:
     * sub the account id, email the address, aud the server client id.
     */
    static String idToken(String serverClientId, String accountId, String address) {
        long now = System.currentTimeMillis() / 1000L;
        try {
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject payload = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", serverClientId)
                    .put("sub", accountId)
                    .put("email", address)
                    .put("email_verified", true)
                    .put("iat", now)
                    .put("exp", now + TOKEN_LIFETIME_SECONDS);
            return encode(header) + "." + encode(payload) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
