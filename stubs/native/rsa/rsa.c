/* Stand-in for the maker's native library com_dortefen_uc_rsa (JNI of com.dortefen.uc.RsaCryptService). */
/*
 * encrypt() splits the input into blocks of at most 117 bytes, pads each with PKCS#1 v1.5 (type 2)
 * and raises it to e = 65537 modulo the 1024-bit public key below; the result is the lower-case hex
 * of the 128-byte cipher blocks, one after another. The passport stand-in
 * (stubs/server/java/stubs/server/PassportService.java) holds the private key.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LIMBS 32              /* 1024 bits in 32-bit limbs, least significant first */
#define KEY_BYTES 128
#define MAX_CHUNK (KEY_BYTES - 11)

static const char *MODULUS_HEX =
    "a41a02f3ef3ec84512e384e7122ccb220cc47f0f996884181d86b64cf404fa538408d9eaf777576660f807b5a32349696156a350f228a2502ac4679ee098e71b1a9d42a6cb2e9912a28cde98d2184871904a4700956e21df3884dfedd7863d981babe3ce48a2c9439ef99e6c034db0021d70977255b9d0c88a7a2f16f56bb1c3";

static uint32_t n[LIMBS];
static int key_ready = 0;

static void parse_modulus(void) {
    size_t len = strlen(MODULUS_HEX);
    memset(n, 0, sizeof(n));
    for (size_t i = 0; i < len; i++) {
        char c = MODULUS_HEX[len - 1 - i];
        uint32_t v = (uint32_t) (c <= '9' ? c - '0' : (c | 0x20) - 'a' + 10);
        n[i / 8] |= v << (4 * (i % 8));
    }
    key_ready = 1;
}

/* r (LIMBS + 1 limbs) >= n ? */
static int geq_n(const uint32_t *r) {
    if (r[LIMBS]) return 1;
    for (int i = LIMBS - 1; i >= 0; i--) {
        if (r[i] != n[i]) return r[i] > n[i];
    }
    return 1;
}

/* out = a * b mod n, by shifting the product into a remainder one bit at a time */
static void mod_mul(const uint32_t *a, const uint32_t *b, uint32_t *out) {
    uint32_t prod[2 * LIMBS];
    uint32_t r[LIMBS + 1];
    memset(prod, 0, sizeof(prod));
    for (int i = 0; i < LIMBS; i++) {
        uint64_t carry = 0;
        for (int j = 0; j < LIMBS; j++) {
            uint64_t t = (uint64_t) a[i] * b[j] + prod[i + j] + carry;
            prod[i + j] = (uint32_t) t;
            carry = t >> 32;
        }
        prod[i + LIMBS] = (uint32_t) carry;
    }
    memset(r, 0, sizeof(r));
    for (int bit = 2 * LIMBS * 32 - 1; bit >= 0; bit--) {
        for (int k = LIMBS; k > 0; k--) r[k] = (r[k] << 1) | (r[k - 1] >> 31);
        r[0] = (r[0] << 1) | ((prod[bit / 32] >> (bit % 32)) & 1);
        if (geq_n(r)) {
            uint64_t borrow = 0;
            for (int k = 0; k <= LIMBS; k++) {
                uint64_t t = (uint64_t) r[k] - (k < LIMBS ? n[k] : 0) - borrow;
                r[k] = (uint32_t) t;
                borrow = (t >> 63) & 1;
            }
        }
    }
    memcpy(out, r, LIMBS * sizeof(uint32_t));
}

static void random_bytes(unsigned char *buf, size_t len) {
    FILE *f = fopen("/dev/urandom", "rb");
    size_t got = f ? fread(buf, 1, len, f) : 0;
    if (f) fclose(f);
    for (size_t i = got; i < len; i++) buf[i] = (unsigned char) rand();
}

/* one padded block -> 256 hex characters */
static void encrypt_block(const unsigned char *data, size_t len, char *hex_out) {
    unsigned char em[KEY_BYTES];
    uint32_t m[LIMBS], c[LIMBS], sq[LIMBS];
    size_t ps = KEY_BYTES - 3 - len;
    em[0] = 0;
    em[1] = 2;
    random_bytes(em + 2, ps);
    for (size_t i = 0; i < ps; i++) {
        while (em[2 + i] == 0) random_bytes(em + 2 + i, 1);
    }
    em[2 + ps] = 0;
    memcpy(em + 3 + ps, data, len);
    for (int i = 0; i < LIMBS; i++) {
        const unsigned char *p = em + KEY_BYTES - 4 * (i + 1);
        m[i] = ((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3];
    }
    /* c = m^65537 = m^(2^16) * m */
    memcpy(sq, m, sizeof(sq));
    for (int i = 0; i < 16; i++) mod_mul(sq, sq, sq);
    mod_mul(sq, m, c);
    for (int i = 0; i < LIMBS; i++) {
        sprintf(hex_out + 8 * i, "%08x", c[LIMBS - 1 - i]);
    }
}

JNIEXPORT void JNICALL Java_com_dortefen_uc_RsaCryptService_init(JNIEnv *env, jclass clazz, jobject context) {
    if (!key_ready) parse_modulus();
}

JNIEXPORT jstring JNICALL Java_com_dortefen_uc_RsaCryptService_version(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "stand-in-rsa-1024");
}

JNIEXPORT jbyteArray JNICALL Java_com_dortefen_uc_RsaCryptService_encrypt(JNIEnv *env, jclass clazz,
                                                                          jbyteArray input, jint len) {
    if (!key_ready) parse_modulus();
    if (input == NULL || len <= 0) return NULL;
    jbyte *data = (*env)->GetByteArrayElements(env, input, NULL);
    size_t blocks = ((size_t) len + MAX_CHUNK - 1) / MAX_CHUNK;
    char *hex = malloc(blocks * 2 * KEY_BYTES + 1);
    for (size_t b = 0; b < blocks; b++) {
        size_t off = b * MAX_CHUNK;
        size_t chunk = (size_t) len - off < MAX_CHUNK ? (size_t) len - off : MAX_CHUNK;
        encrypt_block((const unsigned char *) data + off, chunk, hex + b * 2 * KEY_BYTES);
    }
    (*env)->ReleaseByteArrayElements(env, input, data, JNI_ABORT);
    jsize out_len = (jsize) (blocks * 2 * KEY_BYTES);
    jbyteArray out = (*env)->NewByteArray(env, out_len);
    (*env)->SetByteArrayRegion(env, out, 0, out_len, (const jbyte *) hex);
    free(hex);
    return out;
}
