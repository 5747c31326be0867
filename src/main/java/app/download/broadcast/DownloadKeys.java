/*
 * Holds the static constants the download DAO relies on: the content Uri every DownloadDao call
 * targets, and a string formatted from a decoded template and decoded names. Every field is a
 * static final, so each decode runs once, when the class loads.
 */
package app.download.broadcast;

import android.net.Uri;

import app.StringDecoder;

public class DownloadKeys {
    public static final String stringConst01 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String stringConst02 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String stringConst03 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String stringConst04 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String stringConst05 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String stringConst06 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String stringConst07 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String stringConst08 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String stringConst09 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String stringConst10 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String stringConst11 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String stringConst12 = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * The scheme, authority and path are decoded separately and assembled with Uri.Builder. Every
     * query, insert and delete in DownloadDao uses this Uri, so changing any part of it changes
     * where all of them go.
     */
    public static final Uri contentUri = new Uri.Builder()
            .scheme(StringDecoder.decode(new byte[]{103, 96, 106, 123, 97, 97, 112}, new byte[]{4, 15}))
            .authority(StringDecoder.decode(new byte[]{47, -74, 33, -9, 62, -72, 32, -85, 37, -81, 37, -72, 98, -67, 45, -73, 39, -68, 98, -67, 35, -82, 34, -75, 35, -72, 40}, new byte[]{76, -39}))
            .path(StringDecoder.decode(new byte[]{-27, 29, -10, 28, -19, 29, -32, 22}, new byte[]{-127, 114}))
            .build();

    /**
     * The first format argument uses the same encoded bytes as the Uri path above. The next
     * argument is a three-byte name used nowhere else here. The arguments after it use the same
     * encoded column names that DownloadDao reads and writes: url, file size, state, action, mime
     * type, hash, file name, tag, the save-time column and extra JSON, with the tag name given
     * again at the end. The arguments fill the template's placeholders in order, so reordering
     * them changes the result.
     */
    public static final String selectionTemplate = String.format(StringDecoder.decode(new byte[]{-9, 32, -15, 51, -32, 55, -108, 38, -11, 48, -8, 55, -108, 59, -14, 82, -6, 61, -32, 82, -15, 42, -3, 33, -32, 33, -108, 87, -57, 82, -100, 87, -57, 82, -3, 60, -32, 55, -13, 55, -26, 82, -28, 32, -3, 63, -11, 32, -19, 82, -1, 55, -19, 82, -11, 39, -32, 61, -3, 60, -9, 32, -15, 63, -15, 60, -32, 94, -108, 87, -57, 82, -32, 55, -20, 38, -104, 82, -111, 1, -108, 59, -6, 38, -15, 53, -15, 32, -104, 82, -111, 1, -108, 59, -6, 38, -15, 53, -15, 32, -104, 82, -111, 1, -108, 38, -15, 42, -32, 94, -108, 87, -57, 82, -32, 55, -20, 38, -104, 82, -111, 1, -108, 38, -15, 42, -32, 94, -108, 87, -57, 82, -32, 55, -20, 38, -104, 82, -111, 1, -108, 38, -15, 42, -32, 94, -108, 87, -57, 82, -3, 60, -32, 55, -13, 55, -26, 94, -108, 87, -57, 82, -32, 55, -20, 38, -104, 82, -31, 60, -3, 35, -31, 55, -100, 87, -57, 91, -99}, new byte[]{-76, 114}),
            StringDecoder.decode(new byte[]{-27, 29, -10, 28, -19, 29, -32, 22}, new byte[]{-127, 114}),
            StringDecoder.decode(new byte[]{-7, 59, -62}, new byte[]{-90, 82}),
            StringDecoder.decode(new byte[]{-12, 1, -19}, new byte[]{-127, 115}),
            StringDecoder.decode(new byte[]{-36, -104, -42, -108, -23, -104, -64, -108}, new byte[]{-70, -15}),
            StringDecoder.decode(new byte[]{-39, 62, -53, 62, -49}, new byte[]{-86, 74}),
            StringDecoder.decode(new byte[]{85, -120, 64, -126, 91, -123}, new byte[]{52, -21}),
            StringDecoder.decode(new byte[]{94, 122, 94, 118, 103, 106, 67, 118}, new byte[]{51, 19}),
            StringDecoder.decode(new byte[]{78, 116, 68, 120, 96, 124, 91, 117}, new byte[]{40, 29}),
            StringDecoder.decode(new byte[]{-66, 87, -76, 91, -106, 95, -75, 91}, new byte[]{-40, 62}),
            StringDecoder.decode(new byte[]{42, -6, 57}, new byte[]{94, -101}),
            StringDecoder.decode(new byte[]{5, 39, 28, 43}, new byte[]{113, 78}),
            StringDecoder.decode(new byte[]{96, -71, 113, -77, 100, -117, 118, -82, 107}, new byte[]{5, -63}),
            StringDecoder.decode(new byte[]{42, -6, 57}, new byte[]{94, -101}));

}
