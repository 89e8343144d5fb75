/*
 * Stand-in for the native engine library "AndroidLibrary" (player, compositor, thumbnails, draft
 * store, export engine, error tracker). The real library decodes, renders and encodes; this one
 * does none of that. It implements every native method of the program's JNI wrappers with the
 * same names and signatures, keeps what the code hands it (paths, configs, drafts, output config,
 * durations, dimensions) and hands it back where the code reads it:
 *   - file metadata (duration in microseconds, size, frame rate, rotation, streams) is read with
 *     Debian's ffprobe, the tool the FFmpeg stand-in also runs;
 *   - thumbnails and sticker frames are plain grey bitmaps of the asked size;
 *   - drafts are kept in memory by config file title, with one separate temp (autosave) slot;
 *   - an export reports start, total duration, progress in percent and completion through the
 *     code's ListenerExport from a thread of its own, and writes no file;
 *   - the player reports its state (PlayerStates values) and, from a clock that runs while it plays,
 *     the playing time through NativeListener; it shows no frames.
 * Built by tools/native-build.sh into target/native/libAndroidLibrary.so.
 */
#include <jni.h>
#include <pthread.h>
#include <semaphore.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <time.h>
#include <unistd.h>

extern char **environ;

#define JW(name) Java_com_draranor_iPlayer_jni_JniWrapper_##name
#define TL(name) Java_com_draranor_iPlayer_jni_JniThumbLoader_##name
#define EW(name) Java_com_draranor_iPlayer_jni_export_JniExportWrapper_##name
#define EM(name) Java_com_draranor_iPlayer_jni_export_JniExportMediaWrapper_##name
#define DW(name) Java_com_draranor_draftmodule_DraftJniWrapper_##name
/* setters whose values the code never reads back */
#define NOOP(fn, ...) JNIEXPORT void JNICALL fn(JNIEnv *env, jobject self, __VA_ARGS__) {}
#define NOOP0(fn) JNIEXPORT void JNICALL fn(JNIEnv *env, jobject self) {}

static JavaVM *vm;
static pthread_mutex_t state_lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

/* ---- small string map ---- */

typedef struct entry { char *key, *val; struct entry *next; } entry;

static char *dup_str(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static entry *map_find(entry *m, const char *key) {
    for (; m; m = m->next) if (strcmp(m->key, key) == 0) return m;
    return NULL;
}

static void map_put(entry **m, char *key, char *val) {
    entry *e = map_find(*m, key);
    if (e) { free(key); free(e->val); e->val = val; return; }
    e = malloc(sizeof *e);
    e->key = key; e->val = val; e->next = *m; *m = e;
}

static void map_remove(entry **m, const char *key) {
    for (entry **p = m; *p; p = &(*p)->next) {
        if (strcmp((*p)->key, key) == 0) {
            entry *e = *p; *p = e->next;
            free(e->key); free(e->val); free(e);
            return;
        }
    }
}

static void map_clear(entry **m) {
    while (*m) map_remove(m, (*m)->key);
}

/* ---- file metadata through ffprobe ---- */

typedef struct { long long duration; int width, height, frames, video, audio; float fps, rotation; } media_info;

static char stream_info[4096];
static pthread_mutex_t probe_lock = PTHREAD_MUTEX_INITIALIZER;

static void probe(const char *path, media_info *mi) {
    memset(mi, 0, sizeof *mi);
    mi->width = mi->height = -1;
    int fd[2];
    if (pipe(fd) != 0) return;
    char *argv[] = { "ffprobe", "-v", "error", "-show_entries",
                     "format=duration:stream=codec_type,width,height,r_frame_rate,nb_frames"
                     ":stream_tags=rotate:stream_side_data=rotation",
                     "-of", "default=nw=1", (char *) path, NULL };
    posix_spawn_file_actions_t fa;
    posix_spawn_file_actions_init(&fa);
    posix_spawn_file_actions_adddup2(&fa, fd[1], 1);
    posix_spawn_file_actions_addclose(&fa, fd[0]);
    pid_t pid;
    if (posix_spawnp(&pid, "ffprobe", &fa, NULL, argv, environ) != 0) pid = -1;
    posix_spawn_file_actions_destroy(&fa);
    close(fd[1]);
    FILE *out = fdopen(fd[0], "r");
    char line[512];
    int in_video = 0, seen_video = 0, side_rotation = 0, tag_rotation = 0, has_tag = 0;
    size_t used = 0;
    pthread_mutex_lock(&probe_lock);
    stream_info[0] = 0;
    while (out && fgets(line, sizeof line, out)) {
        if (used + strlen(line) < sizeof stream_info) { strcpy(stream_info + used, line); used += strlen(line); }
        char *v = strchr(line, '=');
        if (!v) continue;
        *v++ = 0;
        if (strcmp(line, "codec_type") == 0) {
            in_video = strncmp(v, "video", 5) == 0 && !seen_video;
            if (in_video) { seen_video = 1; mi->video = 1; }
            if (strncmp(v, "audio", 5) == 0) mi->audio = 1;
        } else if (strcmp(line, "duration") == 0) {
            mi->duration = (long long) (atof(v) * 1000000.0);
        } else if (!in_video) {
            continue;
        } else if (strcmp(line, "width") == 0) {
            mi->width = atoi(v);
        } else if (strcmp(line, "height") == 0) {
            mi->height = atoi(v);
        } else if (strcmp(line, "nb_frames") == 0) {
            mi->frames = atoi(v);
        } else if (strcmp(line, "r_frame_rate") == 0) {
            int num = 0, den = 1;
            if (sscanf(v, "%d/%d", &num, &den) == 2 && den != 0) mi->fps = (float) num / den;
        } else if (strcmp(line, "TAG:rotate") == 0) {
            tag_rotation = atoi(v); has_tag = 1;
        } else if (strcmp(line, "rotation") == 0) {
            side_rotation = -atoi(v);
        }
    }
    pthread_mutex_unlock(&probe_lock);
    if (out) fclose(out); else close(fd[0]);
    if (pid > 0) waitpid(pid, NULL, 0);
    int r = (has_tag ? tag_rotation : side_rotation) % 360;
    mi->rotation = (float) (r < 0 ? r + 360 : r);
}

static jobject box_int(JNIEnv *env, int v) {
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", "(I)Ljava/lang/Integer;"), v);
}

static jobject new_pair(JNIEnv *env, jobject a, jobject b) {
    jclass c = (*env)->FindClass(env, "kotlin/Pair");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/Object;Ljava/lang/Object;)V"), a, b);
}

