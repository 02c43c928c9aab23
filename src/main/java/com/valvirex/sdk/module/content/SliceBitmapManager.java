/*
 * Keeps a grid of reusable slice bitmaps sized from the frame metadata and decodes each frame's
 * JPEG slices into it. decodeSlices rebuilds the grid when the frame geometry changes, then
 * decodes every named slice into its cell. checkValid then confirms that the geometry is positive
 * and every cell is filled. The grid goes to callers by reference and is reused across frames.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.util.logging.Logger;

public class SliceBitmapManager {
    private static final Logger LOG = Logger.getLogger("SliceBitmapMgr");
    /**
     * Geometry of the current grid; decodeSlices compares each frame against these values to
     * decide whether to rebuild.
     */
    private int rows = 0;
    private int columns = 0;
    private int width = 0;
    private int height = 0;
    private int sliceWidth = 0;
    private int sliceHeight = 0;

    /**
     * Indexed [row][column]. It stays null until a valid geometry is allocated, and becomes null
     * again after recycleAll.
     */
    private Bitmap[][] bitmapMatrix = null;

    public Bitmap[][] getBitmapMatrix() {
        return bitmapMatrix;
    }

    public boolean decodeSlices(ContentFrame frame) {

        // Any change in image size or slice size recycles every bitmap and builds a new grid.
        if (width != frame.getMetadata().getWidth() || height != frame.getMetadata().getHeight()
            || sliceWidth != frame.getMetadata().getSliceWidth() || sliceHeight != frame.getMetadata().getSliceHeight()) {

            reallocate(frame);
        }
        ByteArrayInputStream in = null;
        try {
            for (Integer index : frame.getMetadata().getSliceNames().keySet()) {

                String sliceName = frame.getMetadata().getSliceNames().get(index);
                if (sliceName == null) {
                    return false;
                }

                byte[] encodedSlice = frame.getData().get(sliceName);
                if (encodedSlice == null) {
                    return false;
                }
                // Slice indexes run row by row, so with 4 columns index 5 goes to row 1, column 1.
                // A zero column count or a null grid throws here or just below, and the catch
                // turns that into false.
                int rx = index / columns;
                int ry = index % columns;
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // The first pass reads only the JPEG bounds, so the cell's bitmap can be created
                // or replaced at the exact decoded size.
                opt.inJustDecodeBounds = true;
                in = new ByteArrayInputStream(encodedSlice);
                BitmapFactory.decodeStream(in, null, opt);

                if (bitmapMatrix[rx][ry] == null) {
                    bitmapMatrix[rx][ry] = Bitmap.createBitmap(opt.outWidth, opt.outHeight, Bitmap.Config.ARGB_8888);
                } else if (bitmapMatrix[rx][ry].getWidth() != opt.outWidth
                           || bitmapMatrix[rx][ry].getHeight() != opt.outHeight) {
                    bitmapMatrix[rx][ry].recycle();
                    bitmapMatrix[rx][ry] = Bitmap.createBitmap(opt.outWidth, opt.outHeight, Bitmap.Config.ARGB_8888);
                }
                in = new ByteArrayInputStream(encodedSlice);
                opt = new BitmapFactory.Options();
                // The second pass decodes into that bitmap through inBitmap, so a slice of
                // unchanged size reuses its memory.
                opt.inBitmap = bitmapMatrix[rx][ry];
                opt.inMutable = true;
                opt.inSampleSize = 1;
                bitmapMatrix[rx][ry] = BitmapFactory.decodeStream(in, null, opt);
            }
        } catch (Exception e) {
            // On any decoding error the whole grid is recycled and cleared, and the frame is
            // rejected.
            e.printStackTrace();
            recycleAll();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Fails on a non-positive geometry, a null grid or any empty cell. Cells left from an earlier
     * frame of the same geometry count as filled.
     */
    public boolean checkValid() {

        if (rows <= 0 || columns <= 0 || width <= 0 || height <= 0 || sliceHeight <= 0 || sliceWidth <= 0) {
            LOG.warning("checkValid false row " + rows + " mColumn " + columns + " mWidth " + width + " mHeight " + height
                        + " mSliceHeight " + sliceHeight + " mSliceWidth " + sliceWidth);
            return false;
        }
        if (bitmapMatrix != null) {
            for (int m = 0; m < rows; m++) {
                for (int n = 0; n < columns; n++) {
                    if (bitmapMatrix[m][n] == null) {
                        LOG.warning("checkValid false mMatrix[" + m + "][" + n + "]  is null");
                        return false;
                    }
                }
            }
            return true;
        } else {
            LOG.warning("checkValid false mMatrix is null");
        }
        return false;
    }

    private void recycleAll() {

        if (bitmapMatrix != null) {
            for (int m = 0; m < rows; m++) {
                for (int n = 0; n < columns; n++) {
                    if (bitmapMatrix[m][n] != null) {
                        bitmapMatrix[m][n].recycle();
                    }
                }
            }
        }
        bitmapMatrix = null;
    }

    /**
     * Counts are rounded up: width 1000 with slice width 256 gives 4 columns, and height 600 with
     * slice height 256 gives 3 rows. A zero slice size gives a zero count, and the grid is
     * allocated only when all six values are positive.
     */
    private void reallocate(ContentFrame frame) {

        recycleAll();

        width = frame.getMetadata().getWidth();
        height = frame.getMetadata().getHeight();
        sliceWidth = frame.getMetadata().getSliceWidth();
        sliceHeight = frame.getMetadata().getSliceHeight();

        if (sliceWidth != 0) {
            columns = (width + sliceWidth - 1) / sliceWidth;
        } else {
            columns = 0;
        }
        if (sliceHeight != 0) {
            rows = (height + sliceHeight - 1) / sliceHeight;
        } else {
            rows = 0;
        }

        if (rows > 0 && columns > 0 && width > 0 && height > 0 && sliceHeight > 0 && sliceWidth > 0){

            int[] ss = {rows, columns};
            // Array.newInstance with two dimensions builds a Bitmap[rows][columns] filled with
            // nulls.
            bitmapMatrix = (Bitmap[][]) Array.newInstance(Bitmap.class, ss);
        }
    }

}
