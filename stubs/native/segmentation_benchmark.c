/*
 * Stand-in for the native render engine library (which cannot be had): the SDK version and the
 * video segmentation benchmark behind com.norletix.core.SdkTest.
 *
 * The benchmark times the steps of a segmentation pass on a synthetic frame: turning a score map
 * into a mask, reading back one pixel, reading back all pixels and comparing the mask with the
 * expected one (mean squared error). Each run is reported as
 * "index|success|duration|convert|readOne|readAll|mse-time|maxDiff|mse" (times in ms); a run
 * succeeds when it stays within the allowed prediction time.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define SDK_VERSION "1.0.0-standin"
#define FRAME_SIZE 512
#define MAX_RUNS 32

static double now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000.0 + ts.tv_nsec / 1000000.0;
}

/* A radial score map (a head-like blob) with a little per-run noise. */
static void fill_scores(float *scores, unsigned int seed) {
    const float center = FRAME_SIZE / 2.0f;
    const float radius = FRAME_SIZE / 3.0f;
    for (int y = 0; y < FRAME_SIZE; y++) {
        for (int x = 0; x < FRAME_SIZE; x++) {
            float dx = x - center, dy = y - center;
            float d2 = (dx * dx + dy * dy) / (radius * radius);
            seed = seed * 1103515245u + 12345u;
            float noise = ((seed >> 16) & 0xff) / 2550.0f - 0.05f;
            scores[y * FRAME_SIZE + x] = 1.0f - d2 + noise;
        }
    }
}

JNIEXPORT jstring JNICALL
Java_com_norletix_core_SdkTest_nativeGetSDKVersion(JNIEnv *env, jclass cls) {
    (void) cls;
    return (*env)->NewStringUTF(env, SDK_VERSION);
}

JNIEXPORT jobjectArray JNICALL
Java_com_norletix_core_SdkTest_nativeGetVideoSegmentationInfo(JNIEnv *env, jclass cls,
        jint max_cluster_count, jlong time_budget, jlong max_prediction_time) {
    (void) cls;
    int runs_wanted = max_cluster_count < 1 ? 1 : (max_cluster_count > MAX_RUNS ? MAX_RUNS : max_cluster_count);
    const size_t pixels = (size_t) FRAME_SIZE * FRAME_SIZE;
    float *scores = malloc(pixels * sizeof(float));
    uint8_t *mask = malloc(pixels);
    uint8_t *read_back = malloc(pixels);
    uint8_t *expected = malloc(pixels);
    char lines[MAX_RUNS][256];
    int runs_done = 0, runs_ok = 0;
    int cancelled = 0;

    if (scores == NULL || mask == NULL || read_back == NULL || expected == NULL) {
        runs_wanted = 0;
        cancelled = 1;
    } else {
        /* The expected mask: the noiseless blob. */
        fill_scores(scores, 0);
        for (size_t i = 0; i < pixels; i++) expected[i] = scores[i] > 0.0f ? 255 : 0;
    }

    double start = now_ms();
    for (int run = 0; run < runs_wanted; run++) {
        if (now_ms() - start > (double) time_budget) {
            cancelled = 1;
            break;
        }
        fill_scores(scores, (unsigned int) run + 1u);

        double t0 = now_ms();
        for (size_t i = 0; i < pixels; i++) mask[i] = scores[i] > 0.0f ? 255 : 0;
        double t1 = now_ms();
        volatile uint8_t one = mask[(FRAME_SIZE / 2) * FRAME_SIZE + FRAME_SIZE / 2];
        (void) one;
        double t2 = now_ms();
        memcpy(read_back, mask, pixels);
        double t3 = now_ms();
        double sum = 0.0;
        int max_diff = 0;
        for (size_t i = 0; i < pixels; i++) {
            int diff = abs((int) read_back[i] - (int) expected[i]);
            if (diff > max_diff) max_diff = diff;
            sum += (double) diff * diff;
        }
        double mse = sum / (double) pixels;
        double t4 = now_ms();

        double duration = t4 - t0;
        int success = duration <= (double) max_prediction_time;
        if (success) runs_ok++;
        snprintf(lines[runs_done], sizeof lines[runs_done], "%d|%s|%.4f|%.4f|%.4f|%.4f|%.4f|%d|%.4f",
                 run, success ? "true" : "false", duration, t1 - t0, t2 - t1, t3 - t2, t4 - t3,
                 max_diff, mse);
        runs_done++;
    }
    free(scores);
    free(mask);
    free(read_back);
    free(expected);

    double confidence = runs_wanted > 0 ? (double) runs_ok / runs_wanted : 0.0;
    int succeeded = !cancelled && runs_done > 0 && runs_ok == runs_done;

    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jobjectArray result = (*env)->NewObjectArray(env, 4 + runs_done, string_class, NULL);
    char text[64];
    (*env)->SetObjectArrayElement(env, result, 0, (*env)->NewStringUTF(env, cancelled ? "true" : "false"));
    snprintf(text, sizeof text, "%.4f", confidence);
    (*env)->SetObjectArrayElement(env, result, 1, (*env)->NewStringUTF(env, text));
    (*env)->SetObjectArrayElement(env, result, 2, (*env)->NewStringUTF(env, succeeded ? "true" : "false"));
    snprintf(text, sizeof text, "%d", runs_done);
    (*env)->SetObjectArrayElement(env, result, 3, (*env)->NewStringUTF(env, text));
    for (int i = 0; i < runs_done; i++) {
        (*env)->SetObjectArrayElement(env, result, 4 + i, (*env)->NewStringUTF(env, lines[i]));
    }
    return result;
}
