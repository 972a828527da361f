package com.veltefen.xuser.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rejects an edit unless the resulting text is digits, at most one point, then digits. With a
 * limit of 2, "12.34", "12." and ".5" pass but "12.345" does not.
 */
public  class DecimalDigitsInputFilter implements InputFilter {
    private final Pattern patternNoLimit;
    private final Pattern patternWithLimit;
    private final int decimalDigits;

    /**
     * Constructor.
     *
     * @param decimalDigits maximum decimal digits
     */
    public DecimalDigitsInputFilter(final int decimalDigits) {
        super();
        this.decimalDigits = decimalDigits;
        // integer part with any numbers of digit
        String REGX_INT = "\\d*";
        // decimal part with any number of digits
        String REGX_POINT_INT = "\\.?\\d*";
        // decimal part with a justified number of digits
        String REGX_POINT_INT_LIMITED = "\\.?\\d{0,"+decimalDigits+"}";
        String FULL = "^" + REGX_INT + REGX_POINT_INT + "$";
        this.patternNoLimit = Pattern.compile(FULL);
        this.patternWithLimit = Pattern.compile("^" + REGX_INT + REGX_POINT_INT_LIMITED + "$");
    }

    /*
     * (non-Javadoc)
     * @see android.text.InputFilter#filter(java.lang.CharSequence, int, int, android.text.Spanned, int, int)
     */
    @Override
    public CharSequence filter(final CharSequence source, final int sourceStart, final int sourceEnd,
            final Spanned destination, final int destinationStart, final int destinationEnd) {

        // avoid the case when I remove something
        if (source.length() == 0) {
            return null; // keep original
        }

        // generate a string that represents the field content after that input is applied if valid
        StringBuilder futureContent = new StringBuilder(destination);
        // Validates the whole field after the edit, not just the inserted characters, so pastes
        // and mid-text inserts are judged in context.
        futureContent.replace(destinationStart, destinationEnd, source.subSequence(sourceStart, sourceEnd).toString());

        Matcher matcher = null;

        // validate the input
        if (decimalDigits >= 0) {
            // in this case limit the number of decimal digits
            matcher = patternWithLimit.matcher(futureContent.toString());
        } else {
            // accept any number of decimal digits
            matcher = patternNoLimit.matcher(futureContent.toString());
        }

        if (matcher.matches()) {
            // valid input -> keep original
            return null;
        }
        // An empty result discards the inserted text and leaves the field unchanged.
        return "";
    }
}
