/*
 * Maps each character on its own, so the result has the same length as the input. Characters below
 * 0x80, characters that don't encode to two GB2312 bytes and codes outside the table's range come
 * back unchanged.
 */
package com.evnotra.nurse.utils;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into pinyin letters for sorting: each Chinese character (GB2312 level 1)
 * becomes the upper-case initial of its reading; other characters are kept as they are.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private static final Charset GB2312 = Charset.forName("GB2312");
    // GB2312 codes where each initial letter starts (level-1 characters are sorted by pinyin)
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            sb.append(initial(c));
        }
        return sb.toString();
    }

    private char initial(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] b = String.valueOf(c).getBytes(GB2312);
        if (b.length != 2) {
            return c;
        }
        // The two bytes form one code, with the first byte high.
        int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        if (code < STARTS[0] || code >= STARTS[STARTS.length - 1]) {
            return c;
        }
        // The scan runs from the highest start downward, so the first start not above the code
        // wins. A code equal to STARTS[2] gives LETTERS[2], 'C'. The last STARTS entry is only the
        // upper bound, so LETTERS has one entry fewer.
        for (int i = LETTERS.length - 1; i >= 0; i--) {
            if (code >= STARTS[i]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
