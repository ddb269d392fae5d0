/*
 * Stand-in for the native library RefractionFFT behind com.brameto.refractiontest.fftwSuport (the
 * vendor's library cannot be had). It measures refraction from the camera frames it is given with its
 * own, plain model: the bright reflex spot in a frame is found (pixels above the half-way level between
 * the frame's mean and its maximum) and its intensity-weighted second moments give an ellipse. The
 * spot's radius along a meridian gives the power of that meridian:
 *
 *     P = gain * (R0 - r) + offset      (a spot larger than R0 reads as myopia)
 *
 * so the sphere S is the power along the ellipse's short semi-axis, the (minus) cylinder C the difference
 * to the long one, and the axis A the direction of the short semi-axis, in degrees counter-clockwise from
 * the image's +x axis with y pointing up, in (0, 180]. To make a frame that reads S/C x A, draw a bright
 * ellipse on a dark background, semi-axis R0 - (S - offset)/gain along A and R0 - (S + C - offset)/gain
 * across it, clear of the frame edge.
 *
 * Parameters. fftFloat(value, n, index), 160x120 path (prejud/CalculateResult/GetResult/GetCredible):
 *   index 0 value = millimetres per pixel (DM1/DM2 are the spot's long/short diameters in mm)
 *   index 1 n     = R0 in hundredths of a pixel (2000 -> 20 px)
 *   index 2 value = offset (D)
 *   index 3 value = gain (D per pixel of radius)
 *   index 4 value = a frame whose spherical equivalent lies further than this (D) from the median of the
 *                   measurement is left out of the result (0 = keep all)
 * classInit(data, n), 640x480 path (calcPredict/calcRefraction/calcRefractionNew):
 *   data[0] = R0 (px), data[1] = gain (D/px), data[2] = offset (D); the rest is not used.
 * initCoor(nx, ny, xs, ys): the lenslet centres; only the region they span (widened by 2*R0) is analysed.
 *
 * Frame checks (prejud returns 1 when passed, calcPredict 0; otherwise the code): -1 contrast below 30,
 * -2 spot smaller than 30 px, -3 spot touching the frame edge, -4 spot over half of the region.
 * Results are averaged as power vectors (M, J0, J45). checkKey and register always refuse (false): no
 * licence is granted by this stand-in.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MIN_CONTRAST 30.0
#define MIN_AREA 30
#define DEG (180.0 / M_PI)

typedef struct { double cx, cy, r1, r2, phi; } Spot;          /* r1 >= r2, phi: long axis, image coords */
typedef struct { int valid; double m, j0, j45, d1, d2; } Frame; /* power vector and diameters (mm) */

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static float fparam[5];
static int iparam[5];
static Frame *frames;
static int frameCount;
static float credible;
static float cls[12];
static float *lensX, *lensY;
static int lensCount;
static char logFile[1024];

/* Finds the spot in the region [x0,x1) x [y0,y1); pixel (x,y) is px[x*sx + y*sy]. */
static int analyse(const jint *px, int sx, int sy, int x0, int y0, int x1, int y1, Spot *s)
{
    double sum = 0, max = 0;
    long area = (long) (x1 - x0) * (y1 - y0);
    if (area <= 0) return -2;
    for (int y = y0; y < y1; y++)
        for (int x = x0; x < x1; x++) {
            double v = px[x * sx + y * sy];
            sum += v;
            if (v > max) max = v;
        }
    double mean = sum / area;
    if (max - mean < MIN_CONTRAST) return -1;
    double t = mean + (max - mean) / 2;
    double sw = 0, swx = 0, swy = 0, swxx = 0, swyy = 0, swxy = 0;
    long n = 0;
    int minx = x1, maxx = -1, miny = y1, maxy = -1;
    for (int y = y0; y < y1; y++)
        for (int x = x0; x < x1; x++) {
            double v = px[x * sx + y * sy];
            if (v <= t) continue;
            double w = v - t;
            sw += w; swx += w * x; swy += w * y;
            swxx += w * x * x; swyy += w * y * y; swxy += w * x * y;
            n++;
            if (x < minx) minx = x;
            if (x > maxx) maxx = x;
            if (y < miny) miny = y;
            if (y > maxy) maxy = y;
        }
    if (n < MIN_AREA) return -2;
    if (minx == x0 || miny == y0 || maxx == x1 - 1 || maxy == y1 - 1) return -3;
    if (n * 2 > area) return -4;
    s->cx = swx / sw;
    s->cy = swy / sw;
    double vxx = swxx / sw - s->cx * s->cx, vyy = swyy / sw - s->cy * s->cy, vxy = swxy / sw - s->cx * s->cy;
    double half = (vxx + vyy) / 2, d = sqrt((vxx - vyy) * (vxx - vyy) / 4 + vxy * vxy);
    s->r1 = 2 * sqrt(half + d);
    s->r2 = 2 * sqrt(half - d > 0 ? half - d : 0);
    s->phi = 0.5 * atan2(2 * vxy, vxx - vyy);
    return 0;
}

