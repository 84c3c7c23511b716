package com.garlevo.spendfunlife.utils;

import android.graphics.Bitmap;

import java.nio.charset.Charset;

/** QR code bitmaps: a small QR encoder (byte mode, versions 1-10, levels L/M/Q/H, ISO 18004). */
public final class CodeCreator {

    // Per version 1-10: error-correction codewords per block and number of blocks, rows L, M, Q, H.
    private static final int[][] EC_PER_BLOCK = {
            {7, 10, 15, 20, 26, 18, 20, 24, 30, 18},
            {10, 16, 26, 18, 24, 16, 18, 22, 22, 26},
            {13, 22, 18, 26, 18, 24, 18, 22, 20, 24},
            {17, 28, 22, 16, 22, 28, 26, 26, 24, 28}};
    private static final int[][] BLOCKS = {
            {1, 1, 1, 1, 1, 2, 2, 2, 2, 4},
            {1, 1, 1, 2, 2, 4, 4, 4, 5, 5},
            {1, 1, 2, 2, 4, 4, 6, 6, 8, 8},
            {1, 1, 2, 4, 4, 4, 5, 6, 8, 8}};
    // Format-info bits of L, M, Q, H.
    private static final int[] FORMAT_BITS = {1, 0, 3, 2};

    private int mSize;
    private boolean[][] mDark;
    private boolean[][] mFunction;

    private CodeCreator() {}

