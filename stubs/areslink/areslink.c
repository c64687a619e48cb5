/*
 * Stands in for the ARES link native library (libareslink), which is not available.
 * It implements the native methods of JaltaRen.FirstAres over a plain line protocol on TCP to an
 * ARES device stand-in (stubs/java/standin/ares). Host: the hostname given to connectTo
 * (the app passes -Dinstrument.ip); port: Java system property areslink.port (default 7301).
 *
 * Lines sent to the device ("\n"-terminated, JSON payloads are single-line):
 *   G <id> <json>   get (and getEx)
 *   S <id> <json>   set
 *   A <id> <json>   action
 * Lines read from the device:
 *   K <id> <text>   ack of a set/action      -> first callback of set/action
 *   N <id> <text>   nak of a set/action      -> second callback, request ends
 *   R <id> <text>   response                 -> get's callback, or third callback of set/action
 *   T <json>        status message           -> every callback registered with onStatus
 *   M <text>        message                  -> FirstAres.onMessage
 * Replies are delivered on the library's reader thread and status messages on its own status
 * thread, so a status handler may wait for the reply of a request it sends. The reader reconnects
 * after a connection is lost and then reports ConnectedState off-line as a Status message.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <netdb.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <netinet/tcp.h>

#define MAX_PENDING 1024
#define MAX_LISTENERS 64
#define DEFAULT_PORT "7301"

typedef struct {
    long id;
    jobject cb[3]; /* get: cb[2] only; set/action: ack, nak, response */
} pending_t;

static JavaVM *jvm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t connected_cond = PTHREAD_COND_INITIALIZER;
static pending_t pending[MAX_PENDING];
static jobject listeners[MAX_LISTENERS];
static long listener_ids[MAX_LISTENERS];
static long next_id = 1;
static int sock = -1;
static int reader_started = 0;
static char conn_addr[300]; /* "host:port" of the open connection */
static char host[256];
static char port[16] = DEFAULT_PORT;
static jobject first_ares; /* global ref of the FirstAres that connected, for onMessage */

/* queue of status messages, drained by the status thread */
typedef struct status_msg { struct status_msg *next; char text[]; } status_msg;
static status_msg *queue_head, *queue_tail;
static pthread_cond_t queue_cond = PTHREAD_COND_INITIALIZER;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    jvm = vm;
    return JNI_VERSION_1_8;
}

static void call_cb(JNIEnv *env, jobject cb, const char *text) {
    if (cb == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, cb);
    jmethodID mid = (*env)->GetMethodID(env, cls, "callback", "(Ljava/lang/String;)V");
    if (mid != NULL) {
        jstring s = (*env)->NewStringUTF(env, text);
        (*env)->CallVoidMethod(env, cb, mid, s);
        (*env)->DeleteLocalRef(env, s);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, cls);
}

static void call_message(JNIEnv *env, const char *text) {
    if (first_ares == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, first_ares);
    jmethodID mid = (*env)->GetMethodID(env, cls, "onMessage", "(Ljava/lang/String;)V");
    if (mid != NULL) {
        jstring s = (*env)->NewStringUTF(env, text);
        (*env)->CallVoidMethod(env, first_ares, mid, s);
        (*env)->DeleteLocalRef(env, s);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, cls);
}

static void deliver_status(JNIEnv *env, const char *text) {
    jobject copy[MAX_LISTENERS];
    int n = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_LISTENERS; i++) {
        if (listeners[i] != NULL) copy[n++] = (*env)->NewLocalRef(env, listeners[i]);
    }
    pthread_mutex_unlock(&lock);
    for (int i = 0; i < n; i++) {
        call_cb(env, copy[i], text);
        (*env)->DeleteLocalRef(env, copy[i]);
    }
}

static void dispatch_status(JNIEnv *env, const char *text) {
    size_t n = strlen(text) + 1;
    status_msg *m = malloc(sizeof(status_msg) + n);
    m->next = NULL;
    memcpy(m->text, text, n);
    pthread_mutex_lock(&lock);
    if (queue_tail) queue_tail->next = m; else queue_head = m;
    queue_tail = m;
    pthread_cond_signal(&queue_cond);
    pthread_mutex_unlock(&lock);
}

static void *status_thread(void *arg) {
    JNIEnv *env;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK) return NULL;
    for (;;) {
        pthread_mutex_lock(&lock);
        while (queue_head == NULL) pthread_cond_wait(&queue_cond, &lock);
        status_msg *m = queue_head;
        queue_head = m->next;
        if (queue_head == NULL) queue_tail = NULL;
        pthread_mutex_unlock(&lock);
        deliver_status(env, m->text);
        free(m);
    }
    return NULL;
}