static jintArray plain_bitmap(JNIEnv *env, int w, int h) {
    if (w <= 0 || h <= 0) return NULL;
    jintArray a = (*env)->NewIntArray(env, w * h);
    jint *px = (*env)->GetIntArrayElements(env, a, NULL);
    for (int i = 0; i < w * h; i++) px[i] = (jint) 0xFF808080;
    (*env)->ReleaseIntArrayElements(env, a, px, 0);
    return a;
}

/* ---- player (JniWrapper) ---- */

static entry *video_paths, *audio_paths;
static sem_t player_mutex;
static int mutex_ready;
static jobject native_listener;
static long long project_duration;
static int screen_width, screen_height;
static char *package_name, *error_tracker_path;

static long long play_position;   /* microseconds, like every time the code hands over */
static int playing, play_generation;

/* calls the listener with a status (>= 0 as PlayerStates) or, with status < 0, the playing time */
static void report(JNIEnv *env, int status, long long time) {
    pthread_mutex_lock(&state_lock);
    jobject l = native_listener ? (*env)->NewGlobalRef(env, native_listener) : NULL;
    pthread_mutex_unlock(&state_lock);
    if (!l) return;
    jclass c = (*env)->GetObjectClass(env, l);
    if (status >= 0) (*env)->CallVoidMethod(env, l, (*env)->GetMethodID(env, c, "playStatusChange", "(I)V"), status);
    else (*env)->CallVoidMethod(env, l, (*env)->GetMethodID(env, c, "playingTime", "(J)V"), (jlong) time);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteGlobalRef(env, l);
}

static long long now_us(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000000LL + t.tv_nsec / 1000;
}

/* the playback clock: no frames are decoded, the position advances with real time and is
   reported every 40 ms until pause, seek past the end or the project's end (ENDED) */
