/*
 * Stand-in for the maker's native library libToolLibs (can't be had), behind
 * com.jaltatia.toollibs.ToolLibsJni. Built by scripts/toollibs.sh into target/native/libToolLibs.so.
 *
 * Discovery (discoverStart/Execute/GetDevice/GetData/Stop): a worker thread finds the neighbours of the
 * given IPv4 address's /24: the complete entries of the kernel's ARP table (/proc/net/arp), and the
 * peers that answer a discovery query. The query, "TOOLLIBS-DISCOVER", goes as a UDP datagram to
 * port 20002 (environment TOOLLIBS_DISCOVER_PORT) of every host of that /24; a peer answers with
 * lines "key=value": mac, model, alias, type (the device type code), manufacturer, encrypt, feature.
 * discoverExecute gives 1 once the worker is done (answers are awaited for 1.5 s), else 0. A device
 * is built through DiscoverData's constructor, or OriginalDiscoverData's with DISCOVER_GET_DATA.
 *
 * infraredDetect: the bright spots of a preview frame (NV21/YUV420: its first width*height bytes
 * are the luma plane): 4-connected areas of luma >= 230 of at least 4 pixels, the largest first,
 * each as a RectData of its bounding box (right and bottom exclusive), at most nResultMax of them.
 */
#include <jni.h>

#include <arpa/inet.h>
#include <errno.h>
#include <netinet/in.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

#define MAX_DEVICES 512
#define QUERY "TOOLLIBS-DISCOVER"
#define WAIT_MS 1500
#define FROM_ARP 0
#define FROM_ANSWER 1

struct device {
    char ip[16];
    char mac[18];
    char model[64];
    char alias[64];
    char encrypt[32];
    int type;
    int manufacturer;
    int feature;
    int from;
};

struct discover {
    pthread_t thread;
    int type;
    volatile int stop;
    volatile int done;
    char ip[16];
    int count;
    struct device devices[MAX_DEVICES];
};

static long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000L + ts.tv_nsec / 1000000L;
}

static struct device *find_or_add(struct discover *d, const char *ip) {
    for (int i = 0; i < d->count; i++) {
        if (strcmp(d->devices[i].ip, ip) == 0) return &d->devices[i];
    }
    if (d->count == MAX_DEVICES) return NULL;
    struct device *dev = &d->devices[d->count++];
    memset(dev, 0, sizeof(*dev));
    snprintf(dev->ip, sizeof(dev->ip), "%s", ip);
    return dev;
}

static int same_net(uint32_t a, uint32_t b) {
    return (ntohl(a) & 0xffffff00u) == (ntohl(b) & 0xffffff00u);
}

static void read_arp(struct discover *d, uint32_t self) {
    FILE *f = fopen("/proc/net/arp", "r");
    if (f == NULL) return;
    char line[256], ip[64], hw[64], flags[32], mac[64], mask[64], dev[64];
    if (fgets(line, sizeof(line), f) == NULL) { fclose(f); return; }
    while (fgets(line, sizeof(line), f) != NULL) {
        if (sscanf(line, "%63s %63s %31s %63s %63s %63s", ip, hw, flags, mac, mask, dev) != 6) continue;
        struct in_addr addr;
        if (inet_pton(AF_INET, ip, &addr) != 1 || !same_net(addr.s_addr, self)) continue;
        if ((strtol(flags, NULL, 16) & 0x2) == 0 || strcmp(mac, "00:00:00:00:00:00") == 0) continue;
        struct device *device = find_or_add(d, ip);
        if (device == NULL) break;
        snprintf(device->mac, sizeof(device->mac), "%s", mac);
        device->from = FROM_ARP;
    }
    fclose(f);
}

static void parse_answer(struct device *dev, char *text) {
    char *save = NULL;
    for (char *line = strtok_r(text, "\r\n", &save); line != NULL; line = strtok_r(NULL, "\r\n", &save)) {
        char *eq = strchr(line, '=');
        if (eq == NULL) continue;
        *eq = 0;
        const char *v = eq + 1;
        if (strcmp(line, "mac") == 0) snprintf(dev->mac, sizeof(dev->mac), "%s", v);
        else if (strcmp(line, "model") == 0) snprintf(dev->model, sizeof(dev->model), "%s", v);
        else if (strcmp(line, "alias") == 0) snprintf(dev->alias, sizeof(dev->alias), "%s", v);
        else if (strcmp(line, "encrypt") == 0) snprintf(dev->encrypt, sizeof(dev->encrypt), "%s", v);
        else if (strcmp(line, "type") == 0) dev->type = atoi(v);
        else if (strcmp(line, "manufacturer") == 0) dev->manufacturer = atoi(v);
        else if (strcmp(line, "feature") == 0) dev->feature = atoi(v);
    }
    dev->from = FROM_ANSWER;
}

