/*
 * Stand-in for the vendor's recoomr engine (recoomr.dll), which cannot be had. It holds only the
 * members that OMR_Demo calls, with the signatures that RecoOMRAPI declares, and measures each zone
 * for real on a TIFF read through libtiff. Handles are ints, counted from 1; 0 is no handle.
 */
#include <stdlib.h>
#include <string.h>
#include <tiffio.h>

typedef struct { double density, size; int done; } Session;   /* last values measured; done after OMR_Done */
typedef struct { uint32_t width, height; uint32_t *raster; } Image;   /* ABGR, rows from the top */

static Session *sessions;
static int sessionCount;
static Image *images;
static int imageCount;

static Session *session_of(int omr)
{
    return omr >= 1 && omr <= sessionCount && !sessions[omr - 1].done ? &sessions[omr - 1] : NULL;
}

/* Makes no licence decision: every caller gets a new session. */
int OMR_Init(const char *licenseID, const char *licenseKey)
{
    Session *grown = realloc(sessions, (sessionCount + 1) * sizeof(Session));
    if (grown == NULL)
        return 0;
    sessions = grown;
    memset(&sessions[sessionCount], 0, sizeof(Session));
    return ++sessionCount;
}

/* Reads any TIFF that libtiff reads, bilevel, grey or colour; 0 when it is not one. */
int OMR_LoadImage(int omr, const char *fileName)
{
    TIFF *tif = session_of(omr) ? TIFFOpen(fileName, "r") : NULL;
    if (tif == NULL)
        return 0;
    Image image = { 0, 0, NULL };
    TIFFGetField(tif, TIFFTAG_IMAGEWIDTH, &image.width);
    TIFFGetField(tif, TIFFTAG_IMAGELENGTH, &image.height);
    image.raster = malloc((size_t) image.width * image.height * sizeof(uint32_t));
    int ok = image.raster != NULL && TIFFReadRGBAImageOriented(tif, image.width, image.height,
            image.raster, ORIENTATION_TOPLEFT, 0);
    TIFFClose(tif);
    Image *grown = ok ? realloc(images, (imageCount + 1) * sizeof(Image)) : NULL;
    if (grown == NULL) {
        free(image.raster);
        return 0;
    }
    images = grown;
    images[imageCount] = image;
    return ++imageCount;
}

/* A pixel darker than mid-grey is marked. */
static int marked_at(const Image *image, int x, int y)
{
    if (x < 0 || y < 0 || x >= (int) image->width || y >= (int) image->height)
        return 0;
    uint32_t p = image->raster[(size_t) y * image->width + x];
    return TIFFGetR(p) * 299 + TIFFGetG(p) * 587 + TIFFGetB(p) * 114 < 128 * 1000;
}

/* The image of a handle, or NULL when it was never loaded or is freed. */
static Image *image_of(int hImage)
{
    return hImage >= 1 && hImage <= imageCount && images[hImage - 1].raster ? &images[hImage - 1] : NULL;
}

/* Measures columns left..right-1 and rows top..bottom-1; pixels outside the image are unmarked. */
int OMR_Recognize(int omr, int hImage, int left, int top, int right, int bottom)
{
    Session *session = session_of(omr);
    Image *image = image_of(hImage);
    if (session == NULL || image == NULL || right <= left || bottom <= top)
        return 1;
    int marked = 0, minX = right, minY = bottom, maxX = left - 1, maxY = top - 1;
    for (int y = top; y < bottom; y++)
        for (int x = left; x < right; x++)
            if (marked_at(image, x, y)) {
                marked++;
                if (x < minX) minX = x;
                if (x > maxX) maxX = x;
                if (y < minY) minY = y;
                if (y > maxY) maxY = y;
            }
    double area = (double) (right - left) * (bottom - top);
    session->density = marked * 100.0 / area;
    session->size = marked ? (double) (maxX - minX + 1) * (maxY - minY + 1) * 100.0 / area : 0.0;
    return 0;
}

int OMR_GetMarkDensityPercent(int omr, double *buffer)
{
    Session *session = session_of(omr);
    if (session == NULL)
        return 1;
    buffer[0] = session->density;
    return 0;
}

int OMR_GetMarkSizePercent(int omr, double *buffer)
{
    Session *session = session_of(omr);
    if (session == NULL)
        return 1;
    buffer[0] = session->size;
    return 0;
}

void OMR_FreeImage(int omr, int hImage)
{
    Image *image = image_of(hImage);
    if (image != NULL) {
        free(image->raster);
        image->raster = NULL;
    }
}

/* Ends the session: later loads, recognitions and reads on it fail. */
void OMR_Done(int omr)
{
    Session *session = session_of(omr);
    if (session != NULL)
        session->done = 1;
}