static void *play_clock(void *arg) {
    int generation = (int) (long) arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    long long last = now_us();
    for (;;) {
        usleep(40000);
        pthread_mutex_lock(&state_lock);
        if (!playing || generation != play_generation) { pthread_mutex_unlock(&state_lock); break; }
        long long now = now_us();
        play_position += now - last;
        last = now;
        int ended = play_position >= project_duration;
        if (ended) { play_position = project_duration; playing = 0; }
        long long position = play_position;
        pthread_mutex_unlock(&state_lock);
        report(env, -1, position);
        if (ended) { report(env, 4, 0); break; }
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* the path registered for a uuid, probed; 0 when the uuid is unknown */
static int probe_uuid(JNIEnv *env, jstring uuid, media_info *mi) {
    char *key = dup_str(env, uuid);
    pthread_mutex_lock(&state_lock);
    entry *e = map_find(video_paths, key);
    if (!e) e = map_find(audio_paths, key);
    char *path = e ? strdup(e->val) : NULL;
    pthread_mutex_unlock(&state_lock);
    free(key);
    if (!path) { memset(mi, 0, sizeof *mi); mi->width = mi->height = -1; return 0; }
    probe(path, mi);
    free(path);
    return 1;
}

JNIEXPORT void JNICALL JW(initMutex)(JNIEnv *env, jobject self) {
    if (!mutex_ready) { sem_init(&player_mutex, 0, 1); mutex_ready = 1; }
}

/* a semaphore, not a mutex: the code may unlock from another thread after a dispatcher hop */
JNIEXPORT void JNICALL JW(lock)(JNIEnv *env, jobject self) {
    JW(initMutex)(env, self);
    while (sem_wait(&player_mutex) != 0) {}
}

JNIEXPORT void JNICALL JW(unlock)(JNIEnv *env, jobject self) {
    sem_post(&player_mutex);
}

JNIEXPORT jboolean JNICALL JW(createPlayer)(JNIEnv *env, jobject self) { return JNI_TRUE; }

JNIEXPORT jboolean JNICALL JW(destroyPlayer)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&state_lock);
    playing = 0;
    play_position = 0;
    map_clear(&video_paths);
    map_clear(&audio_paths);
    project_duration = 0;
    pthread_mutex_unlock(&state_lock);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL JW(setListener)(JNIEnv *env, jobject self, jobject listener) {
    pthread_mutex_lock(&state_lock);
    if (native_listener) (*env)->DeleteGlobalRef(env, native_listener);
    native_listener = listener ? (*env)->NewGlobalRef(env, listener) : NULL;
    pthread_mutex_unlock(&state_lock);
}

JNIEXPORT void JNICALL JW(preparePlayer)(JNIEnv *env, jobject self) { report(env, 1, 0); }  /* READY */

JNIEXPORT void JNICALL JW(play)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&state_lock);
    int start = !playing;
    if (start) { playing = 1; play_generation++; }
    long generation = play_generation;
    pthread_mutex_unlock(&state_lock);
    pthread_t t;
    if (start && pthread_create(&t, NULL, play_clock, (void *) generation) == 0) pthread_detach(t);
    report(env, 2, 0);  /* PLAYING */
}

JNIEXPORT void JNICALL JW(pause)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&state_lock);
    playing = 0;
    pthread_mutex_unlock(&state_lock);
    report(env, 3, 0);  /* PAUSED */
}

JNIEXPORT void JNICALL JW(seek)(JNIEnv *env, jobject self, jboolean forward, jboolean fast, jlong time) {
    pthread_mutex_lock(&state_lock);
    play_position = time;
    pthread_mutex_unlock(&state_lock);
    report(env, -1, time);
}

JNIEXPORT void JNICALL JW(setScreenDimensions)(JNIEnv *env, jobject self, jint w, jint h) {
    screen_width = w; screen_height = h;
}

JNIEXPORT void JNICALL JW(setProjectDuration)(JNIEnv *env, jobject self, jlong duration) {
    project_duration = duration;
}

JNIEXPORT void JNICALL JW(setAppPackageName)(JNIEnv *env, jobject self, jstring name) {
    free(package_name);
    package_name = dup_str(env, name);
}

JNIEXPORT jint JNICALL JW(addVideoPath)(JNIEnv *env, jobject self, jstring path, jstring uuid, jlong start) {
    pthread_mutex_lock(&state_lock);
    map_put(&video_paths, dup_str(env, uuid), dup_str(env, path));
    pthread_mutex_unlock(&state_lock);
    return 0;
}

JNIEXPORT jint JNICALL JW(setAudioFilePath)(JNIEnv *env, jobject self, jstring uuid, jstring path) {
    pthread_mutex_lock(&state_lock);
    map_put(&audio_paths, dup_str(env, uuid), dup_str(env, path));
    pthread_mutex_unlock(&state_lock);
    return 0;
}

JNIEXPORT jint JNICALL JW(buildMetadata)(JNIEnv *env, jobject self, jstring uuid, jstring path, jstring uri, jboolean isVideo) {
    pthread_mutex_lock(&state_lock);
    map_put(isVideo ? &video_paths : &audio_paths, dup_str(env, uuid), dup_str(env, path));
    pthread_mutex_unlock(&state_lock);
    return 0;
}

