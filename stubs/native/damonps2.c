/* Stand-in for the emulator core libdamonps2 (EmuJni natives): emulates nothing; keeps options, input and slot files plainly; licence/metadata checks refuse. */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <sys/types.h>
#include <limits.h>

/*
 * One int key -> int value store holds the options that Java sets through set/setIfChanged
 * (ids 0..999) and, under the keys below, the state this stand-in keeps, so that the existing
 * EmuJni.get(int) reads it back. Keys below 1000 are what a save slot writes and a load restores.
 */
enum {
    K_PAD_BUTTONS = 1000,  /* 1000..1003: held-button mask of pad 0..3 (bit = button id) from handleKeyInput */
    K_KEY_PAD = 1004,      /* last handleKeyInput: pad index (1st argument) */
    K_KEY_ACTION = 1005,   /* last handleKeyInput: 0 down, 1 up (2nd argument) */
    K_KEY_BUTTON = 1006,   /* last handleKeyInput: button id (3rd argument) */
    K_KEY_COUNT = 1007,    /* number of handleKeyInput calls taken */
    K_TOUCH_PORT = 1010,   /* last handleMyButtonsInput: controller port */
    K_TOUCH_MASK = 1011,   /* last handleMyButtonsInput: touch button mask */
    K_AXIS = 1020,         /* 1020..1024: the five arguments of the last handleJoystickAxis */
    K_PAUSED = 1030,       /* 1 after onPause, 0 after onResume */
    K_MENU = 1031,         /* onBack toggles it (the menu pause) */
    K_WINDOW = 1032,       /* 1 while a surface is attached (onInitWindow/onTermWindow) */
    K_STARTED = 1033,      /* 1 once a(...) started a game */
    K_WIN_W = 1034,        /* changeWindowSize arguments */
    K_WIN_H = 1035,
    K_STORAGE = 1036,      /* 1 after initAndroidStroge */
    K_SAVE_RESULT = 1037,  /* 1 if the last onSave wrote its slot file, else 0 */
    K_LOAD_RESULT = 1038,  /* 1 if the last onLoad read its slot file, else 0 */
    K_WIDESCREEN = 1040    /* setWideScreenCheatEnabled */
};

#define MAX_OPTS 512
#define MAX_CHEATS 64
#define STATE_MAGIC "DAMONPS2-STANDIN-STATE 1"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct { int key, val; } opts[MAX_OPTS];
static int nopts;
static int saving;

static char rom_path[PATH_MAX], states_dir[PATH_MAX];
static char game_serial[16], game_crc[9];

static struct {
    char *title, *serial, *crc, *ws_crc, *data_path, *ext_card_path, *card_path;
    int ints[10];
    short main_keys[256], bonus_keys[256];
} meta;

static int cheat_enabled[MAX_CHEATS];
static int ws_exist;

static int card_read; /* set by d0: the card named last exists */

static int opt_find(int k) {
    for (int i = 0; i < nopts; i++)
        if (opts[i].key == k) return i;
    return -1;
}

/* Callers hold the lock. Returns the previous value (0 if none). */
static int opt_put(int k, int v) {
    int i = opt_find(k);
    if (i >= 0) {
        int old = opts[i].val;
        opts[i].val = v;
        return old;
    }
    if (nopts < MAX_OPTS) {
        opts[nopts].key = k;
        opts[nopts].val = v;
        nopts++;
    }
    return 0;
}

static int opt_get(int k) {
    int i = opt_find(k);
    return i >= 0 ? opts[i].val : 0;
}

static void put(int k, int v) {
    pthread_mutex_lock(&lock);
    opt_put(k, v);
    pthread_mutex_unlock(&lock);
}

