/*
 * Imports an image sent to the app. handleIntent takes the URI from the intent data or from a SEND
 * stream extra. It stops if imports are not allowed or if the URI comes from the app's own
 * provider; otherwise it starts CropImage with a ratio derived from the screen. onActivityResult
 * passes the cropped URI and the original URI on to processing. Every early exit and every result
 * finishes the screen.
 */
package com.norletix.apps.fabby.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

import unnamed.AnalyticsPrefs;
import unnamed.AppUtils;
import unnamed.AppPreferences;
import unnamed.CropImage;
import unnamed.CropResult;

public class ViewActivity extends AppCompatActivity {
    /**
     * Source URI before cropping. It is kept in saved state so that it is still known when the
     * crop result arrives after recreation.
     */
    private Uri originalUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        // On recreation the intent is not handled again, so the crop that is already running is
        // not started a second time.
        if (savedInstanceState != null) {
            this.originalUri = savedInstanceState.getParcelable("state-original-uri");
        } else {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to an existing instance starts a fresh import and replaces
        // originalUri if the new URI passes the checks.
        handleIntent(intent);
    }

    private final void handleIntent(Intent intent) {
        if (intent == null || !AppPreferences.canHandleImport(this)) {
            finish();
            return;
        }
        Uri sourceUri = null;
        // Intent data wins over the stream extra, and the extra is read only for ACTION_SEND.
        if (intent.getData() != null) {
            sourceUri = intent.getData();
        } else if (intent.hasExtra("android.intent.extra.STREAM") && "android.intent.action.SEND".equals(intent.getAction())) {
            sourceUri = (Uri) intent.getExtras().get("android.intent.extra.STREAM");
        }
        if (sourceUri == null) {
            finish();
            return;
        }
        // content from this app's own provider is not imported
        if (!("file".equals(sourceUri.getScheme()) || !"content".equals(sourceUri.getScheme()) || !"com.fabbyhair.android".equals(sourceUri.getAuthority()))) {
            finish();
            return;
        }
        this.originalUri = sourceUri;
        // The crop ratio is 1000 by 1000 times the screen ratio, truncated to an int; for example,
        // a ratio of 1.5 gives 1000 by 1500.
        float decorationAspectRatio = AppUtils.getScreenAspectRatio(this);
        CropImage.forUri(sourceUri).setAspectRatio(1000, (int) (1000.0f * decorationAspectRatio)).setAccentColor(getResources().getColor(R.color.colorAccent)).start(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("state-original-uri", this.originalUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop request is handled. RESULT_OK starts processing and records gallery/photo
        // analytics. A crop error shows its message. Every result, of any request code, finishes
        // the screen.
        if (requestCode == CropImage.CROP_IMAGE_REQUEST_CODE) {
            CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The cropped URI and the pre-crop URI both go to the processing screen.
                AppUtils.startProcessActivity(this, result.uri, this.originalUri);
                AnalyticsPrefs analyticsPrefs = Analytic.INSTANCE.screenTracker.getPrefs(this);
                analyticsPrefs.setCaptureSource(Analytic.NbgCaptureSource.GALLERY);
                analyticsPrefs.setCaptureFormat(Analytic.NbgCaptureFormat.PHOTO);
            } else if (resultCode == CropImage.CROP_IMAGE_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytic.INSTANCE.initFirebase(this);
        Analytic.INSTANCE.screenTracker.trackScreenView("import");
    }


    @Override
    protected void onStop() {
        super.onStop();
        Analytic.INSTANCE.reset();
        Analytic.INSTANCE.screenTracker.trackScreenExit("import");
    }
}
