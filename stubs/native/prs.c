/* Stand-in for libprs (PrsExt.getprs): identifies a rom file as "SERIAL@CRC32", computed from the file itself. */
#include <jni.h>
#include <limits.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

static uint32_t crc_table[256];

static uint32_t crc32_update(uint32_t crc, const unsigned char *p, size_t n) {
    if (!crc_table[1]) {
        for (uint32_t i = 0; i < 256; i++) {
            uint32_t c = i;
            for (int j = 0; j < 8; j++) c = c & 1 ? 0xEDB88320u ^ (c >> 1) : c >> 1;
            crc_table[i] = c;
        }
    }
    crc = ~crc;
    while (n--) crc = crc_table[(crc ^ *p++) & 0xFF] ^ (crc >> 8);
    return ~crc;
}

/* Reads "ABCD_123.45" / "ABCD-12345" at p into "ABCD-12345"; returns 1 on a match. */
static int parse_serial(const unsigned char *p, size_t n, char out[11]) {
    char s[11];
    size_t i = 0;
    int digits = 0;
    if (n < 10) return 0;
    for (; i < 4; i++) {
        unsigned char c = p[i];
        if (c >= 'a' && c <= 'z') c -= 32;
        if (c < 'A' || c > 'Z') return 0;
        s[i] = (char) c;
    }
    if (p[4] != '_' && p[4] != '-') return 0;
    s[4] = '-';
    for (i = 5; i < n && digits < 5; i++) {
        if (p[i] == '.') continue;
        if (p[i] < '0' || p[i] > '9') return 0;
        s[5 + digits++] = (char) p[i];
    }
    if (digits != 5) return 0;
    s[10] = 0;
    memcpy(out, s, sizeof s);
    return 1;
}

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