static void query_peers(struct discover *d, uint32_t self) {
    int s = socket(AF_INET, SOCK_DGRAM, 0);
    if (s < 0) return;
    const char *port_env = getenv("TOOLLIBS_DISCOVER_PORT");
    struct sockaddr_in to;
    memset(&to, 0, sizeof(to));
    to.sin_family = AF_INET;
    to.sin_port = htons(port_env != NULL ? atoi(port_env) : 20002);
    uint32_t net = ntohl(self) & 0xffffff00u;
    for (uint32_t host = 1; host < 255 && !d->stop; host++) {
        to.sin_addr.s_addr = htonl(net | host);
        if (to.sin_addr.s_addr == self) continue;
        sendto(s, QUERY, strlen(QUERY), 0, (struct sockaddr *) &to, sizeof(to));
    }
    long end = now_ms() + WAIT_MS;
    char buf[1024];
    while (!d->stop) {
        long left = end - now_ms();
        if (left <= 0) break;
        struct pollfd pfd = {s, POLLIN, 0};
        if (poll(&pfd, 1, left > 100 ? 100 : (int) left) <= 0) continue;
        struct sockaddr_in from;
        socklen_t len = sizeof(from);
        ssize_t n = recvfrom(s, buf, sizeof(buf) - 1, 0, (struct sockaddr *) &from, &len);
        if (n <= 0 || !same_net(from.sin_addr.s_addr, self)) continue;
        buf[n] = 0;
        char ip[16];
        inet_ntop(AF_INET, &from.sin_addr, ip, sizeof(ip));
        struct device *dev = find_or_add(d, ip);
        if (dev != NULL) parse_answer(dev, buf);
    }
    close(s);
}