JNIEXPORT jint JNICALL JW(deleteConfig)(JNIEnv *env, jobject self, jstring uuid) {
    char *key = dup_str(env, uuid);
    pthread_mutex_lock(&state_lock);
    map_remove(&video_paths, key);
    map_remove(&audio_paths, key);
    pthread_mutex_unlock(&state_lock);
    free(key);
    return 0;
}

/* drops every entry of the map whose uuid is not in the list */
static void keep_only(JNIEnv *env, entry **m, jobject list) {
    jclass c = (*env)->GetObjectClass(env, list);
    jmethodID contains = (*env)->GetMethodID(env, c, "contains", "(Ljava/lang/Object;)Z");
    pthread_mutex_lock(&state_lock);
    for (entry *e = *m, *next; e; e = next) {
        next = e->next;
        jstring k = (*env)->NewStringUTF(env, e->key);
        if (!(*env)->CallBooleanMethod(env, list, contains, k)) map_remove(m, e->key);
        (*env)->DeleteLocalRef(env, k);
    }
    pthread_mutex_unlock(&state_lock);
}

JNIEXPORT void JNICALL JW(removeInactiveAudioConfigs)(JNIEnv *env, jobject self, jobject uuids) { keep_only(env, &audio_paths, uuids); }
JNIEXPORT void JNICALL JW(removeInactiveVideo)(JNIEnv *env, jobject self, jobject uuids) { keep_only(env, &video_paths, uuids); }

JNIEXPORT jobject JNICALL JW(getFileDimension)(JNIEnv *env, jobject self, jstring uuid) {
    media_info mi;
    if (!probe_uuid(env, uuid, &mi) || mi.width < 0) return NULL;
    return new_pair(env, box_int(env, mi.width), box_int(env, mi.height));
}

JNIEXPORT jfloat JNICALL JW(getFileFPS)(JNIEnv *env, jobject self, jstring uuid) {
    media_info mi; probe_uuid(env, uuid, &mi); return mi.fps;
}

JNIEXPORT jlong JNICALL JW(getFileDuration)(JNIEnv *env, jobject self, jstring uuid) {
    media_info mi; return probe_uuid(env, uuid, &mi) ? mi.duration : -1;
}

JNIEXPORT jfloat JNICALL JW(getFileRotation)(JNIEnv *env, jobject self, jstring uuid) {
    media_info mi; probe_uuid(env, uuid, &mi); return mi.rotation;
}

JNIEXPORT jboolean JNICALL JW(isVideoDecoderAvailable)(JNIEnv *env, jobject self, jstring uuid) {
    media_info mi; return probe_uuid(env, uuid, &mi) && mi.video;
}

JNIEXPORT jboolean JNICALL JW(isAudioDecoderAvailable)(JNIEnv *env, jobject self, jstring uuid) {
    media_info mi; return probe_uuid(env, uuid, &mi) && mi.audio;
}

JNIEXPORT jstring JNICALL JW(getStreamInfo)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&probe_lock);
    jstring r = (*env)->NewStringUTF(env, stream_info);
    pthread_mutex_unlock(&probe_lock);
    return r;
}

JNIEXPORT void JNICALL JW(createErrorTracker)(JNIEnv *env, jobject self, jstring path) {
    free(error_tracker_path);
    error_tracker_path = dup_str(env, path);
}

/* the stand-in meets no native errors, so there is nothing to report */
JNIEXPORT jstring JNICALL JW(getErrorInfos)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
NOOP0(JW(resetErrorTracker))