/* Takes the callback of a reply out of the table; the request ends unless it is an ack. */
static jobject take_cb(JNIEnv *env, long id, int which, int keep, jobject *release) {
    jobject cb = NULL;
    int n = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_PENDING; i++) {
        if (pending[i].id == id) {
            if (pending[i].cb[which] != NULL) cb = (*env)->NewLocalRef(env, pending[i].cb[which]);
            if (!keep) {
                for (int k = 0; k < 3; k++) if (pending[i].cb[k] != NULL) release[n++] = pending[i].cb[k];
                memset(&pending[i], 0, sizeof(pending_t));
            }
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return cb;
}

static void handle_line(JNIEnv *env, char *line) {
    char kind = line[0];
    if (kind == '\0') return;
    char *rest = line[1] == ' ' ? line + 2 : line + 1;
    if (kind == 'T') { dispatch_status(env, rest); return; }
    if (kind == 'M') { call_message(env, rest); return; }

    char *end;
    long id = strtol(rest, &end, 10);
    const char *text = (*end == ' ') ? end + 1 : end;
    jobject release[3] = {NULL, NULL, NULL};
    jobject cb = NULL;
    if (kind == 'K') cb = take_cb(env, id, 0, 1, release);
    else if (kind == 'N') cb = take_cb(env, id, 1, 0, release);
    else if (kind == 'R') cb = take_cb(env, id, 2, 0, release);
    else return;
    if (cb != NULL) {
        call_cb(env, cb, text);
        (*env)->DeleteLocalRef(env, cb);
    }
    for (int k = 0; k < 3; k++) if (release[k] != NULL) (*env)->DeleteGlobalRef(env, release[k]);
}

static int open_socket(char *addr, size_t addr_len) {
    struct addrinfo hints, *res, *p;
    int fd = -1;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    char h[256], p_[16];
    pthread_mutex_lock(&lock);
    snprintf(h, sizeof h, "%s", host[0] ? host : "127.0.0.1");
    snprintf(p_, sizeof p_, "%s", port);
    pthread_mutex_unlock(&lock);
    snprintf(addr, addr_len, "%s:%s", h, p_);
    if (getaddrinfo(h, p_, &hints, &res) != 0) return -1;
    for (p = res; p != NULL; p = p->ai_next) {
        fd = socket(p->ai_family, p->ai_socktype, p->ai_protocol);
        if (fd < 0) continue;
        if (connect(fd, p->ai_addr, p->ai_addrlen) == 0) break;
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    if (fd >= 0) {
        int one = 1;
        setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof one);
    }
    return fd;
}

static void *reader(void *arg) {
    JNIEnv *env;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK) return NULL;
    size_t cap = 65536;
    char *buf = malloc(cap);
    int was_connected = 0;
    for (;;) {
        char addr[300];
        int fd = open_socket(addr, sizeof addr);
        if (fd < 0) { sleep(1); continue; }
        pthread_mutex_lock(&lock);
        sock = fd;
        snprintf(conn_addr, sizeof conn_addr, "%s", addr);
        pthread_cond_broadcast(&connected_cond);
        pthread_mutex_unlock(&lock);
        was_connected = 1;
        size_t len = 0;
        for (;;) {
            if (len + 1 >= cap) { cap *= 2; buf = realloc(buf, cap); }
            ssize_t n = recv(fd, buf + len, cap - len - 1, 0);
            if (n <= 0) break;
            len += (size_t) n;
            char *start = buf, *nl;
            while ((nl = memchr(start, '\n', len - (size_t)(start - buf))) != NULL) {
                *nl = '\0';
                if (nl > start && nl[-1] == '\r') nl[-1] = '\0';
                handle_line(env, start);
                start = nl + 1;
            }
            len -= (size_t)(start - buf);
            memmove(buf, start, len);
        }
        pthread_mutex_lock(&lock);
        sock = -1;
        conn_addr[0] = '\0';
        pthread_mutex_unlock(&lock);
        close(fd);
        if (was_connected) {
            dispatch_status(env, "{\"StatusType\":\"Status\",\"Status\":[{\"Name\":\"ConnectedState\",\"Value\":\"off-line\",\"Units\":\"\"}]}");
        }
        sleep(1);
    }
    return NULL;
}

static void start_reader(void) {
    pthread_mutex_lock(&lock);
    int start = !reader_started;
    reader_started = 1;
    pthread_mutex_unlock(&lock);
    if (start) {
        pthread_t t, u;
        pthread_create(&t, NULL, reader, NULL);
        pthread_detach(t);
        pthread_create(&u, NULL, status_thread, NULL);
        pthread_detach(u);
    }
}

/* Reads the port setting (Java system property areslink.port). */
static void read_port(JNIEnv *env) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "areslink.port");
    jstring val = (jstring) (*env)->CallStaticObjectMethod(env, sys, gp, key);
    if (val != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, val, NULL);
        pthread_mutex_lock(&lock);
        snprintf(port, sizeof port, "%s", s);
        pthread_mutex_unlock(&lock);
        (*env)->ReleaseStringUTFChars(env, val, s);
    }
}