static void copy_jstring(JNIEnv *env, jstring s, char *out, size_t size) {
    out[0] = 0;
    if (!s) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (!c) return;
    snprintf(out, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static char *dup_jstring(JNIEnv *env, jstring s) {
    char buf[PATH_MAX];
    copy_jstring(env, s, buf, sizeof buf);
    return strdup(buf);
}

#include "rom.h"

/*
 * The game's id: the boot file named in SYSTEM.CNF ("cdrom0:\SLUS_203.12;1" gives SLUS-20312),
 * else a serial in the file name; crc: CRC32 of the whole file. Returns 0 if it can't be read.
 */
static int identify(const char *path, char serial[16], char crc[9]) {
    static const char tag[] = "cdrom0:\\";
    unsigned char buf[65536 + 32];
    size_t carry = 0, n;
    uint32_t c = 0;
    FILE *f = fopen(path, "rb");
    serial[0] = crc[0] = 0;
    if (!f) return 0;
    while ((n = fread(buf + carry, 1, sizeof buf - carry, f)) > 0) {
        c = crc32_update(c, buf + carry, n);
        size_t len = carry + n;
        for (size_t i = 0; !serial[0] && i + 8 + 11 <= len; i++)
            if (memcmp(buf + i, tag, 8) == 0) parse_serial(buf + i + 8, 11, serial);
        carry = len < 31 ? len : 31;
        memmove(buf, buf + len - carry, carry);
    }
    fclose(f);
    if (!serial[0]) {
        const char *name = strrchr(path, '/');
        name = name ? name + 1 : path;
        for (size_t i = 0, l = strlen(name); !serial[0] && i < l; i++)
            parse_serial((const unsigned char *) name + i, l - i, serial);
    }
    snprintf(crc, 9, "%08X", c);
    return 1;
}

/* "<states dir>/<serial>.<crc>", or "" while no game runs. Callers hold the lock. */
static void base_name(char *out, size_t size) {
    if (!opt_get(K_STARTED)) {
        out[0] = 0;
        return;
    }
    snprintf(out, size, "%s/%s.%s", states_dir, game_serial, game_crc);
}

static void slot_path(int id, char *out, size_t size) {
    char base[PATH_MAX];
    base_name(base, sizeof base);
    if (!base[0]) {
        out[0] = 0;
        return;
    }
    snprintf(out, size, "%s.%02d.zip", base, id);
}

/* The states folder is the app's (MyApp.getSstatesDir()); without it, the rom's folder. */
static void resolve_states_dir(JNIEnv *env, const char *rom, char *dir, size_t size) {
    dir[0] = 0;
    jclass cls = (*env)->FindClass(env, "com/dalsabex/damonps2/utils/MyApp");
    if (cls && !(*env)->ExceptionCheck(env)) {
        jmethodID m = (*env)->GetStaticMethodID(env, cls, "getSstatesDir", "()Ljava/lang/String;");
        if (m && !(*env)->ExceptionCheck(env)) {
            jstring s = (jstring) (*env)->CallStaticObjectMethod(env, cls, m);
            if (!(*env)->ExceptionCheck(env)) copy_jstring(env, s, dir, size);
        }
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (dir[0] != '/') {
        const char *slash = strrchr(rom, '/');
        if (slash) snprintf(dir, size, "%.*s", (int) (slash - rom), rom);
        else snprintf(dir, size, ".");
    }
}

JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_initAndroidStroge(JNIEnv *env, jclass cls, jobject obj) {
    put(K_STORAGE, 1);
}

/* Memory-card metadata: this stand-in reads none. d0 reports the card's size (0 if missing). */
JNIEXPORT jint JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_d0(JNIEnv *env, jclass cls, jstring path) {
    char p[PATH_MAX];
    struct stat st;
    copy_jstring(env, path, p, sizeof p);
    card_read = p[0] && stat(p, &st) == 0 && S_ISREG(st.st_mode) && st.st_size > 0;
    if (!card_read) return 0;
    return st.st_size > INT_MAX ? INT_MAX : (jint) st.st_size;
}

/* After a card was found: an unlicensed "free" card of no known owner, so the check refuses. */
JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_d1(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, card_read ? "free" : "");
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_d2(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, card_read ? "0" : "");
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_d3(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_d4(JNIEnv *env, jclass cls) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_d5(JNIEnv *env, jclass cls) {
    return card_read ? 0 : -1;
}

/* The stand-in's formats are the old ones: a conversion rewrites the file in place; 1 = done. */
static int convert_in_place(JNIEnv *env, jstring path) {
    char p[PATH_MAX], tmp[PATH_MAX + 8];
    unsigned char buf[65536];
    size_t n;
    int ok = 1;
    copy_jstring(env, path, p, sizeof p);
    if (!p[0]) return 0;
    FILE *in = fopen(p, "rb");
    if (!in) return 0;
    snprintf(tmp, sizeof tmp, "%s.cvt", p);
    FILE *out = fopen(tmp, "wb");
    if (!out) {
        fclose(in);
        return 0;
    }
    while ((n = fread(buf, 1, sizeof buf, in)) > 0)
        if (fwrite(buf, 1, n, out) != n) ok = 0;
    if (ferror(in)) ok = 0;
    fclose(in);
    if (fclose(out) != 0) ok = 0;
    if (!ok || rename(tmp, p) != 0) {
        remove(tmp);
        return 0;
    }
    return 1;
}

JNIEXPORT jint JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_cvtSaveState(JNIEnv *env, jclass cls, jstring path) {
    return convert_in_place(env, path);
}

JNIEXPORT jint JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_cvtMemoryCard(JNIEnv *env, jclass cls, jstring path) {
    return convert_in_place(env, path);
}

JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_setMeta(JNIEnv *env, jclass cls,
        jstring title, jstring serial, jstring crc, jstring wideScreenCrc, jint fps, jint width, jint height,
        jint fullWidth, jint fullHeight, jint multiTap1, jint multiTap2, jint multiTapFixType, jint padCount,
        jint padFixType, jstring externalDataPath, jstring externalMemoryCardPath, jstring memoryCardPath,
        jshortArray mainSubKeyData, jshortArray bonusSubKeyData) {
    pthread_mutex_lock(&lock);
    free(meta.title); free(meta.serial); free(meta.crc); free(meta.ws_crc);
    free(meta.data_path); free(meta.ext_card_path); free(meta.card_path);
    meta.title = dup_jstring(env, title);
    meta.serial = dup_jstring(env, serial);
    meta.crc = dup_jstring(env, crc);
    meta.ws_crc = dup_jstring(env, wideScreenCrc);
    meta.data_path = dup_jstring(env, externalDataPath);
    meta.ext_card_path = dup_jstring(env, externalMemoryCardPath);
    meta.card_path = dup_jstring(env, memoryCardPath);
    int ints[10] = {fps, width, height, fullWidth, fullHeight, multiTap1, multiTap2, multiTapFixType, padCount, padFixType};
    memcpy(meta.ints, ints, sizeof ints);
    memset(meta.main_keys, 0, sizeof meta.main_keys);
    memset(meta.bonus_keys, 0, sizeof meta.bonus_keys);
    if (mainSubKeyData) {
        jsize n = (*env)->GetArrayLength(env, mainSubKeyData);
        (*env)->GetShortArrayRegion(env, mainSubKeyData, 0, n < 256 ? n : 256, meta.main_keys);
    }
    if (bonusSubKeyData) {
        jsize n = (*env)->GetArrayLength(env, bonusSubKeyData);
        (*env)->GetShortArrayRegion(env, bonusSubKeyData, 0, n < 256 ? n : 256, meta.bonus_keys);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_onInitWindow(JNIEnv *env, jclass cls, jobject surface) {
    put(K_WINDOW, surface != NULL);
}

JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_onTermWindow(JNIEnv *env, jclass cls) {
    put(K_WINDOW, 0);
}

JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_onPause(JNIEnv *env, jclass cls) {
    put(K_PAUSED, 1);
}

JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_onResume(JNIEnv *env, jclass cls) {
    put(K_PAUSED, 0);
}

JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_onBack(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    opt_put(K_MENU, !opt_get(K_MENU));
    pthread_mutex_unlock(&lock);
}

/* Writes the game's id and the options (keys < 1000) to the slot's file. */
JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_onSave(JNIEnv *env, jclass cls, jint id) {
    char path[PATH_MAX];
    int ok = 0;
    pthread_mutex_lock(&lock);
    saving = 1;
    slot_path(id, path, sizeof path);
    if (path[0]) {
        mkdir(states_dir, 0777);
        FILE *f = fopen(path, "w");
        if (f) {
            fprintf(f, "%s\ngame %s %s\n", STATE_MAGIC, game_serial[0] ? game_serial : "-", game_crc);
            for (int i = 0; i < nopts; i++)
                if (opts[i].key < 1000) fprintf(f, "opt %d %d\n", opts[i].key, opts[i].val);
            ok = fclose(f) == 0;
        }
    }
    opt_put(K_SAVE_RESULT, ok);
    saving = 0;
    pthread_mutex_unlock(&lock);
}

/* Reads the slot's file back: its options replace the current ones (keys < 1000). */
JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_onLoad(JNIEnv *env, jclass cls, jint id) {
    char path[PATH_MAX], line[256];
    int ok = 0;
    pthread_mutex_lock(&lock);
    slot_path(id, path, sizeof path);
    FILE *f = path[0] ? fopen(path, "r") : NULL;
    if (f) {
        if (fgets(line, sizeof line, f) && strncmp(line, STATE_MAGIC, strlen(STATE_MAGIC)) == 0) {
            int n = 0;
            for (int i = 0; i < nopts; i++)
                if (opts[i].key >= 1000) opts[n++] = opts[i];
            nopts = n;
            while (fgets(line, sizeof line, f)) {
                int k, v;
                if (sscanf(line, "opt %d %d", &k, &v) == 2 && k < 1000) opt_put(k, v);
            }
            ok = 1;
        }
        fclose(f);
    }
    opt_put(K_LOAD_RESULT, ok);
    pthread_mutex_unlock(&lock);
}

/* Hidden strings and licence checks: no decoder here; always the locked answer. */
JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_Larka(JNIEnv *env, jclass cls, jobject context, jstring config) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_Larkx(JNIEnv *env, jclass cls, jobject context, jstring config,
        jstring arg, jobject obj) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_Larky(JNIEnv *env, jclass cls, jobject context) {
    return JNI_FALSE;
}

/* Starts the game: keeps the rom and identifies it; the encrypted config block is not read. */
/* A started game reports its disc serial to the game screen, as a core does once it boots on its own thread:
 * MyApp.getInstance().getCurrentActivity().postCommand("MyAnalyticsDiscSerial", serial). */
struct boot_report { JavaVM *vm; jobject act; jmethodID post; char serial[16]; };

static void *boot_thread(void *p) {
    struct boot_report *r = p;
    JNIEnv *env;
    if ((*r->vm)->AttachCurrentThread(r->vm, (void **) &env, NULL) == JNI_OK) {
        (*env)->CallVoidMethod(env, r->act, r->post, (*env)->NewStringUTF(env, "MyAnalyticsDiscSerial"),
                (*env)->NewStringUTF(env, r->serial));
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->DeleteGlobalRef(env, r->act);
        (*r->vm)->DetachCurrentThread(r->vm);
    }
    free(r);
    return NULL;
}

static void report_boot(JNIEnv *env, const char *serial) {
    jclass app = (*env)->FindClass(env, "com/dalsabex/damonps2/utils/MyApp");
    if (!app) { (*env)->ExceptionClear(env); return; }
    jmethodID inst = (*env)->GetStaticMethodID(env, app, "getInstance", "()Lcom/dalsabex/damonps2/utils/MyApp;");
    jobject my = inst ? (*env)->CallStaticObjectMethod(env, app, inst) : NULL;
    jmethodID cur = my ? (*env)->GetMethodID(env, app, "getCurrentActivity", "()Landroid/app/Activity;") : NULL;
    jobject act = cur ? (*env)->CallObjectMethod(env, my, cur) : NULL;
    jclass emu = (*env)->FindClass(env, "com/dalsabex/damonps2/emu/EmuActivity");
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (!act || !emu || !(*env)->IsInstanceOf(env, act, emu)) return;
    struct boot_report *r = calloc(1, sizeof *r);
    r->post = (*env)->GetMethodID(env, emu, "postCommand", "(Ljava/lang/String;Ljava/lang/String;)V");
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (!r->post || (*env)->GetJavaVM(env, &r->vm) != JNI_OK) { free(r); return; }
    r->act = (*env)->NewGlobalRef(env, act);
    snprintf(r->serial, sizeof r->serial, "%s", serial);
    pthread_t t;
    if (pthread_create(&t, NULL, boot_thread, r) == 0) pthread_detach(t);
    else { (*env)->DeleteGlobalRef(env, r->act); free(r); }
}

JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_a(JNIEnv *env, jclass cls, jstring config, jstring task,
        jlongArray args, jstring extraConfig, jstring extraData) {
    char rom[PATH_MAX], dir[PATH_MAX], serial[16], crc[9];
    copy_jstring(env, task, rom, sizeof rom);
    int found = rom[0] && identify(rom, serial, crc);
    resolve_states_dir(env, rom, dir, sizeof dir);
    pthread_mutex_lock(&lock);
    snprintf(rom_path, sizeof rom_path, "%s", rom);
    snprintf(game_serial, sizeof game_serial, "%s", found ? serial : "");
    snprintf(game_crc, sizeof game_crc, "%s", found ? crc : "");
    snprintf(states_dir, sizeof states_dir, "%s", dir);
    opt_put(K_STARTED, found);
    pthread_mutex_unlock(&lock);
    if (found) report_boot(env, serial);
}

/* Per callers: (pad index, 0 down / 1 up, button id from toButtonId, -1 = unmapped). */
JNIEXPORT jboolean JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_handleKeyInput(JNIEnv *env, jclass cls, jint pad,
        jint action, jint button) {
    if (pad < 0 || pad > 3 || button < 0 || button > 31) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    unsigned int mask = (unsigned int) opt_get(K_PAD_BUTTONS + pad);
    mask = action == 0 ? mask | (1u << button) : mask & ~(1u << button);
    opt_put(K_PAD_BUTTONS + pad, (int) mask);
    opt_put(K_KEY_PAD, pad);
    opt_put(K_KEY_ACTION, action);
    opt_put(K_KEY_BUTTON, button);
    opt_put(K_KEY_COUNT, opt_get(K_KEY_COUNT) + 1);
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

/* Per callers: (controller port, mask of the touched on-screen buttons). */
JNIEXPORT jboolean JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_handleMyButtonsInput(JNIEnv *env, jclass cls, jint port,
        jint mask) {
    pthread_mutex_lock(&lock);
    opt_put(K_TOUCH_PORT, port);
    opt_put(K_TOUCH_MASK, mask);
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_handleJoystickAxis(JNIEnv *env, jclass cls, jint axis,
        jint value, jint index, jint width, jint height) {
    int v[5] = {axis, value, index, width, height};
    pthread_mutex_lock(&lock);
    for (int i = 0; i < 5; i++) opt_put(K_AXIS + i, v[i]);
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_getStateNameByDetect(JNIEnv *env, jclass cls, jint id) {
    char path[PATH_MAX];
    pthread_mutex_lock(&lock);
    slot_path(id, path, sizeof path);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, path);
}

JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_changeWindowSize(JNIEnv *env, jclass cls, jint width, jint height) {
    pthread_mutex_lock(&lock);
    opt_put(K_WIN_W, width);
    opt_put(K_WIN_H, height);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_isSavingData(JNIEnv *env, jclass cls) {
    return saving ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_set(JNIEnv *env, jclass cls, jint k, jint v) {
    pthread_mutex_lock(&lock);
    int old = opt_put(k, v);
    pthread_mutex_unlock(&lock);
    return old;
}

JNIEXPORT jint JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_get(JNIEnv *env, jclass cls, jint k) {
    pthread_mutex_lock(&lock);
    int v = opt_get(k);
    pthread_mutex_unlock(&lock);
    return v;
}

/* No emulation, so no sound: no samples. */
JNIEXPORT jint JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_pcmGet(JNIEnv *env, jclass cls, jbyteArray buffer) {
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_getStateBaseName(JNIEnv *env, jclass cls) {
    char base[PATH_MAX];
    pthread_mutex_lock(&lock);
    base_name(base, sizeof base);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, base);
}

/* CRC32 of the state file's bytes, 8 lower-case hex digits; "" if it can't be read. */
JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_getSaveStateUniqueId(JNIEnv *env, jclass cls, jstring path) {
    char p[PATH_MAX], out[9] = "";
    unsigned char buf[65536];
    size_t n;
    uint32_t c = 0;
    copy_jstring(env, path, p, sizeof p);
    FILE *f = p[0] ? fopen(p, "rb") : NULL;
    if (f) {
        while ((n = fread(buf, 1, sizeof buf, f)) > 0) c = crc32_update(c, buf, n);
        if (!ferror(f)) snprintf(out, sizeof out, "%08x", c);
        fclose(f);
    }
    return (*env)->NewStringUTF(env, out);
}

/* No cheat database is read by this stand-in: no groups; enabled flags are kept as set. */
JNIEXPORT jint JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_getCheatGroupCount(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_isCheatGroupEnabled(JNIEnv *env, jclass cls, jint i) {
    return i >= 0 && i < MAX_CHEATS && cheat_enabled[i] ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_getCheatGroupTitle(JNIEnv *env, jclass cls, jint i) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_setCheatGroupEnabled(JNIEnv *env, jclass cls, jint i,
        jboolean enabled) {
    if (i >= 0 && i < MAX_CHEATS) cheat_enabled[i] = enabled != JNI_FALSE;
}

/* The answer of the last lookup below. */
JNIEXPORT jboolean JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_isWideScreenCheatExist(JNIEnv *env, jclass cls) {
    return ws_exist ? JNI_TRUE : JNI_FALSE;
}

/* True if the given cheat file holds the game's crc as text (any case). */
JNIEXPORT jboolean JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_isWideScreenCheatExistWithGameCrc(JNIEnv *env, jclass cls,
        jstring crc, jstring gameName) {
    char want[64], p[PATH_MAX], buf[65536 + 64];
    size_t carry = 0, n, w;
    int found = 0;
    copy_jstring(env, crc, want, sizeof want);
    copy_jstring(env, gameName, p, sizeof p);
    w = strlen(want);
    FILE *f = w && p[0] ? fopen(p, "rb") : NULL;
    if (f) {
        while (!found && (n = fread(buf + carry, 1, sizeof buf - carry, f)) > 0) {
            size_t len = carry + n;
            for (size_t i = 0; !found && i + w <= len; i++)
                found = strncasecmp(buf + i, want, w) == 0;
            carry = len < w - 1 ? len : w - 1;
            memmove(buf, buf + len - carry, carry);
        }
        fclose(f);
    }
    ws_exist = found;
    return found ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_dalsabex_damonps2_emu_EmuJni_setWideScreenCheatEnabled(JNIEnv *env, jclass cls, jboolean enabled) {
    put(K_WIDESCREEN, enabled != JNI_FALSE);
}