NOOP(JW(setSurface), jobject surface)
NOOP0(JW(refreshDisplay))
NOOP(JW(setCroppedFrameDimensions), jfloat l, jfloat t, jfloat w, jfloat h, jfloat a, jfloat s, jlong st, jlong et, jstring id)
NOOP(JW(setFrameScale), jfloat scale, jlong st, jlong et, jstring id)
NOOP(JW(setFrameRotation), jfloat rotation, jlong st, jlong et, jstring id)
NOOP(JW(setFrameFlip), jint flip, jlong st, jlong et, jstring id)
NOOP(JW(setFrameCoordinates), jfloat x, jfloat y, jlong st, jlong et, jstring id)
NOOP(JW(setVolume), jstring uuid, jfloat volume)
NOOP(JW(setFilter), jstring uuid, jstring name, jfloat intensity, jlong st, jlong et, jstring id)
NOOP(JW(setAdjustment), jstring uuid, jfloat b, jfloat c, jfloat h, jfloat s, jfloat sh, jfloat t, jfloat v, jfloat g, jlong st, jlong et, jstring id)
NOOP(JW(setBackgroundImage), jstring name, jlong st, jlong et, jfloat d, jint bt, jfloat th, jfloat r, jfloat g, jfloat b, jfloat dir, jstring id)
NOOP(JW(setBackgroundAvFrame), jlong st, jlong et, jfloat d, jint bt, jfloat th, jfloat r, jfloat g, jfloat b, jfloat dir, jstring id)
NOOP(JW(setBackgroundColor), jint r, jint g, jint b, jint a, jlong st, jlong et, jstring id)
NOOP(JW(setToneCurve), jstring uuid, jintArray a, jintArray b, jintArray c, jintArray d, jintArray e, jintArray f, jintArray g, jintArray h)
NOOP(JW(setHsl), jstring uuid, jfloat h, jfloat s, jfloat v)
NOOP0(JW(lockProcessingInfoModification))
NOOP0(JW(unlockProcessingInfoModification))
NOOP(JW(updateAudioFileTimeStamp), jstring uuid, jlong play, jlong left, jlong right)
NOOP(JW(updatePlayStartTime), jstring uuid, jlong left, jlong right, jlong duration)
NOOP(JW(updateAudioVolume), jstring uuid, jfloat volume)
NOOP0(JW(clearTransitionList))
NOOP0(JW(clearBackgroundFromList))
NOOP0(JW(clearTransformationFromList))
NOOP0(JW(clearFilterAdjustFromList))
NOOP(JW(addTransition), jlong st, jlong et, jstring name)

/* ---- thumbnails and stickers (JniThumbLoader) ---- */

static entry *thumbs, *thumb_configs;

static char *thumb_key(JNIEnv *env, jlong time, jstring uuid, jint w, jint h) {
    char *id = dup_str(env, uuid), *key = malloc(strlen(id) + 64);
    sprintf(key, "%s@%lld@%dx%d", id, (long long) time, (int) w, (int) h);
    free(id);
    return key;
}

JNIEXPORT void JNICALL TL(generateThumbnail)(JNIEnv *env, jobject self, jlong time, jstring uuid, jint w, jint h) {
    pthread_mutex_lock(&state_lock);
    map_put(&thumbs, thumb_key(env, time, uuid, w, h), strdup(""));
    pthread_mutex_unlock(&state_lock);
}

JNIEXPORT jboolean JNICALL TL(thumbExists)(JNIEnv *env, jobject self, jlong time, jstring uuid, jint w, jint h) {
    char *key = thumb_key(env, time, uuid, w, h);
    pthread_mutex_lock(&state_lock);
    int found = map_find(thumbs, key) != NULL;
    pthread_mutex_unlock(&state_lock);
    free(key);
    return found;
}

JNIEXPORT jintArray JNICALL TL(loadThumbnailFromStorage)(JNIEnv *env, jobject self, jlong time, jstring uuid, jint w, jint h) {
    return TL(thumbExists)(env, self, time, uuid, w, h) ? plain_bitmap(env, w, h) : NULL;
}

JNIEXPORT void JNICALL TL(generateThumbnailConfig)(JNIEnv *env, jobject self, jstring uuid, jstring path) {
    pthread_mutex_lock(&state_lock);
    map_put(&thumb_configs, dup_str(env, uuid), dup_str(env, path));
    pthread_mutex_unlock(&state_lock);
}

JNIEXPORT jboolean JNICALL TL(isThumbConfigAvailable)(JNIEnv *env, jobject self, jstring uuid) {
    char *key = dup_str(env, uuid);
    pthread_mutex_lock(&state_lock);
    int found = map_find(thumb_configs, key) != NULL;
    pthread_mutex_unlock(&state_lock);
    free(key);
    return found;
}

JNIEXPORT jlong JNICALL TL(getNearestExistingFrameTime)(JNIEnv *env, jobject self, jlong time) { return time; }

NOOP(TL(generateStickerFileConfig), jstring path)

static void probe_sticker(JNIEnv *env, jstring path, media_info *mi) {
    char *p = dup_str(env, path);
    probe(p, mi);
    free(p);
    if (mi->frames < 1) mi->frames = 1;
}

JNIEXPORT jobject JNICALL TL(requestStickerDimension)(JNIEnv *env, jobject self, jstring path) {
    media_info mi; probe_sticker(env, path, &mi);
    return new_pair(env, box_int(env, mi.width), box_int(env, mi.height));
}

JNIEXPORT jint JNICALL TL(requestStickerFrameCount)(JNIEnv *env, jobject self, jstring path) {
    media_info mi; probe_sticker(env, path, &mi); return mi.frames;
}