static void send_line(JNIEnv *env, char kind, long id, jstring payload) {
    const char *s = (*env)->GetStringUTFChars(env, payload, NULL);
    size_t n = strlen(s) + 32;
    char *line = malloc(n);
    snprintf(line, n, "%c %ld %s\n", kind, id, s);
    (*env)->ReleaseStringUTFChars(env, payload, s);
    for (char *c = line; c[1] != '\0'; c++) if (*c == '\n' || *c == '\r') *c = ' ';
    pthread_mutex_lock(&lock);
    if (sock >= 0) send(sock, line, strlen(line), MSG_NOSIGNAL);
    pthread_mutex_unlock(&lock);
    free(line);
}

static void request(JNIEnv *env, char kind, jstring payload, jobject a, jobject b, jobject c) {
    if (payload == NULL) return;
    long id;
    pthread_mutex_lock(&lock);
    id = next_id++;
    for (int i = 0; i < MAX_PENDING; i++) {
        if (pending[i].id == 0) {
            pending[i].id = id;
            pending[i].cb[0] = a ? (*env)->NewGlobalRef(env, a) : NULL;
            pending[i].cb[1] = b ? (*env)->NewGlobalRef(env, b) : NULL;
            pending[i].cb[2] = c ? (*env)->NewGlobalRef(env, c) : NULL;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    send_line(env, kind, id, payload);
}

JNIEXPORT void JNICALL Java_JaltaRen_FirstAres_connect(JNIEnv *env, jobject self) {
    read_port(env);
    pthread_mutex_lock(&lock);
    if (first_ares == NULL) first_ares = (*env)->NewGlobalRef(env, self);
    pthread_mutex_unlock(&lock);
    start_reader();
}

/* True when the open connection goes to the address now set; call with lock held. */
static int connected_to_setting(void) {
    char want[300];
    snprintf(want, sizeof want, "%s:%s", host[0] ? host : "127.0.0.1", port);
    return sock >= 0 && strcmp(conn_addr, want) == 0;
}

JNIEXPORT void JNICALL Java_JaltaRen_FirstAres_connectTo(JNIEnv *env, jobject self, jstring hostname) {
    if (hostname != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, hostname, NULL);
        pthread_mutex_lock(&lock);
        snprintf(host, sizeof host, "%s", s);
        pthread_mutex_unlock(&lock);
        (*env)->ReleaseStringUTFChars(env, hostname, s);
    }
    Java_JaltaRen_FirstAres_connect(env, self);
    /* A connection to another address is dropped; the reader then connects to the new one. */
    pthread_mutex_lock(&lock);
    if (sock >= 0 && !connected_to_setting()) shutdown(sock, SHUT_RDWR);
    pthread_mutex_unlock(&lock);
    /* Give the connection up to 3 s, so the first requests find the link open. */
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    ts.tv_sec += 3;
    pthread_mutex_lock(&lock);
    while (!connected_to_setting()) {
        if (pthread_cond_timedwait(&connected_cond, &lock, &ts) != 0) break;
    }
    int ok = connected_to_setting();
    pthread_mutex_unlock(&lock);
    if (!ok) fprintf(stderr, "areslink: no ARES device at %s:%s yet, retrying in the background\n", host, port);
}

JNIEXPORT void JNICALL Java_JaltaRen_FirstAres_start(JNIEnv *env, jobject self) {
    start_reader();
}

JNIEXPORT jlong JNICALL Java_JaltaRen_FirstAres_onStatus(JNIEnv *env, jobject self, jobject cb) {
    long id = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_LISTENERS; i++) {
        if (listeners[i] == NULL) {
            listeners[i] = (*env)->NewGlobalRef(env, cb);
            id = listener_ids[i] = next_id++;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return (jlong) id;
}

JNIEXPORT void JNICALL Java_JaltaRen_FirstAres_removeStatusListener(JNIEnv *env, jobject self, jlong id) {
    jobject old = NULL;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_LISTENERS; i++) {
        if (listeners[i] != NULL && listener_ids[i] == id) {
            old = listeners[i];
            listeners[i] = NULL;
            listener_ids[i] = 0;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    if (old != NULL) (*env)->DeleteGlobalRef(env, old);
}

JNIEXPORT void JNICALL Java_JaltaRen_FirstAres_get(JNIEnv *env, jobject self, jstring name, jobject cb) {
    request(env, 'G', name, NULL, NULL, cb);
}

JNIEXPORT void JNICALL Java_JaltaRen_FirstAres_getEx(JNIEnv *env, jobject self, jstring name, jobject cb) {
    request(env, 'G', name, NULL, NULL, cb);
}

JNIEXPORT void JNICALL Java_JaltaRen_FirstAres_set(JNIEnv *env, jobject self, jstring name, jobject a, jobject b, jobject c) {
    request(env, 'S', name, a, b, c);
}

JNIEXPORT void JNICALL Java_JaltaRen_FirstAres_action(JNIEnv *env, jobject self, jstring name, jobject a, jobject b, jobject c) {
    request(env, 'A', name, a, b, c);
}
