/*
 * Blurs a bitmap with a two-pass stack blur of radius 25 on a mutable copy, leaving the input
 * untouched. The first pass slides a 51-sample window along each row and writes blurred red, green
 * and blue values into three side arrays. The second pass slides the same window down each column
 * of those arrays and writes the result back into the pixel buffer, keeping each pixel's alpha.
 * Within a window, samples get triangular weights 26 - |offset|, which sum to 676, so one table
 * lookup turns a weighted sum into the average.
 */
package app.device.util;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class FastBlur {

    /**
     * Returns a blurred mutable copy of the bitmap (stack blur, radius 25), or null for a null bitmap.
     */
    public static Bitmap blur(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The blur works on a mutable copy so the caller's bitmap keeps its pixels and setPixels
        // can write the result.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);

        int width = copy.getWidth();
        int height = copy.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int[] reds = new int[size];
        int[] greens = new int[size];
        int[] blues = new int[size];
        // Caches the clamped index of the sample entering the window, per column in the row pass
        // and per row in the column pass. It is filled on the first row or column and reused after
        // that, so it needs the larger of the two dimensions.
        int[] edges = new int[Math.max(width, height)];
        // lookup table that divides a weighted channel sum by 676 (26 * 26)
        int[] divide = new int[173056];
        for (int i = 0; i < 173056; i++) {
            divide[i] = i / 676;
        }
        // Ring buffer of 51 = 2 * 25 + 1 window samples, each holding red, green and blue.
        int[][] stack = (int[][]) Array.newInstance(int.class, 51, 3);
        int index = 0;
        int rowStart = 0;
        for (int y = 0; y < height; y++) {
            int blueInSum = 0;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            int blueOutSum = 0;
            int greenOutSum = 0;
            int redOutSum = 0;
            int greenInSum = 0;
            int redInSum = 0;
            // Primes the window for a row, with offsets below 0 or past the row end clamped to the
            // first or last pixel. Offsets up to 0 go into the out sums (26 samples) and positive
            // offsets into the in sums (25 samples); these are what the weighted sum loses and
            // gains as the window moves.
            for (int offset = -25; offset <= 25; offset++) {
                int pixel = pixels[index + Math.min(widthMax, Math.max(offset, 0))];
                int[] entry = stack[offset + 25];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = 26 - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = 25;
            for (int x = 0; x < width; x++) {
                // The output is read before the window slides, so column x gets the window centred
                // on x.
                reds[index] = divide[redSum];
                greens[index] = divide[greenSum];
                blues[index] = divide[blueSum];
                // Sliding one step lowers the weight of every left-half sample by one, by
                // subtracting the out sum, and raises the right half by one, by adding the in sum
                // once it includes the incoming sample.
                int red = redSum - redOutSum;
                int green = greenSum - greenOutSum;
                int blue = blueSum - blueOutSum;
                // The slot 25 behind the pointer holds the oldest, leftmost sample. It leaves the
                // out sum and is reused for the incoming pixel; for example, with stackPointer 25
                // this is slot 0, primed with offset -25.
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                int redOut = redOutSum - entry[0];
                int greenOut = greenOutSum - entry[1];
                int blueOut = blueOutSum - entry[2];
                if (y == 0) {
                    // The incoming sample is 26 pixels right of x, clamped to the last column;
                    // with width 100 and x 80 that is min(106, 99) = 99.
                    edges[x] = Math.min(x + 25 + 1, widthMax);
                }
                int pixel = pixels[rowStart + edges[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int redIn = redInSum + entry[0];
                int greenIn = greenInSum + entry[1];
                int blueIn = blueInSum + entry[2];
                redSum = red + redIn;
                greenSum = green + greenIn;
                blueSum = blue + blueIn;
                stackPointer++;
                stackPointer %= 51;
                // After advancing, the slot under the pointer is the sample now at the centre, so
                // it moves from the in half to the out half.
                int[] next = stack[stackPointer % 51];
                redOutSum = redOut + next[0];
                greenOutSum = greenOut + next[1];
                blueOutSum = blueOut + next[2];
                redInSum = redIn - next[0];
                greenInSum = greenIn - next[1];
                blueInSum = blueIn - next[2];
                index++;
            }
            rowStart += width;
        }
        for (int x = 0; x < width; x++) {
            // The column pass reads the row-blurred channels. rowOffset starts 25 rows above the
            // top, and max(0, rowOffset) clamps those samples to row 0.
            int rowOffset = width * -25;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            int blueInSum = 0;
            int blueOutSum = 0;
            int greenOutSum = 0;
            int redOutSum = 0;
            int greenInSum = 0;
            int redInSum = 0;
            for (int offset = -25; offset <= 25; offset++) {
                int position = Math.max(0, rowOffset) + x;
                int[] entry = stack[offset + 25];
                entry[0] = reds[position];
                entry[1] = greens[position];
                entry[2] = blues[position];
                int weight = 26 - Math.abs(offset);
                redSum += reds[position] * weight;
                greenSum += greens[position] * weight;
                blueSum += blues[position] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // Advancing stops at the last row so samples past the bottom clamp to it. With
                // height 10, rowOffset advances through offset 8 and then stays at row 9 for
                // offsets 9 to 25.
                if (offset < heightMax) {
                    rowOffset += width;
                }
            }
            int position = x;
            int stackPointer = 25;
            for (int y = 0; y < height; y++) {
                // Masking with ~0xffffff keeps the alpha byte and replaces red, green and blue
                // with the averaged channels.
                pixels[position] = pixels[position] & ~0xffffff | divide[redSum] << 16 | divide[greenSum] << 8 | divide[blueSum];
                int red = redSum - redOutSum;
                int green = greenSum - greenOutSum;
                int blue = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                int redOut = redOutSum - entry[0];
                int greenOut = greenOutSum - entry[1];
                int blueOut = blueOutSum - entry[2];
                if (x == 0) {
                    // Stores the row start of the incoming sample, y + 26 clamped to the last row,
                    // so the source index only has to add x.
                    edges[y] = Math.min(y + 26, heightMax) * width;
                }
                int source = edges[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int redIn = redInSum + entry[0];
                int greenIn = greenInSum + entry[1];
                int blueIn = blueInSum + entry[2];
                redSum = red + redIn;
                greenSum = green + greenIn;
                blueSum = blue + blueIn;
                stackPointer++;
                stackPointer %= 51;
                int[] next = stack[stackPointer];
                redOutSum = redOut + next[0];
                greenOutSum = greenOut + next[1];
                blueOutSum = blueOut + next[2];
                redInSum = redIn - next[0];
                greenInSum = greenIn - next[1];
                blueInSum = blueIn - next[2];
                position += width;
            }
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }
}
