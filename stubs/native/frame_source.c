/*
 * Stand-in for the native render engine library (which cannot be had): frame sources.
 * A frame source holds still frames handed over by the Java engine (RGBA pixels plus the same
 * frame encoded as JPEG) and serves them to com.norletix.core.FrameIterator: to a file (the JPEG)
 * or to a GL texture (the pixels, uploaded with the GL library already loaded in the process).
 */
#include <jni.h>
#include <dlfcn.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define STATUS_OK 0
#define STATUS_END 1
#define STATUS_IO_ERROR 2
#define STATUS_NO_GL 3

#define GL_TEXTURE_2D 0x0DE1
#define GL_RGBA 0x1908
#define GL_UNSIGNED_BYTE 0x1401
#define GL_UNPACK_ALIGNMENT 0x0CF5

typedef void (*gl_bind_texture_fn)(unsigned int target, unsigned int texture);
typedef void (*gl_pixel_store_fn)(unsigned int name, int param);
typedef void (*gl_tex_image_2d_fn)(unsigned int target, int level, int internal_format, int width,
                                   int height, int border, unsigned int format, unsigned int type,
                                   const void *pixels);

struct frame_source {
    int width;
    int height;
    int frame_rate;
    int frame_count;
    uint8_t *rgba;     /* width * height * 4 bytes, top row first */
    uint8_t *jpeg;
    size_t jpeg_length;
};

static struct frame_source *source_of(jlong handle) {
    return (struct frame_source *) (intptr_t) handle;
}

JNIEXPORT jlong JNICALL
Java_com_norletix_core_RenderEngine_nativeCreateFrameIterator(JNIEnv *env, jclass cls,
        jintArray argb, jint width, jint height, jbyteArray jpeg, jint frame_rate) {
    (void) cls;
    if (argb == NULL || jpeg == NULL || width <= 0 || height <= 0) return 0;
    jsize pixel_count = (*env)->GetArrayLength(env, argb);
    if ((int64_t) pixel_count < (int64_t) width * height) return 0;

    struct frame_source *source = calloc(1, sizeof(struct frame_source));
    if (source == NULL) return 0;
    source->width = width;
    source->height = height;
    source->frame_rate = frame_rate;
    source->frame_count = 1;
    source->rgba = malloc((size_t) width * height * 4);
    source->jpeg_length = (size_t) (*env)->GetArrayLength(env, jpeg);
    source->jpeg = malloc(source->jpeg_length > 0 ? source->jpeg_length : 1);
    if (source->rgba == NULL || source->jpeg == NULL) {
        free(source->rgba);
        free(source->jpeg);
        free(source);
        return 0;
    }

    /* Java ints are 0xAARRGGBB; GL wants R, G, B, A bytes. */
    jint *pixels = (*env)->GetIntArrayElements(env, argb, NULL);
    for (int64_t i = 0; i < (int64_t) width * height; i++) {
        uint32_t p = (uint32_t) pixels[i];
        source->rgba[i * 4 + 0] = (uint8_t) (p >> 16);
        source->rgba[i * 4 + 1] = (uint8_t) (p >> 8);
        source->rgba[i * 4 + 2] = (uint8_t) p;
        source->rgba[i * 4 + 3] = (uint8_t) (p >> 24);
    }
    (*env)->ReleaseIntArrayElements(env, argb, pixels, JNI_ABORT);
    (*env)->GetByteArrayRegion(env, jpeg, 0, (jsize) source->jpeg_length, (jbyte *) source->jpeg);
    return (jlong) (intptr_t) source;
}

JNIEXPORT jint JNICALL
Java_com_norletix_core_FrameIterator_nativeGetFramesCount(JNIEnv *env, jobject self, jlong handle) {
    (void) env; (void) self;
    return source_of(handle)->frame_count;
}