JNIEXPORT jlong JNICALL TL(requestStickerDuration)(JNIEnv *env, jobject self, jstring path) {
    media_info mi; probe_sticker(env, path, &mi); return mi.duration;
}

/* fills ptsList with one time per frame, spread evenly over the sticker's duration */
JNIEXPORT jboolean JNICALL TL(requestStickerModel)(JNIEnv *env, jobject self, jstring path, jobject ptsList) {
    media_info mi; probe_sticker(env, path, &mi);
    if (mi.width < 0) return JNI_FALSE;
    jclass lc = (*env)->GetObjectClass(env, ptsList), lg = (*env)->FindClass(env, "java/lang/Long");
    jmethodID add = (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z");
    jmethodID box = (*env)->GetStaticMethodID(env, lg, "valueOf", "(J)Ljava/lang/Long;");
    for (int i = 0; i < mi.frames; i++) {
        jobject pts = (*env)->CallStaticObjectMethod(env, lg, box, (jlong) (mi.duration * i / mi.frames));
        (*env)->CallBooleanMethod(env, ptsList, add, pts);
        (*env)->DeleteLocalRef(env, pts);
    }
    return JNI_TRUE;
}

JNIEXPORT jobject JNICALL TL(receiveStickerFrameData)(JNIEnv *env, jobject self, jstring path, jlong pts) {
    media_info mi; probe_sticker(env, path, &mi);
    int w = mi.width > 0 ? mi.width : 1, h = mi.height > 0 ? mi.height : 1;
    jclass c = (*env)->FindClass(env, "kotlin/Triple");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)V"),
                             plain_bitmap(env, w, h), box_int(env, w), box_int(env, h));
}

/* ---- export engine (JniExportWrapper, JniExportMediaWrapper) ---- */

static jobject export_listener;
static entry *export_inputs;
static char *output_path, *output_name;
static long long output_duration;
static int output_width, output_height, output_fps, output_bitrate, hardware_encoder;

JNIEXPORT void JNICALL EW(setExportListener)(JNIEnv *env, jobject self, jobject listener) {
    pthread_mutex_lock(&state_lock);
    if (export_listener) (*env)->DeleteGlobalRef(env, export_listener);
    export_listener = listener ? (*env)->NewGlobalRef(env, listener) : NULL;
    pthread_mutex_unlock(&state_lock);
}

JNIEXPORT void JNICALL EW(createExportEngine)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&state_lock);
    map_clear(&export_inputs);
    output_duration = 0;
    pthread_mutex_unlock(&state_lock);
}

JNIEXPORT void JNICALL EW(destroyExportEngine)(JNIEnv *env, jobject self) { EW(createExportEngine)(env, self); }

JNIEXPORT void JNICALL EW(encoderType)(JNIEnv *env, jobject self, jboolean hw) { hardware_encoder = hw; }
JNIEXPORT void JNICALL EW(setOutputVideoFrameRate)(JNIEnv *env, jobject self, jint fps) { output_fps = fps; }
JNIEXPORT void JNICALL EW(setOutputVideoBitRate)(JNIEnv *env, jobject self, jint rate) { output_bitrate = rate; }
JNIEXPORT void JNICALL EW(setOutputDuration)(JNIEnv *env, jobject self, jlong d) { output_duration = d; }

JNIEXPORT void JNICALL EW(setOutputFileDimension)(JNIEnv *env, jobject self, jint w, jint h) {
    output_width = w; output_height = h;
}

JNIEXPORT void JNICALL EW(setOutputFileName)(JNIEnv *env, jobject self, jstring name) {
    free(output_name); output_name = dup_str(env, name);
}

JNIEXPORT void JNICALL EW(setOutputPath)(JNIEnv *env, jobject self, jstring path) {
    free(output_path); output_path = dup_str(env, path);
}

JNIEXPORT jint JNICALL EW(addExportVideoPath)(JNIEnv *env, jobject self, jstring path, jstring uuid, jlong start) {
    pthread_mutex_lock(&state_lock);
    map_put(&export_inputs, dup_str(env, uuid), dup_str(env, path));
    pthread_mutex_unlock(&state_lock);
    return 0;
}

JNIEXPORT jint JNICALL EM(addExportAudioPath)(JNIEnv *env, jobject self, jstring path, jstring uuid, jlong start) {
    return EW(addExportVideoPath)(env, self, path, uuid, start);
}

NOOP0(EW(refresh))