    /**
     * @param errorCorrection "L", "M", "Q" or "H" (null: M)
     * @param margin quiet zone in modules (null: 4)
     * @return the code drawn centred in width x height, or null if the content is empty or too long
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String charset,
                                            String errorCorrection, String margin, int colorBlack, int colorWhite) {
        boolean[][] modules = width <= 0 || height <= 0 ? null : createQRCodeModules(content, charset, errorCorrection);
        if (modules == null) {
            return null;
        }
        int quiet = 4;
        try {
            quiet = Math.max(0, Integer.parseInt(margin.trim()));
        } catch (RuntimeException ignored) {
            // keep the standard quiet zone
        }
        int size = modules.length;
        int total = size + 2 * quiet;
        int scale = Math.max(1, Math.min(width, height) / total);
        int left = (width - total * scale) / 2 + quiet * scale;
        int top = (height - total * scale) / 2 + quiet * scale;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = Math.floorDiv(x - left, scale);
                int my = Math.floorDiv(y - top, scale);
                boolean dark = mx >= 0 && my >= 0 && mx < size && my < size && modules[my][mx];
                pixels[y * width + x] = dark ? colorBlack : colorWhite;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The modules (true: dark) row by row, without the quiet zone; null if the content is empty or too long. */
    public static boolean[][] createQRCodeModules(String content, String charset, String errorCorrection) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        int level = errorCorrection == null ? 1 : Math.max(0, "LMQH".indexOf(errorCorrection.trim().toUpperCase()));
        CodeCreator qr = new CodeCreator();
        return qr.encode(content.getBytes(Charset.forName(charset == null ? "UTF-8" : charset)), level) ? qr.mDark : null;
    }

    private boolean encode(byte[] data, int level) {
        int version = 1;
        int dataCodewords;
        while (true) {
            dataCodewords = rawCodewords(version) - EC_PER_BLOCK[level][version - 1] * BLOCKS[level][version - 1];
            if (4 + (version < 10 ? 8 : 16) + data.length * 8 <= dataCodewords * 8) {
                break;
            }
            if (++version > 10) {
                return false;
            }
        }
        // Data bits: byte mode, count, bytes, terminator, then pad bytes.
        byte[] codewords = new byte[dataCodewords];
        int[] pos = {0};
        putBits(codewords, pos, 4, 4);
        putBits(codewords, pos, data.length, version < 10 ? 8 : 16);
        for (byte b : data) {
            putBits(codewords, pos, b & 0xFF, 8);
        }
        putBits(codewords, pos, 0, Math.min(4, dataCodewords * 8 - pos[0]));
        for (int i = (pos[0] + 7) / 8, pad = 0xEC; i < dataCodewords; i++, pad ^= 0xEC ^ 0x11) {
            codewords[i] = (byte) pad;
        }
        byte[] all = addErrorCorrection(codewords, version, level);

        mSize = version * 4 + 17;
        mDark = new boolean[mSize][mSize];
        mFunction = new boolean[mSize][mSize];
        drawFunctionPatterns(version);
        drawCodewords(all);
        int bestMask = 0;
        int bestPenalty = Integer.MAX_VALUE;
        for (int mask = 0; mask < 8; mask++) {
            applyMask(mask);
            drawFormat(level, mask);
            int p = penalty();
            if (p < bestPenalty) {
                bestPenalty = p;
                bestMask = mask;
            }
            applyMask(mask);
        }
        applyMask(bestMask);
        drawFormat(level, bestMask);
        return true;
    }

    private static int rawCodewords(int version) {
        int bits = (16 * version + 128) * version + 64;
        if (version >= 2) {
            int n = version / 7 + 2;
            bits -= (25 * n - 10) * n - 55;
            if (version >= 7) {
                bits -= 36;
            }
        }
        return bits / 8;
    }

    private static void putBits(byte[] out, int[] pos, int value, int count) {
        for (int i = count - 1; i >= 0; i--, pos[0]++) {
            if (((value >>> i) & 1) != 0) {
                out[pos[0] >>> 3] |= (byte) (0x80 >>> (pos[0] & 7));
            }
        }
    }

    /** Splits the data into blocks, appends Reed-Solomon codewords and interleaves them. */
    private static byte[] addErrorCorrection(byte[] data, int version, int level) {
        int blocks = BLOCKS[level][version - 1];
        int ecLen = EC_PER_BLOCK[level][version - 1];
        int raw = rawCodewords(version);
        int shortBlocks = blocks - raw % blocks;
        int shortLen = raw / blocks;
        byte[] generator = rsGenerator(ecLen);
        byte[][] parts = new byte[blocks][];
        for (int b = 0, k = 0; b < blocks; b++) {
            int dataLen = shortLen - ecLen + (b < shortBlocks ? 0 : 1);
            byte[] block = new byte[dataLen + ecLen];
            System.arraycopy(data, k, block, 0, dataLen);
            k += dataLen;
            // Polynomial remainder of data * x^ecLen by the generator.
            byte[] rem = new byte[ecLen];
            for (int i = 0; i < dataLen; i++) {
                int factor = (block[i] ^ rem[0]) & 0xFF;
                System.arraycopy(rem, 1, rem, 0, ecLen - 1);
                rem[ecLen - 1] = 0;
                for (int j = 0; j < ecLen; j++) {
                    rem[j] ^= gfMul(generator[j] & 0xFF, factor);
                }
            }
            System.arraycopy(rem, 0, block, dataLen, ecLen);
            parts[b] = block;
        }
        byte[] out = new byte[raw];
        int k = 0;
        for (int i = 0; i <= shortLen; i++) {
            for (int b = 0; b < blocks; b++) {
                // Short blocks have no codeword at the last data index.
                if (i != shortLen - ecLen || b >= shortBlocks) {
                    out[k++] = parts[b][i - (i > shortLen - ecLen && b < shortBlocks ? 1 : 0)];
                }
            }
        }
        return out;
    }

    /** Coefficients (highest power first, leading 1 dropped) of prod(x - a^i), i < degree. */
    private static byte[] rsGenerator(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) gfMul(result[j] & 0xFF, root);
                if (j + 1 < degree) {
                    result[j] ^= result[j + 1];
                }
            }
            root = gfMul(root, 2);
        }
        return result;
    }

    private static int gfMul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private void set(int x, int y, boolean dark) {
        mDark[y][x] = dark;
        mFunction[y][x] = true;
    }

    private void drawFunctionPatterns(int version) {
        for (int i = 0; i < mSize; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        drawFinder(3, 3);
        drawFinder(mSize - 4, 3);
        drawFinder(3, mSize - 4);
        if (version >= 2) {
            int[] p = version < 7 ? new int[]{6, 4 * version + 10} : new int[]{6, 2 * version + 8, 4 * version + 10};
            for (int a : p) {
                for (int b : p) {
                    // Skip the three places taken by finder patterns.
                    if (!(a == 6 && b == 6) && !(a == 6 && b == p[p.length - 1]) && !(a == p[p.length - 1] && b == 6)) {
                        for (int dy = -2; dy <= 2; dy++) {
                            for (int dx = -2; dx <= 2; dx++) {
                                set(a + dx, b + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                            }
                        }
                    }
                }
            }
        }
        drawFormat(0, 0); // reserves the format areas; the real bits are drawn per mask
        if (version >= 7) {
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                int a = mSize - 11 + i % 3;
                int b = i / 3;
                set(a, b, bit);
                set(b, a, bit);
            }
        }
    }

    private void drawFinder(int cx, int cy) {
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int x = cx + dx;
                int y = cy + dy;
                int d = Math.max(Math.abs(dx), Math.abs(dy));
                if (x >= 0 && x < mSize && y >= 0 && y < mSize) {
                    set(x, y, d != 2 && d != 4);
                }
            }
        }
    }

    private void drawFormat(int level, int mask) {
        int data = FORMAT_BITS[level] << 3 | mask;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i < 15; i++) {
            boolean bit = ((bits >>> i) & 1) != 0;
            // First copy around the top-left finder.
            if (i < 6) {
                set(8, i, bit);
            } else if (i < 8) {
                set(8, i + 1, bit);
            } else if (i == 8) {
                set(7, 8, bit);
            } else {
                set(14 - i, 8, bit);
            }
            // Second copy split between the other two finders.
            if (i < 8) {
                set(mSize - 1 - i, 8, bit);
            } else {
                set(8, mSize - 15 + i, bit);
            }
        }
        set(8, mSize - 8, true);
    }

    /** Zigzag placement of the codewords in column pairs from the bottom right. */
    private void drawCodewords(byte[] data) {
        int i = 0;
        for (int right = mSize - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            boolean upward = ((right + 1) & 2) == 0;
            for (int vert = 0; vert < mSize; vert++) {
                int y = upward ? mSize - 1 - vert : vert;
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    if (!mFunction[y][x] && i < data.length * 8) {
                        mDark[y][x] = ((data[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
            }
        }
    }

    /** XORs the mask onto the data modules (applying it twice undoes it). */
    private void applyMask(int mask) {
        for (int y = 0; y < mSize; y++) {
            for (int x = 0; x < mSize; x++) {
                boolean invert;
                switch (mask) {
                    case 0: invert = (x + y) % 2 == 0; break;
                    case 1: invert = y % 2 == 0; break;
                    case 2: invert = x % 3 == 0; break;
                    case 3: invert = (x + y) % 3 == 0; break;
                    case 4: invert = (x / 3 + y / 2) % 2 == 0; break;
                    case 5: invert = x * y % 2 + x * y % 3 == 0; break;
                    case 6: invert = (x * y % 2 + x * y % 3) % 2 == 0; break;
                    default: invert = ((x + y) % 2 + x * y % 3) % 2 == 0; break;
                }
                if (invert && !mFunction[y][x]) {
                    mDark[y][x] = !mDark[y][x];
                }
            }
        }
    }

    /** The standard mask penalty: runs, 2x2 blocks, finder-like patterns and dark balance. */
    private int penalty() {
        int result = 0;
        int dark = 0;
        for (int pass = 0; pass < 2; pass++) {
            for (int a = 0; a < mSize; a++) {
                int run = 0;
                boolean last = false;
                int pattern = 0;
                for (int b = 0; b < mSize; b++) {
                    boolean m = pass == 0 ? mDark[a][b] : mDark[b][a];
                    if (b > 0 && m == last) {
                        run++;
                        if (run == 5) {
                            result += 3;
                        } else if (run > 5) {
                            result++;
                        }
                    } else {
                        run = 1;
                        last = m;
                    }
                    // 1:1:3:1:1 with four light modules on one side (11 bits window).
                    pattern = ((pattern << 1) | (m ? 1 : 0)) & 0x7FF;
                    if (b >= 10 && (pattern == 0x05D || pattern == 0x5D0)) {
                        result += 40;
                    }
                    if (pass == 0) {
                        dark += m ? 1 : 0;
                        if (a > 0 && b > 0 && m == mDark[a - 1][b] && m == mDark[a][b - 1] && m == mDark[a - 1][b - 1]) {
                            result += 3;
                        }
                    }
                }
            }
        }
        int total = mSize * mSize;
        return result + Math.abs(dark * 20 - total * 10) / total * 10;
    }
}
