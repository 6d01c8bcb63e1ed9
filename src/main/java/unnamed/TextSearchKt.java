/*
 * Character-sequence search and substring helpers. Each $default overload reads a bit mask in
 * which every set bit replaces one argument with its default, then forwards to the full method.
 * Case-sensitive String inputs take fast paths through String.indexOf and lastIndexOf, while
 * ignore-case or other CharSequence inputs fall back to the range-based indexOf, indexOfAny or
 * lastIndexOfAny scans built on CharMatching.charsEqual. The substringAfter helpers find a
 * delimiter this way and return the text after it, or a caller-given value when it is absent.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public abstract class TextSearchKt extends TextSearchJvm {
    /**
     * String values go through the four-argument indexOf and any other CharSequence through the
     * range search over the whole source; a non-negative index means found.
     */
    public static boolean contains(CharSequence source, CharSequence value, boolean ignoreCase) {
        if (value instanceof String)
            if (TextSearchKt.indexOf$default(source, (String) value, 0, ignoreCase, 2, null) >= 0)
                return true;
            else
                return false;
        else if (TextSearchKt.indexOf$default((CharSequence) source, (CharSequence) value, 0, ((CharSequence) source).length(), ignoreCase, false, 16, null) >= 0)
            return true;
        return false;
    }

    public static boolean contains$default(CharSequence source, CharSequence value, boolean ignoreCase, int mask, Object obj) {
        // Mask bit 2 resets ignoreCase to false.
        return TextSearchKt.contains(source, value, (mask & 2) != 0 ? false : ignoreCase);
    }

    public static int indexOf$default(CharSequence source, CharSequence value, int beginIndex, int endIndex, boolean ignoreCase, boolean last, int mask, Object obj) {
        return TextSearchKt.indexOf(source, value, beginIndex, endIndex, ignoreCase, (mask & 16) != 0 ? false : last);
    }

    public static final int indexOf(CharSequence source, char c, int beginIndex, boolean ignoreCase) {
        // Wraps the char in a one-element array so indexOfAny's loop can compare it through
        // CharMatching.charsEqual.
        if (ignoreCase || !(source instanceof String))
            return TextSearchKt.indexOfAny(source, new char[]{c}, beginIndex, ignoreCase);
        return ((String) source).indexOf(c, beginIndex);
    }

    public static final int lastIndex(CharSequence source) {
        return source.length() - 1;
    }

    public static final int indexOf(CharSequence source, String string, int beginIndex, boolean ignoreCase) {
        // The limit is the full length, so a forward search may try positions up to the length,
        // where only an empty needle can match.
        if (ignoreCase || !(source instanceof String))
            return TextSearchKt.indexOf$default(source, string, beginIndex, ((CharSequence) source).length(), ignoreCase, false, 16, null);
        return ((String) source).indexOf(string, beginIndex);
    }

    /**
     * Searches forward in [startIndex, limit], or backward from startIndex down to limit when last is set.
     */
    public static final int indexOf(CharSequence source, CharSequence charSequence, int startIndex, int limit, boolean ignoreCase, boolean last) {
        // Forward ranges clamp start to 0 and limit to the length; backward ranges clamp start to
        // the last index and limit to 0, with both bounds inclusive. Example: source "hello",
        // needle "lo", start 0, limit 5 gives range 0..5, and positions 0 to 3 are tried, matching
        // at 3.
        IntStepSpan intRange;
        if (!last) {
            intRange = new IntSpan(RangeUtils.coerceAtLeast(startIndex, 0), RangeUtils.coerceAtMost(limit, ((CharSequence) source).length()));
        } else {
            intRange = RangeUtils.downTo(RangeUtils.coerceAtMost(startIndex, TextSearchKt.lastIndex(source)), RangeUtils.coerceAtLeast(limit, 0));
        }
        // When both are Strings the TextSearchJvm comparison is used, otherwise the CharSequence
        // regionMatches below; either way the needle from offset 0 is compared with the source at
        // each candidate index.
        if ((source instanceof String) && (charSequence instanceof String)) {
            int count = intRange.getFirst();
            int end = intRange.getLast();
            int step = intRange.getStep();
            // An empty range, such as a start past the limit, skips the loop and falls through to
            // -1.
            if ((step > 0 && count <= end) || (step < 0 && end <= count)) {
                while (true) {
                    int index = count;
                    if (!TextSearchJvm.regionMatches((String) charSequence, 0, (String) source, index, ((String) charSequence).length(), ignoreCase)) {
                        if (index == end) break;
                        count += step;
                        continue;
                    } return index;
                } return -1;
            }
        } else {
            int count = intRange.getFirst();
            int end = intRange.getLast();
            int step = intRange.getStep();
            if ((step > 0 && count <= end) || (step < 0 && end <= count)) {
                while (true) {
                    int index = count;
                    if (!TextSearchKt.regionMatches(charSequence, 0, source, index, charSequence.length(), ignoreCase)) {
                        if (index == end) break;
                        count += step;
                        continue;
                    } return index;
                } return -1;
            }
        }
        return -1;
    }

    public static int indexOf$default(CharSequence source, String str, int beginIndex, boolean ignoreCase, int mask, Object obj) {
        // Bit 2 resets beginIndex to 0 and bit 4 resets ignoreCase to false; the substringAfter
        // helpers pass 6 to set both.
        if ((mask & 2) != 0)
            beginIndex = 0;
        if ((mask & 4) != 0)
            ignoreCase = false;
        return TextSearchKt.indexOf(source, str, beginIndex, ignoreCase);
    }

    public static int indexOf$default(CharSequence source, char c, int beginIndex, boolean ignoreCase, int mask, Object obj) {
        return TextSearchKt.indexOf(source, c, (mask & 2) != 0 ? 0 : beginIndex, (mask
                & 4) != 0 ? false : ignoreCase);
    }

    public static final int indexOfAny(CharSequence charSequence, char[] cArr, int i, boolean z) {
        // The fast path needs a case-sensitive search for exactly one char in a String; an empty
        // char array skips it, and the scan below then finds nothing and returns -1.
        if (!z && cArr.length == 1 && (charSequence instanceof String)) {
            char c = CharArrays.single(cArr);
            return ((String) charSequence).indexOf(c, i);
        }
        // At each position from the clamped start, every candidate char is tested, so the lowest
        // position matching any candidate wins.
        for (int count = RangeUtils.coerceAtLeast(i, 0); count <= TextSearchKt.lastIndex(charSequence); count++) {
            char c2 = charSequence.charAt(count);

            int idx = 0;
            while (true) {
                if (idx >= cArr.length)
                    break;
                char element = cArr[idx];
                idx++;
                if (CharMatching.charsEqual(element, c2, z))
                    return count;
            }
        }
        return -1;
    }

    public static final int lastIndexOf(CharSequence source, char c, int beginIndex, boolean ignoreCase) {
        if (ignoreCase || !(source instanceof String))
            return TextSearchKt.lastIndexOfAny(source, new char[]{c}, beginIndex, ignoreCase);
        return ((String) source).lastIndexOf(c, beginIndex);
    }

    public static boolean isBlank(CharSequence source) {
        // An empty sequence has no non-whitespace char and so counts as blank.
        for (int i = 0; i < source.length(); i++) {
            if (!CharClassifier.isWhitespace(source.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static int lastIndexOf$default(CharSequence source, char c, int beginIndex, boolean ignoreCase, int mask, Object obj) {
        // Bit 2 swaps beginIndex for the last index, so the search covers the whole string from
        // its end.
        if ((mask & 2) != 0)
            beginIndex = TextSearchKt.lastIndex(source);
        if ((mask & 4) != 0)
            ignoreCase = false;
        return TextSearchKt.lastIndexOf(source, c, beginIndex, ignoreCase);
    }

    public static final int lastIndexOfAny(CharSequence source, char[] chars, int startIndex, boolean ignoreCase) {
        if (!ignoreCase && chars.length == 1 && (source instanceof String)) {
            char c = CharArrays.single(chars);
            return ((String) source).lastIndexOf(c, startIndex);
        }
        // Starts at the smaller of startIndex and the last index and counts down to 0; a negative
        // start runs no iterations and yields -1.
        for (int count = RangeUtils.coerceAtMost(startIndex, TextSearchKt.lastIndex(source)); -1 < count; count--) {
            char c2 = source.charAt(count);

            int idx = 0;
            while (true) {
                if (idx >= chars.length)
                    break;
                char element = chars[idx];
                idx++;
                if (CharMatching.charsEqual(element, c2, ignoreCase))
                    return count;
            }
        }
        return -1;
    }

    /**
     * Drops leading whitespace first, then trailing whitespace.
     */
    public static CharSequence trim(CharSequence charSequence) {
        // Example: "  ab " has end 4; start advances to 2, then the loop examines the end, drops
        // index 4 and stops at 'b', giving subSequence(2, 4) = "ab". An all-whitespace input
        // leaves start equal to the length and yields an empty sequence.
        int end = charSequence.length() - 1;
        int start = 0;
        boolean startFound = false;
        while (start <= end) {
            // Until a non-whitespace char is found the loop examines start; after that the same
            // loop examines end.
            boolean match = CharClassifier.isWhitespace(charSequence.charAt(!startFound ? start : end));
            if (!startFound) {
                if (!match) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!match) {
                break;
            }
            end--;
        }
        return charSequence.subSequence(start, end + 1);
    }

    public static final void checkLimit(int limit) {
        if (limit < 0)
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
    }

    public static final IterableSource asSequence(CharSequence charSequence) {
        return new IterableSource() {
            @Override
            public Iterator iterator() {
                // A fresh iterator is made on every call, so the returned sequence can be iterated
                // more than once.
                return new CharSequenceIterator(charSequence);
            }
        };
    }

    public static final List toList(CharSequence charSequence) {
        return SequenceUtils.toList(TextSearchKt.asSequence(charSequence));
    }

    public static final boolean regionMatches(CharSequence source, int sourceOffset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        // Negative offsets, or a region that does not fit in either sequence, return false instead
        // of throwing.
        if (otherOffset < 0 || sourceOffset < 0 || sourceOffset > ((CharSequence) source).length() - length || otherOffset > ((CharSequence) other).length() - length) {
            return false;
        }
        int idx = 0;
        while (idx < length) {
            int b = idx;
            idx++;
            if (!CharMatching.charsEqual(((CharSequence) source).charAt(sourceOffset + b), ((CharSequence) other).charAt(otherOffset + b), ignoreCase))
                return false;
        }

        return true;
    }

    public static final String substringAfterChar(String string, char c, String missingDelimiterValue) {
        // Mask 6 means beginIndex 0 and a case-sensitive search, so the first occurrence is found;
        // "a.b.c" with '.' gives index 1 and returns "b.c".
        int index = TextSearchKt.indexOf$default(string, c, 0, false, 6, null);
        if (index == -1) {
            return missingDelimiterValue;
        }
        String substring = string.substring(index + 1, string.length());
        return substring;
    }

    public static final String substringAfterString(String string, String key, String missingDelimiterValue) {
        int index = TextSearchKt.indexOf$default(string, key, 0, false, 6, null);
        if (index == -1) {
            return missingDelimiterValue;
        }
        // The whole key is skipped: "key=val" with "=" finds index 3 and returns "val".
        return string.substring(index + key.length(), string.length());
    }

    public static String substringAfterString(String str, String str1, String str2, int mask, Object obj) {
        // Bit 2 makes the source itself the value returned when the delimiter is missing.
        if ((mask & 2) != 0)
            str2 = str;
        return TextSearchKt.substringAfterString(str, str1, str2);
    }

    public static String substringAfterChar(String source, char separater, String missingDelimiterValue, int mask, Object obj) {
        if ((mask & 2) != 0)
            missingDelimiterValue = source;
        return TextSearchKt.substringAfterChar(source, separater, missingDelimiterValue);
    }

    public static final String substringAfterLastChar(String string, char c, String missingDelimiterValue) {
        // Mask 6 starts the search at the last index, case-sensitively; "a/b/c" with '/' finds 3
        // and returns "c".
        int lastIndexOfChar = TextSearchKt.lastIndexOf$default(string, c, 0, false, 6, null);
        if (lastIndexOfChar == -1) {
            return missingDelimiterValue;
        }
        String substring = string.substring(lastIndexOfChar + 1, string.length());
        return substring;
    }

    public static String substringAfterLastChar(String charSequence, char ch, String str1, int i, Object obj) {
        if ((i & 2) != 0)
            str1 = charSequence;
        return TextSearchKt.substringAfterLastChar(charSequence, ch, str1);
    }
}