static void *export_run(void *arg) {
    jobject listener = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    jclass c = (*env)->GetObjectClass(env, listener);
    fprintf(stderr, "AndroidLibrary stand-in: export of %s/%s (%dx%d, %d fps) reported, nothing encoded\n",
            output_path ? output_path : "", output_name ? output_name : "", output_width, output_height, output_fps);
    (*env)->CallVoidMethod(env, listener, (*env)->GetMethodID(env, c, "onExportStart", "()V"));
    (*env)->CallVoidMethod(env, listener, (*env)->GetMethodID(env, c, "setTotalVideoDuration", "(J)V"), (jlong) output_duration);
    jmethodID progress = (*env)->GetMethodID(env, c, "onProgressUpdate", "(J)V");
    for (jlong p = 0; p <= 100 && !(*env)->ExceptionCheck(env); p += 25) {
        (*env)->CallVoidMethod(env, listener, progress, p);
        usleep(20000);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    else (*env)->CallVoidMethod(env, listener, (*env)->GetMethodID(env, c, "onExportCompleted", "()V"));
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteGlobalRef(env, listener);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* returns at once, as an engine that exports on its own thread; -1 with no listener or no output */
JNIEXPORT jint JNICALL EW(startExport)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&state_lock);
    jobject listener = export_listener ? (*env)->NewGlobalRef(env, export_listener) : NULL;
    pthread_mutex_unlock(&state_lock);
    if (!listener || !output_path) {
        if (listener) (*env)->DeleteGlobalRef(env, listener);
        return -1;
    }
    pthread_t t;
    if (pthread_create(&t, NULL, export_run, listener) != 0) {
        (*env)->DeleteGlobalRef(env, listener);
        return -1;
    }
    pthread_detach(t);
    return 0;
}

NOOP(EM(addTransition), jlong st, jlong et, jstring name)
NOOP(EM(setExportTrimPointers), jstring id, jlong left, jlong right)
NOOP(EM(setOutputCroppedFrameDimension), jfloat l, jfloat t, jfloat w, jfloat h, jfloat a, jfloat s, jlong st, jlong et, jstring id)
NOOP(EM(setOutputFrameScale), jfloat scale, jlong st, jlong et, jstring id)
NOOP(EM(setOutputFrameRotation), jfloat rotation, jlong st, jlong et, jstring id)
NOOP(EM(setOutputFrameFlip), jint flip, jlong st, jlong et, jstring id)
NOOP(EM(setOutputFrameCoordinates), jfloat x, jfloat y, jlong st, jlong et, jstring id)
NOOP(EM(setVolume), jstring uuid, jfloat volume, jlong st, jlong et)
NOOP(EM(updateAudioFileTimeStamp), jstring uuid, jlong left, jlong right, jlong play, jfloat volume)
NOOP(EM(updatePlayStartTime), jstring uuid, jlong left, jlong right, jlong duration)
NOOP(EM(setOutputFilter), jstring uuid, jstring name, jfloat intensity, jlong st, jlong et, jstring id)
NOOP(EM(setOutputAdjustment), jstring uuid, jfloat b, jfloat c, jfloat h, jfloat s, jfloat sh, jfloat t, jfloat v, jfloat g, jlong st, jlong et, jstring id)
NOOP(EM(setToneCurve), jstring uuid, jintArray a, jintArray b, jintArray c, jintArray d, jintArray e, jintArray f, jintArray g, jintArray h)
NOOP(EM(setOutputBackgroundImage), jstring name, jlong st, jlong et, jfloat d, jint bt, jfloat th, jfloat r, jfloat g, jfloat b, jfloat dir, jstring id)
NOOP(EM(setOutputBackgroundAvFrame), jlong st, jlong et, jfloat d, jint bt, jfloat th, jfloat r, jfloat g, jfloat b, jfloat dir, jstring id)
NOOP(EM(setOutputBackgroundColor), jint r, jint g, jint b, jint a, jlong st, jlong et, jstring id)
NOOP(EM(setHsl), jstring uuid, jfloat h, jfloat s, jfloat v)
NOOP(EM(setOutputOverlay), jint level, jstring path, jint w, jint h, jint x, jint y, jfloat rot, jfloat scale, jboolean flip, jlong st, jlong et)
NOOP(EM(setOutputAnimatedOverlay), jint level, jstring path, jint w, jint h, jint x, jint y, jfloat rot, jfloat scale, jboolean flip, jlong st, jlong et)

/* ---- draft store (DraftJniWrapper) ---- */

typedef struct { char *id, *title, *meta, *config; } draft;

static draft *drafts;          /* saved drafts, oldest first */
static int draft_count;
static draft temp_draft;       /* the autosave slot */
static char *output_config;

