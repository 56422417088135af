package com.bumptech.glide.load;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * A utility class to house some general methods for parsing image headers.
 */
public final class b {
    /**
     * Determine the type of the image from its header.
     *
     * @param parsers A list of {@link ImageHeaderParser}s able to parse the image type
     *                from the <code>byteBuffer</code>.
     * @param byteBuffer  The data for the image.
     */
    public static ImageHeaderParser.ImageType a(List<ImageHeaderParser> parsers, ByteBuffer byteBuffer)
            throws IOException {
        // A null buffer is UNKNOWN without asking any parser.
        if (byteBuffer == null) {
            return UNKNOWN;
        }
        // Parsers are tried in list order and the first answer other than UNKNOWN wins, so the
        // order of the list decides ties.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = parser.getType(byteBuffer);
            if (type != UNKNOWN) {
                return type;
            }
        }

        return UNKNOWN;
    }

    /**
     * Determine the type of the image from its header.
     *
     * @param parsers A list of {@link ImageHeaderParser}s able to parse the image type
     *                from the <code>is</code>.
     * @param is      The data for the image.
     * @param byteArrayPool Pool used to buffer streams that do not support mark.
     */
    public static ImageHeaderParser.ImageType a(List<ImageHeaderParser> parsers, final InputStream is,
                                                final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return UNKNOWN;
        } else {
            InputStream toRestore = is;
            // The stream is wrapped when mark is unsupported, so that reset can rewind it between
            // parsers. The buffer is taken from byteArrayPool.
            if (!is.markSupported()) {
                toRestore = new RecyclableBufferedInputStream(is, byteArrayPool);
            }
            // 5 * 1024 * 1024 = 5,242,880 bytes. If a parser reads more than this before reset,
            // the reset may fail.
            final int MARK_LIMIT = 5 * 1024 * 1024;
            toRestore.mark(MARK_LIMIT);
            for (int i = 0, size = parsers.size(); i < size; i++) {
                ImageHeaderParser parser = parsers.get(i);
                try {
                    ImageHeaderParser.ImageType type = parser.getType(toRestore);
                    if (type != UNKNOWN) {
                        return type;
                    }
                } finally {
                    // Reset runs in finally, so the next parser, and the caller after a match,
                    // start from the marked position even if a parser throws.
                    toRestore.reset();
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Returns the orientation for the image from its EXIF header.
     *
     * @param parsers       A list of {@link ImageHeaderParser}s able to parse the image orientation
     *                      from the <code>is</code>.
     * @param is            The InputStream over the image data with which to read the orientation from EXIF
     *                      header.
     * @param byteArrayPool Pool used to buffer streams that do not support mark.
     * @return an integer corresponding to the rotation angle of the image.
     */
    public static int b(List<ImageHeaderParser> parsers, final InputStream is, final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            // -1 means the orientation is unknown. It is also the parsers' value for "not found".
            return -1;
        } else {
            InputStream toRestore = is;
            if (!is.markSupported()) {
                toRestore = new RecyclableBufferedInputStream(is, byteArrayPool);
            }
            final int MARK_LIMIT = 5 * 1024 * 1024;
            // Same mark and reset scheme as the type lookup: each parser reads from the start of
            // the header.
            toRestore.mark(MARK_LIMIT);
            for (int i = 0, size = parsers.size(); i < size; i++) {
                ImageHeaderParser parser = parsers.get(i);
                try {
                    int orientation = parser.getOrientation(toRestore, byteArrayPool);
                    // The first parser reporting a known orientation wins. Later parsers are not
                    // consulted.
                    if (orientation != -1) {
                        return orientation;
                    }
                } finally {
                    toRestore.reset();
                }
            }

            return -1;
        }
    }
}