static double axisDeg(double a)
{
    a = fmod(a, 180.0);
    if (a <= 0) a += 180.0;
    return a;
}

static void toVector(double sph, double cyl, double axis, double *m, double *j0, double *j45)
{
    *m = sph + cyl / 2;
    *j0 = -cyl / 2 * cos(2 * axis / DEG);
    *j45 = -cyl / 2 * sin(2 * axis / DEG);
}

static void fromVector(double m, double j0, double j45, float *out)
{
    double cyl = -2 * sqrt(j0 * j0 + j45 * j45);
    out[0] = (float) (m - cyl / 2);
    out[1] = (float) cyl;
    out[2] = cyl == 0 ? 0 : (float) axisDeg(0.5 * atan2(j45, j0) * DEG);
}

/* Sphere, cylinder, axis of a spot. */
static void spotToRefraction(const Spot *s, double r0, double gain, double offset, float *out)
{
    double sph = gain * (r0 - s->r2) + offset;
    double cyl = gain * (s->r2 - s->r1);
    /* short axis = long axis + 90 deg in image coords (y down); flip to y up */
    out[0] = (float) sph;
    out[1] = (float) cyl;
    out[2] = (float) axisDeg(-(s->phi * DEG + 90));
}

static int cmpDouble(const void *a, const void *b)
{
    double x = *(const double *) a, y = *(const double *) b;
    return x < y ? -1 : x > y;
}

static double median(double *v, int n)
{
    qsort(v, n, sizeof(double), cmpDouble);
    return n % 2 ? v[n / 2] : (v[n / 2 - 1] + v[n / 2]) / 2;
}

/* Frame size from the pixel count: 640x480 or 160 wide. */
static void frameSize(int len, int *w, int *h)
{
    *w = len == 640 * 480 ? 640 : 160;
    *h = len / *w;
}

/* ---- 160x120 path ---- */