static void *discover_run(void *arg) {
    struct discover *d = arg;
    struct in_addr self;
    if (inet_pton(AF_INET, d->ip, &self) == 1) {
        read_arp(d, self.s_addr);
        query_peers(d, self.s_addr);
    }
    d->done = 1;
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_jaltatia_toollibs_ToolLibsJni_discoverStart(JNIEnv *env, jclass cls, jstring ip, jint type) {
    struct discover *d = calloc(1, sizeof(struct discover));
    if (d == NULL) return 0;
    d->type = type;
    if (ip != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, ip, NULL);
        snprintf(d->ip, sizeof(d->ip), "%s", s);
        (*env)->ReleaseStringUTFChars(env, ip, s);
    }
    if (pthread_create(&d->thread, NULL, discover_run, d) != 0) {
        free(d);
        return 0;
    }
    return (jlong) (intptr_t) d;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_toollibs_ToolLibsJni_discoverExecute(JNIEnv *env, jclass cls, jlong handle) {
    struct discover *d = (struct discover *) (intptr_t) handle;
    return d != NULL && d->done ? 1 : 0;
}

JNIEXPORT jint JNICALL Java_com_jaltatia_toollibs_ToolLibsJni_discoverStop(JNIEnv *env, jclass cls, jlong handle) {
    struct discover *d = (struct discover *) (intptr_t) handle;
    if (d == NULL) return -1;
    d->stop = 1;
    pthread_join(d->thread, NULL);
    free(d);
    return 0;
}

static jobject new_list(JNIEnv *env, jmethodID *add) {
    jclass list = (*env)->FindClass(env, "java/util/ArrayList");
    *add = (*env)->GetMethodID(env, list, "add", "(Ljava/lang/Object;)Z");
    return (*env)->NewObject(env, list, (*env)->GetMethodID(env, list, "<init>", "()V"));
}

JNIEXPORT jobject JNICALL Java_com_jaltatia_toollibs_ToolLibsJni_discoverGetDevice(JNIEnv *env, jclass cls, jlong handle) {
    struct discover *d = (struct discover *) (intptr_t) handle;
    jmethodID add;
    jobject list = new_list(env, &add);
    jclass type = (*env)->FindClass(env, "com/jaltatia/toollibs/entity/DiscoverData");
    jmethodID init = (*env)->GetMethodID(env, type, "<init>",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;III)V");
    for (int i = 0; d != NULL && d->done && i < d->count; i++) {
        struct device *dev = &d->devices[i];
        jobject item = (*env)->NewObject(env, type, init, (*env)->NewStringUTF(env, dev->ip),
                (*env)->NewStringUTF(env, dev->mac), (*env)->NewStringUTF(env, dev->model),
                (*env)->NewStringUTF(env, dev->alias), dev->type, dev->from, dev->manufacturer);
        (*env)->CallBooleanMethod(env, list, add, item);
        (*env)->DeleteLocalRef(env, item);
    }
    return list;
}

JNIEXPORT jobject JNICALL Java_com_jaltatia_toollibs_ToolLibsJni_discoverGetData(JNIEnv *env, jclass cls, jlong handle) {
    struct discover *d = (struct discover *) (intptr_t) handle;
    jmethodID add;
    jobject list = new_list(env, &add);
    jclass type = (*env)->FindClass(env, "com/jaltatia/toollibs/entity/OriginalDiscoverData");
    jmethodID init = (*env)->GetMethodID(env, type, "<init>",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;III[BZ)V");
    for (int i = 0; d != NULL && d->done && i < d->count; i++) {
        struct device *dev = &d->devices[i];
        jobject item = (*env)->NewObject(env, type, init, (*env)->NewStringUTF(env, dev->ip),
                (*env)->NewStringUTF(env, dev->mac), (*env)->NewStringUTF(env, dev->model),
                (*env)->NewStringUTF(env, dev->alias), (*env)->NewStringUTF(env, dev->encrypt),
                dev->type, dev->manufacturer, dev->feature, (*env)->NewByteArray(env, 0), JNI_FALSE);
        (*env)->CallBooleanMethod(env, list, add, item);
        (*env)->DeleteLocalRef(env, item);
    }
    return list;
}

struct spot {
    int left, top, right, bottom, area;
};

static int by_area(const void *a, const void *b) {
    return ((const struct spot *) b)->area - ((const struct spot *) a)->area;
}

JNIEXPORT jobject JNICALL Java_com_jaltatia_toollibs_ToolLibsJni_infraredDetect(JNIEnv *env, jclass cls, jbyteArray frame,
        jint width, jint height, jint max) {
    jmethodID add;
    jobject list = new_list(env, &add);
    if (frame == NULL || width <= 0 || height <= 0 || max <= 0
            || (*env)->GetArrayLength(env, frame) < (jsize) width * height) {
        return list;
    }
    int n = width * height;
    unsigned char *y = malloc(n);
    int *stack = malloc(sizeof(int) * n);
    struct spot *spots = NULL;
    int count = 0, capacity = 0;
    (*env)->GetByteArrayRegion(env, frame, 0, n, (jbyte *) y);
    for (int start = 0; start < n; start++) {
        if (y[start] < 230) continue;
        struct spot s = {start % width, start / width, start % width + 1, start / width + 1, 0};
        int top = 0;
        stack[top++] = start;
        y[start] = 0;
        while (top > 0) {
            int p = stack[--top], px = p % width, py = p / width;
            s.area++;
            if (px < s.left) s.left = px;
            if (px + 1 > s.right) s.right = px + 1;
            if (py < s.top) s.top = py;
            if (py + 1 > s.bottom) s.bottom = py + 1;
            int next[4] = {px > 0 ? p - 1 : -1, px + 1 < width ? p + 1 : -1, py > 0 ? p - width : -1,
                    py + 1 < height ? p + width : -1};
            for (int k = 0; k < 4; k++) {
                if (next[k] >= 0 && y[next[k]] >= 230) {
                    y[next[k]] = 0;
                    stack[top++] = next[k];
                }
            }
        }
        if (s.area < 4) continue;
        if (count == capacity) {
            capacity = capacity ? capacity * 2 : 16;
            spots = realloc(spots, sizeof(struct spot) * capacity);
        }
        spots[count++] = s;
    }
    qsort(spots, count, sizeof(struct spot), by_area);
    jclass type = (*env)->FindClass(env, "com/jaltatia/toollibs/entity/RectData");
    jmethodID init = (*env)->GetMethodID(env, type, "<init>", "(IIII)V");
    for (int i = 0; i < count && i < max; i++) {
        jobject item = (*env)->NewObject(env, type, init, spots[i].left, spots[i].top, spots[i].right, spots[i].bottom);
        (*env)->CallBooleanMethod(env, list, add, item);
        (*env)->DeleteLocalRef(env, item);
    }
    free(spots);
    free(stack);
    free(y);
    return list;
}
