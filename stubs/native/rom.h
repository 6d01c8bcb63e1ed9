/* Rom identification shared by the damonps2 and prs stand-ins: CRC32 and the PS2 serial form. */
#include <stdint.h>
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