JNIEXPORT jint JNICALL Java_com_brameto_refractiontest_fftwSuport_Init(JNIEnv *env, jclass c, jint size)
{
    pthread_mutex_lock(&lock);
    free(frames);
    frameCount = size > 0 ? size : 0;
    frames = calloc(frameCount ? frameCount : 1, sizeof(Frame));
    credible = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT void JNICALL Java_com_brameto_refractiontest_fftwSuport_UnInit(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    free(frames);
    frames = NULL;
    frameCount = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_brameto_refractiontest_fftwSuport_fftFloat(JNIEnv *env, jclass c, jfloat value, jint n, jint index)
{
    if (index < 0 || index >= 5) return;
    pthread_mutex_lock(&lock);
    fparam[index] = value;
    iparam[index] = n;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_brameto_refractiontest_fftwSuport_prejud(JNIEnv *env, jclass c, jintArray pixels)
{
    int len = (*env)->GetArrayLength(env, pixels), w, h;
    frameSize(len, &w, &h);
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    Spot s;
    int ret = analyse(px, 1, w, 0, 0, w, h, &s);
    (*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
    return ret == 0 ? 1 : ret;
}

JNIEXPORT void JNICALL Java_com_brameto_refractiontest_fftwSuport_CalculateResult(JNIEnv *env, jclass c, jintArray pixels, jint index)
{
    int len = (*env)->GetArrayLength(env, pixels), w, h;
    frameSize(len, &w, &h);
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    Spot s;
    int ret = analyse(px, 1, w, 0, 0, w, h, &s);
    (*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
    pthread_mutex_lock(&lock);
    if (index >= 0 && index < frameCount) {
        Frame *f = &frames[index];
        f->valid = ret == 0;
        if (f->valid) {
            float r[3];
            spotToRefraction(&s, iparam[1] / 100.0, fparam[3], fparam[2], r);
            toVector(r[0], r[1], r[2], &f->m, &f->j0, &f->j45);
            f->d1 = 2 * s.r1 * fparam[0];
            f->d2 = 2 * s.r2 * fparam[0];
        }
        if (logFile[0]) {
            FILE *log = fopen(logFile, "a");
            if (log) {
                fprintf(log, "%d ret=%d M=%.3f J0=%.3f J45=%.3f\n", index, ret, f->m, f->j0, f->j45);
                fclose(log);
            }
        }
    }
    pthread_mutex_unlock(&lock);
}

/*
 * {S, C, A, DM1, DM2} over the frames calculated since the last call (those are then cleared). Frames
 * whose M is further than fftFloat index 4 from the median M are left out; the rest are averaged (mean;
 * median of each component in child mode, which is steadier when a child's accommodation wanders).
 */
JNIEXPORT jfloatArray JNICALL Java_com_brameto_refractiontest_fftwSuport_GetResult(JNIEnv *env, jclass c, jboolean child)
{
    float out[5] = {0, 0, 0, 0, 0};
    pthread_mutex_lock(&lock);
    int n = 0, kept = 0;
    double *v[5];
    for (int k = 0; k < 5; k++) v[k] = malloc(sizeof(double) * (frameCount + 1));
    for (int i = 0; i < frameCount; i++)
        if (frames[i].valid) v[0][n++] = frames[i].m;
    if (n > 0) {
        double med = median(v[0], n), limit = fparam[4];
        for (int i = 0; i < frameCount; i++) {
            Frame *f = &frames[i];
            if (!f->valid || (limit > 0 && fabs(f->m - med) > limit)) continue;
            v[0][kept] = f->m; v[1][kept] = f->j0; v[2][kept] = f->j45; v[3][kept] = f->d1; v[4][kept] = f->d2;
            kept++;
        }
        double avg[5], sd = 0;
        for (int k = 0; k < 5; k++) {
            avg[k] = 0;
            for (int i = 0; i < kept; i++) avg[k] += v[k][i] / kept;
        }
        for (int i = 0; i < kept; i++) sd += (v[0][i] - avg[0]) * (v[0][i] - avg[0]) / kept;
        sd = sqrt(sd);
        if (child)
            for (int k = 0; k < 5; k++) avg[k] = median(v[k], kept);
        fromVector(avg[0], avg[1], avg[2], out);
        out[3] = (float) avg[3];
        out[4] = (float) avg[4];
        /* share of frames kept, lowered by the spread of their spherical equivalents */
        credible = (float) ((double) kept / n * (sd < 1 ? 1 - sd : 0));
    } else {
        credible = 0;
    }
    for (int k = 0; k < 5; k++) free(v[k]);
    for (int i = 0; i < frameCount; i++) frames[i].valid = 0;
    pthread_mutex_unlock(&lock);
    jfloatArray result = (*env)->NewFloatArray(env, 5);
    (*env)->SetFloatArrayRegion(env, result, 0, 5, out);
    return result;
}

/* Credibility (0..1) of the last GetResult. */
JNIEXPORT jfloat JNICALL Java_com_brameto_refractiontest_fftwSuport_GetCredible(JNIEnv *env, jclass c, jboolean child)
{
    return credible;
}

JNIEXPORT void JNICALL Java_com_brameto_refractiontest_fftwSuport_logPath(JNIEnv *env, jclass c, jstring path)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    pthread_mutex_lock(&lock);
    snprintf(logFile, sizeof logFile, "%s", p);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, path, p);
}

/* Licence checks: this stand-in grants none. */
JNIEXPORT jboolean JNICALL Java_com_brameto_refractiontest_fftwSuport_checkKey(JNIEnv *env, jclass c, jstring key, jstring value)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_brameto_refractiontest_fftwSuport_register(JNIEnv *env, jclass c, jint first, jint second)
{
    return JNI_FALSE;
}

/* ---- 640x480 path ---- */

JNIEXPORT void JNICALL Java_com_brameto_refractiontest_fftwSuport_classInit(JNIEnv *env, jclass c, jfloatArray data, jint length)
{
    int n = (*env)->GetArrayLength(env, data);
    if (length < n) n = length;
    if (n > 12) n = 12;
    pthread_mutex_lock(&lock);
    memset(cls, 0, sizeof cls);
    (*env)->GetFloatArrayRegion(env, data, 0, n, cls);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_brameto_refractiontest_fftwSuport_initCoor(JNIEnv *env, jclass c, jint nx, jint ny, jfloatArray xs, jfloatArray ys)
{
    int n = nx * ny;
    if (n > (*env)->GetArrayLength(env, xs)) n = (*env)->GetArrayLength(env, xs);
    if (n > (*env)->GetArrayLength(env, ys)) n = (*env)->GetArrayLength(env, ys);
    if (n < 0) n = 0;
    pthread_mutex_lock(&lock);
    free(lensX);
    free(lensY);
    lensX = malloc(sizeof(float) * (n + 1));
    lensY = malloc(sizeof(float) * (n + 1));
    (*env)->GetFloatArrayRegion(env, xs, 0, n, lensX);
    (*env)->GetFloatArrayRegion(env, ys, 0, n, lensY);
    lensCount = n;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_brameto_refractiontest_fftwSuport_classFree(JNIEnv *env, jclass c)
{
    pthread_mutex_lock(&lock);
    free(lensX);
    free(lensY);
    lensX = lensY = NULL;
    lensCount = 0;
    memset(cls, 0, sizeof cls);
    pthread_mutex_unlock(&lock);
}

/* Analyses a w x h frame (row-major, or column-major when transposed) within the lenslet region. */
static int analyseLens(JNIEnv *env, jintArray pixels, int w, int h, int transposed, Spot *s)
{
    int x0 = 0, y0 = 0, x1 = w, y1 = h;
    if ((*env)->GetArrayLength(env, pixels) < w * h) return -2;
    pthread_mutex_lock(&lock);
    if (lensCount > 0) {
        float minx = lensX[0], maxx = lensX[0], miny = lensY[0], maxy = lensY[0], pad = 2 * cls[0];
        for (int i = 1; i < lensCount; i++) {
            if (lensX[i] < minx) minx = lensX[i];
            if (lensX[i] > maxx) maxx = lensX[i];
            if (lensY[i] < miny) miny = lensY[i];
            if (lensY[i] > maxy) maxy = lensY[i];
        }
        x0 = (int) fmax(0, minx - pad); x1 = (int) fmin(w, maxx + pad + 1);
        y0 = (int) fmax(0, miny - pad); y1 = (int) fmin(h, maxy + pad + 1);
    }
    pthread_mutex_unlock(&lock);
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    int ret = transposed ? analyse(px, h, 1, x0, y0, x1, y1, s) : analyse(px, 1, w, x0, y0, x1, y1, s);
    (*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_brameto_refractiontest_fftwSuport_calcPredict(JNIEnv *env, jclass c, jintArray pixels, jint w, jint h)
{
    Spot s;
    return analyseLens(env, pixels, w, h, 0, &s);
}

static jint calc(JNIEnv *env, jintArray pixels, jint w, jint h, jfloatArray output, int transposed)
{
    Spot s;
    int ret = analyseLens(env, pixels, w, h, transposed, &s);
    if (ret == 0) {
        float r[3];
        spotToRefraction(&s, cls[0], cls[1], cls[2], r);
        (*env)->SetFloatArrayRegion(env, output, 0, 3, r);
    }
    return ret;
}

/* The frame comes transposed (column-major: pixel (x,y) at x*h + y). */
JNIEXPORT jint JNICALL Java_com_brameto_refractiontest_fftwSuport_calcRefraction(JNIEnv *env, jclass c, jintArray pixels, jint w, jint h, jfloatArray output)
{
    return calc(env, pixels, w, h, output, 1);
}

/* The frame comes row-major (pixel (x,y) at y*w + x). */
JNIEXPORT jint JNICALL Java_com_brameto_refractiontest_fftwSuport_calcRefractionNew(JNIEnv *env, jclass c, jintArray pixels, jint w, jint h, jfloatArray output)
{
    return calc(env, pixels, w, h, output, 0);
}

/* Power-vector mean of count results (s[i], c[i], a[i]) into output {S, C, A}. */
JNIEXPORT void JNICALL Java_com_brameto_refractiontest_fftwSuport_resultAvg(JNIEnv *env, jclass c, jfloatArray output, jfloatArray s, jfloatArray cy, jfloatArray a, jint count)
{
    float out[3] = {0, 0, 0};
    if (count > 0) {
        jfloat *sv = (*env)->GetFloatArrayElements(env, s, NULL);
        jfloat *cv = (*env)->GetFloatArrayElements(env, cy, NULL);
        jfloat *av = (*env)->GetFloatArrayElements(env, a, NULL);
        double m = 0, j0 = 0, j45 = 0, pm, p0, p45;
        for (int i = 0; i < count; i++) {
            toVector(sv[i], cv[i], av[i], &pm, &p0, &p45);
            m += pm / count; j0 += p0 / count; j45 += p45 / count;
        }
        fromVector(m, j0, j45, out);
        (*env)->ReleaseFloatArrayElements(env, s, sv, JNI_ABORT);
        (*env)->ReleaseFloatArrayElements(env, cy, cv, JNI_ABORT);
        (*env)->ReleaseFloatArrayElements(env, a, av, JNI_ABORT);
    }
    (*env)->SetFloatArrayRegion(env, output, 0, 3, out);
}

/*
 * Weighted power-vector mean of up to three results {S, C, A} (weights w[0..2]); results whose M lies
 * more than step (D) from that mean are then left out and the mean taken again, if any remain.
 */
JNIEXPORT void JNICALL Java_com_brameto_refractiontest_fftwSuport_calcGetAvg(JNIEnv *env, jclass c, jfloatArray p1, jfloatArray p2, jfloatArray p3, jfloatArray wt, jfloat step, jint count, jfloatArray output)
{
    jfloatArray in[3] = {p1, p2, p3};
    double v[3][3], w[3], mean[3] = {0, 0, 0};
    float out[3] = {0, 0, 0};
    if (count > 3) count = 3;
    for (int pass = 0; pass < 2; pass++) {
        double total = 0, sum[3] = {0, 0, 0};
        for (int i = 0; i < count; i++) {
            float r[3], wi;
            if (pass == 0) {
                (*env)->GetFloatArrayRegion(env, in[i], 0, 3, r);
                (*env)->GetFloatArrayRegion(env, wt, i, 1, &wi);
                toVector(r[0], r[1], r[2], &v[i][0], &v[i][1], &v[i][2]);
                w[i] = wi;
            } else if (fabs(v[i][0] - mean[0]) > step) {
                continue;
            }
            total += w[i];
            for (int k = 0; k < 3; k++) sum[k] += w[i] * v[i][k];
        }
        if (total <= 0) break;
        for (int k = 0; k < 3; k++) mean[k] = sum[k] / total;
        fromVector(mean[0], mean[1], mean[2], out);
    }
    (*env)->SetFloatArrayRegion(env, output, 0, 3, out);
}
