/*
 * Picks an image from the device and passes it through a cropper, returning both the original and
 * the cropped image URIs to the caller. The picker is launched only on first creation. The
 * original URI is saved across recreation because the crop result arrives later. Analytics prefs
 * record a gallery photo as the capture source.
 */
package com.norletix.apps.fabby.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

import unnamed.AnalyticsPrefs;
import unnamed.AnalyticsTracker;
import unnamed.AppUtils;
import unnamed.CropImage;
import unnamed.CropResult;

public class GalleryActivity extends AppCompatActivity  {
    /**
     * URI of the picked image, needed when the crop result arrives to fill in the returned data.
     */
    private Uri originalImageUri;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null) {
            Intent pickIntent = AppUtils.createPickImageIntent();

            try {
                // Request code 200 identifies the picker result in onActivityResult.
                this.startActivityForResult(pickIntent, 200);
            } catch (ActivityNotFoundException e) {
                // If no app handles the preferred pick intent, falls back to a chooser over any
                // handler of an image GET_CONTENT request.
                pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction("android.intent.action.GET_CONTENT");

                this.startActivityForResult(Intent.createChooser(pickIntent, null), 200);
            }

            AnalyticsTracker tracker = Analytic.INSTANCE.screenTracker;
            AnalyticsPrefs prefs = tracker.getPrefs(this);
            prefs.setCaptureSource(Analytic.NbgCaptureSource.GALLERY);
            prefs.setCaptureFormat(Analytic.NbgCaptureFormat.PHOTO);
        } else {
            this.originalImageUri = (Uri)savedInstanceState.getParcelable("state-original-image-uri");
        }

    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a crop that finishes after recreation can still return the original URI.
        outState.putParcelable("state-original-image-uri", this.originalImageUri);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CropResult result;
        switch(requestCode) {
            case 200:
                // Cancel or missing data returns RESULT_CANCELED and finishes.
                if(resultCode != RESULT_OK || data == null) {
                    this.setResult(RESULT_CANCELED);
                    break;
                }

                this.originalImageUri = data.getData();
                // The crop output is capped at 1000 wide and 1000 times the screen aspect ratio
                // high. For example, a ratio of 1.5 gives 1000 by 1500, with the cast dropping any
                // fraction.
                CropImage.forUri(this.originalImageUri)
                    .withMaxResultSize(1000, (int)(AppUtils.getScreenAspectRatio(this) * 1000.0F))
                    .setAccentColor(this.getResources().getColor(R.color.colorAccent))
                    .start(this);
                // Returns without finishing, so this screen waits for the crop result.
                return;
            case CropImage.CROP_IMAGE_REQUEST_CODE:
                result = CropImage.getActivityResult(data);
                if(resultCode == RESULT_OK) {
                    Intent croppedUri = new Intent();
                    croppedUri.setData(this.originalImageUri);
                    // Grants the caller read access to the original URI.
                    croppedUri.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The cropped image URI travels as an extra, while the data field keeps the
                    // original.
                    croppedUri.putExtra("result-cropped-image-uri", result.uri);
                    this.setResult(RESULT_OK, croppedUri);
                    break;
                }

                // A crop error shows its message long before finishing. Other
                // codes finish with the default canceled result.
                if(resultCode == CropImage.CROP_IMAGE_RESULT_ERROR_CODE) {
                    Toast.makeText(this, result.error.getMessage(), Toast.LENGTH_LONG).show();
                    this.setResult(RESULT_CANCELED);
                }
                break;
            default:
                // Unknown request codes neither set a result nor finish the screen.
                return;
        }

        this.finish();
    }
}
