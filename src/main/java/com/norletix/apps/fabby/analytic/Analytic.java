/*
 * Singleton that forwards named events with string parameters to Firebase Analytics, can drop
 * repeats of once-only events, and times labeled operations. Activities call initFirebase in
 * onStart, because sendEvent skips Firebase until an instance is set and endTimer uses the
 * instance directly. State changes run inside synchronized methods, so dedupe history and timers
 * are shared by every caller.
 */
package com.norletix.apps.fabby.analytic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.AnalyticLogger;
import unnamed.AnalyticsHolder;
import unnamed.AnalyticsManager;
import unnamed.AnalyticsTarget;
import unnamed.AnalyticsTracker;
import unnamed.TimeHolder;

public final class Analytic {
    public static final Analytic INSTANCE = new Analytic();
    public AnalyticLogger tracker;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Dedupe keys of once-only events; keys are only ever added here, so a key stays suppressed
     * for as long as the process lives.
     */
    private ArrayList<String> sentHits = new ArrayList(5);
    /**
     * Start times by category; starting a category again overwrites its earlier start.
     */
    private HashMap<String, TimeHolder> timers = new HashMap(5);
    public AnalyticsTracker screenTracker = new AnalyticsTracker(this);
    public AnalyticsHolder eventTracker = new AnalyticsHolder(this);
    private static long lastTimestamp;

    private Analytic() {
        lastTimestamp = 0L;
    }

    /**
     * Returns the clock in ms, raised above the previous result. With lastTimestamp at 1000 and a
     * clock reading of 1000, the loop returns 1001, so results strictly increase.
     */
    private static synchronized long uniqueTimestamp() {
        long current;
        for(current = System.currentTimeMillis(); lastTimestamp >= current; ++current) {
            ;
        }

        return lastTimestamp = current;
    }

    public synchronized void initTracker(Context context) {
        AnalyticsManager am = AnalyticsManager.getInstance(context);
        if(this.tracker == null) {
            this.tracker = am.newTracker("UA-XXXXXXXX-X");
        }

    }

    public synchronized void initFirebase(Activity activity) {
        // Replaced on each call; logging uses whichever instance was set last.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public synchronized void reset() {
    }

    public void logEvent(String name, HashMap<String, String> params) {
        this.sendEvent(name, params, EnumSet.of(AnalyticsTarget.ALL), false);
    }

    /**
     * A repeat of a once-only event with the same name and parameter values is dropped. Firebase
     * gets the event only for ALL or FIREBASE targets, and only after initFirebase has run.
     */
    public synchronized void sendEvent(String type, HashMap<String, String> params, EnumSet<AnalyticsTarget> targets, boolean onceOnly) {
        if(onceOnly) {
            // The dedupe key is the event name followed by every parameter value.
            String eventName = type;
            if(params != null) {
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    eventName = eventName + "_" + entry.getValue();
                }
            }

            if(this.sentHits.contains(eventName)) {
                return;
            }

            // The key is recorded before the Firebase check, so the event counts as sent even when
            // no Firebase instance exists yet.
            this.sentHits.add(eventName);
        }

        if((targets.contains(AnalyticsTarget.ALL) || targets.contains(AnalyticsTarget.FIREBASE)) && this.firebaseAnalytics != null) {
            Bundle bundle = null;
            if(params != null) {
                bundle = new Bundle();
                for(Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }

            this.firebaseAnalytics.logEvent(type, bundle);
        }

    }

    public synchronized void startTimer(String category) {
        TimeHolder holder = new TimeHolder();
        holder.timeMillis = uniqueTimestamp();
        this.timers.put(category, holder);
    }

    /**
     * Logs a started timer's elapsed seconds as "duration" under the category name and drops the
     * timer; params are ignored on this path.
     */
    public synchronized void endTimer(String category, HashMap<String, String> params) {
        if(this.timers.containsKey(category)) {
            TimeHolder holder = this.timers.get(category);
            // For a start of 10000 ms and an end of 12500 ms, elapsed is 2500 and duration is
            // logged as 2.5.
            long elapsed = System.currentTimeMillis() - holder.timeMillis;
            Bundle bundle = new Bundle();
            bundle.putFloat("duration", (float)elapsed / 1000.0F);
            this.firebaseAnalytics.logEvent(category, bundle);
            this.timers.remove(category);
        } else {
            // Without a running timer, the category is logged as a plain, repeatable event with no
            // parameters.
            this.logEvent(category, null);
        }

    }

    /**
     * Null and zero-length text become the literal "empty"; whitespace-only text is returned
     * unchanged.
     */
    public static String emptyIfBlank(String value) {
        return TextUtils.isEmpty(value)?"empty":value;
    }

    public static enum NbgCameraPosition {
        FRONT,
        BACK,
        UNDEFINED;

        public static NbgCameraPosition fromName(String name) {
            // Exact-name lookup: an unknown name throws IllegalArgumentException and null throws
            // NullPointerException.
            return valueOf(NbgCameraPosition.class, name);
        }
    }

    public static enum NbgCaptureSource {
        CAMERA,
        GALLERY,
        UNDEFINED;

        public static NbgCaptureSource fromName(String name) {
            return valueOf(NbgCaptureSource.class, name);
        }
    }

    public static enum NbgCaptureFormat {
        PHOTO,
        VIDEO,
        UNDEFINED;

        public static NbgCaptureFormat fromName(String name) {
            return valueOf(NbgCaptureFormat.class, name);
        }
    }
}
