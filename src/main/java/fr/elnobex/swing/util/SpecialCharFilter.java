/*
 * Returns a fresh InputFilter on each call. The filter scans only the newly inserted range [start,
 * end) of source and never looks at dest.
 */
package fr.elnobex.swing.util;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Input filter for user names: keeps letters, digits, '_', '-' and '.', drops everything else
 * (spaces, punctuation, emoji).
 */
public class SpecialCharFilter {

    private static final String ALLOWED_SYMBOLS = "_-.";

    public static InputFilter createFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean changed = false;
                SpannableStringBuilder kept = new SpannableStringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Because && binds tighter than ||, this reads as (letter or digit and not a
                    // surrogate) or an allowed symbol. Surrogate halves, which emoji are made of,
                    // never pass. For example, typing "a b!" returns "ab".
                    if (Character.isLetterOrDigit(c) && !Character.isSurrogate(c) || ALLOWED_SYMBOLS.indexOf(c) >= 0) {
                        kept.append(c);
                    } else {
                        changed = true;
                    }
                }
                // null keeps the source as typed
                return changed ? kept : null;
            }
        };
    }
}
