/*
 * Share screen fragment that shows a caption with the app tag in bold and binds five share
 * buttons, each tagged with its ShareTarget. A tap records the target in analytics and runs a
 * ShareTask, which saves the host's export file to the gallery and opens a chooser. Without the
 * requester's permissions, the task waits in pendingTask until onPermissionsGranted runs it, and a
 * refusal drops it. The sharing flag lets only one tap start a share at a time, and an autosave
 * argument saves the image as soon as the view is created.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.norletix.apps.fabby.analytic.Analytic;
import com.norletix.apps.fabby.ui.widget.ShareButton;
import com.fabbyhair.android.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShareFragment extends PermissionFragment implements ShareIntentHandler {
    public static final String TAG = ShareFragment.class.getSimpleName();
    /**
     * Created in onAttach, resumed in onResume and reset by ShareTask before a share intent is
     * built.
     */
    public CallbackTarget autoSaver;
    /**
     * A task waiting for the permission result; run once by onPermissionsGranted, dropped by
     * onPermissionsResult.
     */
    private ShareTask pendingTask;
    public ShareHost shareHost;
    /**
     * Gallery URI cached by ShareTask, so repeated shares export once; cleared in onDestroy.
     */
    public Uri shareUri;
    /**
     * True while a tapped share runs; onShare's compareAndSet ignores taps until ShareTask's
     * onPostExecute clears it.
     */
    public AtomicBoolean sharing = new AtomicBoolean(false);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement ShareHost, which supplies the export file and MIME type;
        // otherwise attaching throws.
        if (ShareHost.class.isInstance(getActivity())) {
            this.shareHost = (ShareHost) getActivity();
            this.autoSaver = new CallbackTarget(context);
            return;
        }
        String valueOf = String.valueOf(ShareHost.class.getSimpleName());
        throw new IllegalStateException(valueOf.length() != 0 ? "Parent activity should implement ".concat(valueOf) : new String("Parent activity should implement "));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) view.findViewById(R.id.shareText);
        String tagText = getString(R.string.please__tag__fabby_in_a_post);
        String tag = getString(R.string.app_copyright_tag).toUpperCase();
        String shareText = tagText;
        // Lower-case occurrences of the tag are replaced by the upper-case form, so indexOf below
        // finds it. For example, tag "ab" in "tag ab here" gives "tag AB here" and bolds
        // characters 4 to 6.
        for (String lowerCase : new String[]{tag.toLowerCase()}) {
            shareText = shareText.replace(lowerCase, tag);
        }
        SpannableString spannableString = new SpannableString(shareText);
        int tagStart = shareText.indexOf(tag);
        // If the tag does not appear, the caption is shown without bold.
        if (tagStart >= 0) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), tagStart, tagStart + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        AnalyticsTracker analyticsTracker = Analytic.INSTANCE.screenTracker;
        // Each binding also logs an availability action for that target.
        bindShareButton(view, R.id.facebookShareButton, ShareTarget.FACEBOOK, analyticsTracker, RenderFlags.FACEBOOK);
        bindShareButton(view, R.id.instagramShareButton, ShareTarget.INSTAGRAM, analyticsTracker, RenderFlags.INSTAGRAM);
        bindShareButton(view, R.id.messengerShareButton, ShareTarget.FBMESSENGER, analyticsTracker, RenderFlags.MESSENGER);
        bindShareButton(view, R.id.snapchatShareButton, ShareTarget.SNAPCHAT, analyticsTracker, RenderFlags.SNAPCHAT);
        bindShareButton(view, R.id.otherShareButton, ShareTarget.COMMON, analyticsTracker, RenderFlags.OTHER);
        // With extra.autosave the task runs without an intent, so it only saves the image and ends
        // with a "saved" toast.
        if (getArguments() != null && getArguments().getBoolean("extra.autosave", false)) {
            ShareTask shareTask = new ShareTask(this);
            if (this.permissionHelper.hasPermissions()) {
                shareTask.execute(new Object[0]);
                return;
            }
            // Waits for the permission result; onPermissionsGranted then runs the task, or
            // onPermissionsResult drops it.
            this.pendingTask = shareTask;
            this.permissionHelper.request();
        }
    }

    @Override
    protected final boolean onPermissionsGranted(String[] strArr) {
        // Runs a waiting task once and clears it; returning true marks the result as handled.
        if (this.pendingTask != null) {
            this.pendingTask.execute(new Object[0]);
            this.pendingTask = null;
        }
        return true;
    }

    @Override
    public final boolean onPermissionsResult(String[] strArr, int[] iArr) {
        // Drops the waiting task on refusal and lets the requester finish handling the result.
        this.pendingTask = null;
        return this.permissionHelper.finishResult();
    }

    /**
     * Makes this fragment the button's share listener and logs "shr_avail_<target>", or
     * "shr_avnot_ail_<target>" when the button is disabled.
     */
    private final void bindShareButton(View view, int buttonId, ShareTarget shareTarget, AnalyticsTracker analyticsTracker, int targetId) {
        ShareButton shareButton = (ShareButton) view.findViewById(buttonId);
        shareButton.setTag(shareTarget);
        shareButton.listener = this;
        String prefix = "shr_av";
        if (!shareButton.isEnabled()) {
            StringBuilder sb = new StringBuilder(String.valueOf(prefix).length() + 4);
            sb.append(prefix);
            sb.append("not_");
            prefix = sb.toString();
        }
        String shareTargetName = AnalyticsTracker.getShareTargetName(targetId);
        StringBuilder action = new StringBuilder(String.valueOf(prefix).length() + 4 + String.valueOf(shareTargetName).length());
        action.append(prefix);
        action.append("ail_");
        action.append(shareTargetName);
        analyticsTracker.trackAction(action.toString());
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.autoSaver.resume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.shareUri = null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.view_share_controls;
    }

    @Override
    public final void onShare(ShareButton shareButton, Intent intent) {
        // Only one share at a time: taps while a task runs are ignored.
        if (this.sharing.compareAndSet(false, true)) {
            AnalyticsTracker analyticsTracker = Analytic.INSTANCE.screenTracker;
            AnalyticsPrefs prefs = analyticsTracker.getPrefs(getContext());
            // Cases follow the ShareTarget declaration order, from 0 FACEBOOK to 4 COMMON.
            switch (((ShareTarget) shareButton.getTag()).ordinal()) {
                case 0:
                    analyticsTracker.trackShare(RenderFlags.FACEBOOK, "undef", prefs);
                    break;
                case 1:
                    analyticsTracker.trackShare(RenderFlags.INSTAGRAM, "undef", prefs);
                    break;
                case 2:
                    analyticsTracker.trackShare(RenderFlags.MESSENGER, "undef", prefs);
                    break;
                case 3:
                    analyticsTracker.trackShare(RenderFlags.SNAPCHAT, "undef", prefs);
                    break;
                case 4:
                    analyticsTracker.trackShare(RenderFlags.OTHER, "undef", prefs);
                    break;
            }
            ShareTask shareTask = new ShareTask(this, intent);
            if (this.permissionHelper.hasPermissions()) {
                shareTask.execute(new Object[0]);
                return;
            }
            // The flag is cleared before asking for permissions, so a later tap is not blocked
            // while the task waits.
            this.sharing.set(false);
            this.pendingTask = shareTask;
            this.permissionHelper.request();
        }
    }
}
