/*
 * Composes the slice bitmaps of one frame into a single full-size ARGB_8888 bitmap. render takes
 * the lock and makes sure the cached bitmap and its canvas match the frame's width and height.
 * drawSlices then paints each non-null slice at its grid offset, and getBitmap hands out the
 * composed result.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.log.L;

import java.util.concurrent.locks.ReentrantLock;

public class ContentBitmapCache {

    /**
     * Serializes render calls, so one frame never paints while another is replacing the bitmap and
     * canvas.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private Bitmap bitmap;
    private Canvas canvas;

    public void render(ContentFrame frame,  Bitmap[][] bitmapMatrix) {
        lock.lock();
        try {
            if (null == bitmap) {
                bitmap = Bitmap.createBitmap(frame.getMetadata().getWidth(), frame.getMetadata().getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            } else if (bitmap.getWidth() != frame.getMetadata().getWidth()
                    || bitmap.getHeight() != frame.getMetadata().getHeight()) {
                // When the size changes, the old bitmap is recycled and replaced together with its
                // canvas, so nothing from earlier frames survives the change.
                bitmap.recycle();
                L.i("old [" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] --> new " + " [" + frame.getMetadata().getWidth() + "x"
                                    + frame.getMetadata().getHeight() + "]");
                bitmap = Bitmap.createBitmap(frame.getMetadata().getWidth(), frame.getMetadata().getHeight(),
                                             Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            }
            drawSlices(frame, bitmapMatrix);
        } finally {
            lock.unlock();
        }
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    private void drawSlices(ContentFrame frame, Bitmap[][] bitmapMatrix) {

        // Here "rows" counts slices across and "columns" counts slices down, both rounded up.
        // Width 1000 with slice width 256 gives (1000+255)/256 = 4, and height 600 with slice
        // height 256 gives 3.
        int rows = (frame.getMetadata().getWidth() + frame.getMetadata().getSliceWidth() - 1)
                        / frame.getMetadata().getSliceWidth();
        int columns = (frame.getMetadata().getHeight() + frame.getMetadata().getSliceHeight() - 1)
                        / frame.getMetadata().getSliceHeight();
        // The outer loop walks down the image and the inner loop walks across, matching the
        // [row][column] grid from SliceBitmapManager. With 256-pixel slices, cell [1][2] lands at
        // x=512, y=256.
        for (int row = 0; row < columns; row++) {
            for (int column = 0; column < rows; column++) {
                if (bitmapMatrix[row][column] != null) {
                    canvas.drawBitmap(bitmapMatrix[row][column], column * frame.getMetadata().getSliceWidth(), row
                                                                 * frame.getMetadata().getSliceHeight(), null);
                }
            }
        }
    }

}
