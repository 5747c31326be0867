/*
 * Reports total and free byte counts for the data partition, external storage and the download
 * cache through StatFs, and formats a byte count as short text with a unit. Each size is the block
 * count multiplied by the block size. The external queries return -1 when
 * isExternalStorageAvailable is false, and getAvailableSpace falls back to the data partition in
 * that case.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

import app.StringDecoder;

public class StorageUtils {

    public static long getTotalDataSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // The int results of the StatFs getters are widened to long before multiplying, so the
        // product does not overflow int.
        return totalBlocks * blockSize;
    }

    public static String formatSize(long size) {
        String suffix = null;

        if (size > 0) {
            // Holds five units indexed by digitGroups; index 0 is the unscaled unit.
            String[] units = new String[]{
                    StringDecoder.decode(new byte[]{-20}, new byte[]{-82, 79}),
                    StringDecoder.decode(new byte[]{122, 25}, new byte[]{49, 91}),
                    StringDecoder.decode(new byte[]{35, -43}, new byte[]{110, -105}),
                    StringDecoder.decode(new byte[]{23, 24}, new byte[]{80, 90}),
                    StringDecoder.decode(new byte[]{-84, -21}, new byte[]{-8, -87})
            };

            // Counts the whole steps of 1024 in size, so 1500 gives 1 and 2000000 gives 2. The
            // result must stay below 5 (size under 1024^5) to index into the five units.
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

            // Divides by 1024^digitGroups and formats the result with the decoded pattern; for
            // example, 1536 gives digitGroups 1 and a scaled value of 1.5 before the unit is
            // appended.
            return new DecimalFormat(StringDecoder.decode(new byte[]{121, -54, 121, -59, 106, -56, 121, -59}, new byte[]{90, -26})).format(size / Math.pow(1024, digitGroups)) + units[digitGroups];
        } else {
            // Zero and negative sizes, including the -1 from unavailable external storage, skip
            // scaling and return this fixed text.
            suffix = StringDecoder.decode(new byte[]{-123, -28}, new byte[]{-75, -90});
        }

        return suffix;
    }

    public static long getAvailableDataSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static long getAvailableExternalSpace() {
        if (!isExternalStorageAvailable()) {
            return -1;
        }

        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Storage counts as available only when the state equals the decoded constant; any other
        // state, including null, gives false.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    public static long getTotalExternalSpace() {
        if (!isExternalStorageAvailable()) {
            return -1;
        }
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stat = new StatFs(path);

        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        return totalBlocks * blockSize;
    }

    public static boolean isSpaceEnough(long spaceAllocation) {
        long spaceCapacity = getAvailableExternalSpace();
        // Gives false when external storage is unavailable (-1) or reports no free space. The
        // request must be strictly smaller than the free bytes, so an exact fit fails.
        return spaceCapacity > 0 && spaceAllocation < spaceCapacity;
    }

    public static long getAvailableDownloadCacheSpace() {
        File path = Environment.getDownloadCacheDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * ctx is not used; the result depends only on whether external storage is available, falling
     * back to the data partition when it is not.
     */
    public static long getAvailableSpace(Context ctx) {
        if (isExternalStorageAvailable()) {
            String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs stat = new StatFs(extPath);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();

            return availableBlocks * blockSize;
        } else {
            return getAvailableInternalSpace();
        }
    }

    public static long getAvailableInternalSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

}