JNIEXPORT jint JNICALL
Java_com_norletix_core_FrameIterator_nativeGetVideoFrameWidth(JNIEnv *env, jobject self, jlong handle) {
    (void) env; (void) self;
    return source_of(handle)->width;
}

JNIEXPORT jint JNICALL
Java_com_norletix_core_FrameIterator_nativeGetVideoFrameHeight(JNIEnv *env, jobject self, jlong handle) {
    (void) env; (void) self;
    return source_of(handle)->height;
}

JNIEXPORT jint JNICALL
Java_com_norletix_core_FrameIterator_nativeGetVideoFrameRate(JNIEnv *env, jobject self, jlong handle) {
    (void) env; (void) self;
    return source_of(handle)->frame_rate;
}

/* A source is a video when it holds more than one frame. */
JNIEXPORT jboolean JNICALL
Java_com_norletix_core_FrameIterator_nativeIsVideo(JNIEnv *env, jobject self, jlong handle) {
    (void) env; (void) self;
    return source_of(handle)->frame_count > 1 ? JNI_TRUE : JNI_FALSE;
}

/* Still frames carry no sound: an empty path names no file. */
JNIEXPORT jstring JNICALL
Java_com_norletix_core_FrameIterator_nativeGetAudioPath(JNIEnv *env, jobject self, jlong handle) {
    (void) self; (void) handle;
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL
Java_com_norletix_core_FrameIterator_nativeReadNextFrameToFile(JNIEnv *env, jobject self,
        jlong handle, jstring path, jint frame_index) {
    (void) self;
    struct frame_source *source = source_of(handle);
    if (frame_index < 0 || frame_index >= source->frame_count) return STATUS_END;
    const char *file_path = (*env)->GetStringUTFChars(env, path, NULL);
    if (file_path == NULL) return STATUS_IO_ERROR;
    FILE *file = fopen(file_path, "wb");
    (*env)->ReleaseStringUTFChars(env, path, file_path);
    if (file == NULL) return STATUS_IO_ERROR;
    size_t written = fwrite(source->jpeg, 1, source->jpeg_length, file);
    int closed = fclose(file);
    return (written == source->jpeg_length && closed == 0) ? STATUS_OK : STATUS_IO_ERROR;
}

/* Uploads the frame into the texture; needs a current GL context on the calling thread. */
JNIEXPORT jint JNICALL
Java_com_norletix_core_FrameIterator_nativeReadNextFrameToTexture(JNIEnv *env, jobject self,
        jlong handle, jint texture, jint frame_index) {
    (void) env; (void) self;
    struct frame_source *source = source_of(handle);
    if (frame_index < 0 || frame_index >= source->frame_count) return STATUS_END;
    gl_bind_texture_fn bind_texture = (gl_bind_texture_fn) dlsym(RTLD_DEFAULT, "glBindTexture");
    gl_pixel_store_fn pixel_store = (gl_pixel_store_fn) dlsym(RTLD_DEFAULT, "glPixelStorei");
    gl_tex_image_2d_fn tex_image = (gl_tex_image_2d_fn) dlsym(RTLD_DEFAULT, "glTexImage2D");
    if (bind_texture == NULL || pixel_store == NULL || tex_image == NULL) return STATUS_NO_GL;
    bind_texture(GL_TEXTURE_2D, (unsigned int) texture);
    pixel_store(GL_UNPACK_ALIGNMENT, 1);
    tex_image(GL_TEXTURE_2D, 0, GL_RGBA, source->width, source->height, 0, GL_RGBA,
              GL_UNSIGNED_BYTE, source->rgba);
    return STATUS_OK;
}

JNIEXPORT void JNICALL
Java_com_norletix_core_FrameIterator_nativeRelease(JNIEnv *env, jobject self, jlong handle) {
    (void) env; (void) self;
    struct frame_source *source = source_of(handle);
    if (source == NULL) return;
    free(source->rgba);
    free(source->jpeg);
    free(source);
}