static void draft_free(draft *d) {
    free(d->id); free(d->title); free(d->meta); free(d->config);
    memset(d, 0, sizeof *d);
}

static void draft_fill(JNIEnv *env, draft *d, jstring id, jstring title, jstring meta, jstring config) {
    d->id = dup_str(env, id); d->title = dup_str(env, title);
    d->meta = dup_str(env, meta); d->config = dup_str(env, config);
}

static jstring date_string(JNIEnv *env, const char *format) {
    char buf[64];
    time_t now = time(NULL);
    strftime(buf, sizeof buf, format, localtime(&now));
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL DW(getDate)(JNIEnv *env, jobject self) { return date_string(env, "%d/%m/%Y"); }
JNIEXPORT jstring JNICALL DW(getTime)(JNIEnv *env, jobject self) { return date_string(env, "%H:%M"); }

/* saving again moves the draft to the end, so the last one in the lists is the latest */
JNIEXPORT void JNICALL DW(saveConfigState)(JNIEnv *env, jobject self, jstring id, jstring title, jstring meta, jstring config) {
    draft d;
    draft_fill(env, &d, id, title, meta, config);
    pthread_mutex_lock(&state_lock);
    for (int i = 0; i < draft_count; i++) {
        if (strcmp(drafts[i].id, d.id) == 0) {
            draft_free(&drafts[i]);
            memmove(&drafts[i], &drafts[i + 1], (draft_count - i - 1) * sizeof *drafts);
            draft_count--;
            break;
        }
    }
    drafts = realloc(drafts, (draft_count + 1) * sizeof *drafts);
    drafts[draft_count++] = d;
    pthread_mutex_unlock(&state_lock);
}

JNIEXPORT void JNICALL DW(saveTempData)(JNIEnv *env, jobject self, jstring id, jstring title, jstring meta, jstring config) {
    pthread_mutex_lock(&state_lock);
    draft_free(&temp_draft);
    draft_fill(env, &temp_draft, id, title, meta, config);
    pthread_mutex_unlock(&state_lock);
}

JNIEXPORT void JNICALL DW(removeTempData)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&state_lock);
    draft_free(&temp_draft);
    pthread_mutex_unlock(&state_lock);
}

static jobject draft_list(JNIEnv *env, int title) {
    jclass c = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z");
    pthread_mutex_lock(&state_lock);
    for (int i = 0; i < draft_count; i++) {
        jstring s = (*env)->NewStringUTF(env, title ? drafts[i].title : drafts[i].id);
        (*env)->CallBooleanMethod(env, list, add, s);
        (*env)->DeleteLocalRef(env, s);
    }
    pthread_mutex_unlock(&state_lock);
    return list;
}

JNIEXPORT jobject JNICALL DW(getDataForLazyColumnList)(JNIEnv *env, jobject self) { return draft_list(env, 0); }
JNIEXPORT jobject JNICALL DW(getDataForProjectTitleList)(JNIEnv *env, jobject self) { return draft_list(env, 1); }

/* the temp slot holds the newest state of its draft; "" when the id is unknown */
static jstring draft_field(JNIEnv *env, jstring id, int config) {
    char *key = dup_str(env, id);
    jstring r = NULL;
    pthread_mutex_lock(&state_lock);
    draft *d = temp_draft.id && strcmp(temp_draft.id, key) == 0 ? &temp_draft : NULL;
    for (int i = 0; !d && i < draft_count; i++) if (strcmp(drafts[i].id, key) == 0) d = &drafts[i];
    r = (*env)->NewStringUTF(env, d ? (config ? d->config : d->meta) : "");
    pthread_mutex_unlock(&state_lock);
    free(key);
    return r;
}

JNIEXPORT jstring JNICALL DW(getConfig)(JNIEnv *env, jobject self, jstring id) { return draft_field(env, id, 1); }
JNIEXPORT jstring JNICALL DW(getMetaData)(JNIEnv *env, jobject self, jstring id) { return draft_field(env, id, 0); }

JNIEXPORT void JNICALL DW(setOutputFileConfigModel)(JNIEnv *env, jobject self, jstring json) {
    pthread_mutex_lock(&state_lock);
    free(output_config);
    output_config = dup_str(env, json);
    pthread_mutex_unlock(&state_lock);
}

JNIEXPORT jstring JNICALL DW(getOutputFileConfigModel)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&state_lock);
    jstring r = (*env)->NewStringUTF(env, output_config ? output_config : "");
    pthread_mutex_unlock(&state_lock);
    return r;
}
