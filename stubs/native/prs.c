/* Stand-in for libprs (PrsExt.getprs): identifies a rom file as "SERIAL@CRC32", computed from the file itself. */
#include <jni.h>
#include <limits.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

#include "rom.h"

/*
 * "A@B": A is the boot file named in SYSTEM.CNF ("cdrom0:\SLUS_203.12;1" gives SLUS-20312), else a
 * serial in the file name, else empty; B is the CRC32 of the whole file, 8 upper-case hex digits.
 * A file that can't be read gives "".
 */
JNIEXPORT jstring JNICALL Java_com_dalsabex_damonps2_PrsExt_getprs(JNIEnv *env, jclass cls, jobject ctx, jstring romPath) {
    static const char tag[] = "cdrom0:\\";
    char path[PATH_MAX], serial[16] = "", out[32] = "";
    unsigned char buf[65536 + 32];
    size_t carry = 0, n;
    uint32_t crc = 0;
    const char *p = romPath ? (*env)->GetStringUTFChars(env, romPath, NULL) : NULL;
    if (!p) return (*env)->NewStringUTF(env, "");
    snprintf(path, sizeof path, "%s", p);
    (*env)->ReleaseStringUTFChars(env, romPath, p);
    FILE *f = fopen(path, "rb");
    if (!f) return (*env)->NewStringUTF(env, "");
    while ((n = fread(buf + carry, 1, sizeof buf - carry, f)) > 0) {
        crc = crc32_update(crc, buf + carry, n);
        size_t len = carry + n;
        for (size_t i = 0; !serial[0] && i + 8 + 11 <= len; i++)
            if (memcmp(buf + i, tag, 8) == 0) parse_serial(buf + i + 8, 11, serial);
        carry = len < 31 ? len : 31;
        memmove(buf, buf + len - carry, carry);
    }
    int failed = ferror(f);
    fclose(f);
    if (failed) return (*env)->NewStringUTF(env, "");
    if (!serial[0]) {
        const char *name = strrchr(path, '/');
        name = name ? name + 1 : path;
        for (size_t i = 0, l = strlen(name); !serial[0] && i < l; i++)
            parse_serial((const unsigned char *) name + i, l - i, serial);
    }
    snprintf(out, sizeof out, "%s@%08X", serial, crc);
    return (*env)->NewStringUTF(env, out);
}
