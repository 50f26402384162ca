/*
 * Strips the text matched by EMOJI_PATTERN from what is entered into a field that uses this
 * InputFilter. filter first asks needFilter whether the source holds any match; if it holds none,
 * the source is passed back untouched. Otherwise filter walks start..end, tests each char alone
 * and then each two-char pair with isEmoji, and copies only the runs between matches into a new
 * builder.
 */
package com.evnotra.nurse.utils.editfilter;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiFilter implements InputFilter {

    /**
     * needFilter searches this pattern for a match anywhere, while isEmoji needs the whole tested
     * text to match a single alternative.
     */
    public static final Pattern EMOJI_PATTERN = Pattern.compile("(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|" +
            "[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|" +
            "[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|" +
            "[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|" +
            "[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|" +
            "[#*0-9]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|" +
            "[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|" +
            "[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|" +
            "[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|" +
            "[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|" +
            "[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (needFilter(source)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // sourceIndex marks where the current run of kept chars begins; each match appends the
            // run before it and moves sourceIndex past the match.
            int sourceIndex = start;
            for (int i = start; i < end; i++) {
                if (isEmoji(String.valueOf(source.charAt(i)))) {
                    if (i != sourceIndex) {
                        ssb.append(source.subSequence(sourceIndex, i));
                    }
                    sourceIndex = i + 1;
                    continue;
                }
                // 两个字符组成的emoji(代理对)
                if (i+1 < end &&  isEmoji( source.subSequence(i, i+2))) {
                    if (i != sourceIndex) {
                        ssb.append(source.subSequence(sourceIndex, i));
                    }
                    sourceIndex = i + 2;
                    // Also skips the second char of the pair. Example: in "aXYb" with XY a
                    // matching pair, i=1 appends "a", sourceIndex becomes 3, the loop ends at i=3,
                    // and the flush below adds "b", giving "ab".
                    i++;
                    continue;
                }
            }
            // Copies the run after the last match; without this step any text after the final
            // emoji would be lost.
            if (sourceIndex < end) {
                ssb.append(source.subSequence(sourceIndex, end));
            }
            return ssb;
        } else {
            return source;
        }
    }

    /**
     * find scans the whole source, not only start..end, so a match outside the inserted range
     * still sends the input through the copy loop.
     */
    private boolean needFilter(CharSequence source) {
        Matcher emoji = EMOJI_PATTERN.matcher(source);
        return emoji.find();
    }

    private boolean isEmoji(CharSequence source) {
        Matcher emoji = EMOJI_PATTERN.matcher(source);
        return emoji.matches();
    }
}
