/*
 * Holds one process-wide set of Typeface objects built from system family names, so every caller
 * of a getter gets the same instances instead of new ones. getInstance builds the set lazily on
 * its first call, under the class lock. The field initializers run at that moment, and after that
 * the getters only return stored references.
 */
package com.hm.cpu.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces, taken from the system font families.
 */
public class FontManager {
    /**
     * Null until the first getInstance call and never reset afterwards.
     */
    private static FontManager instance;

    /**
     * Each family name is resolved through Typeface.create with the given style; "sans-serif"
     * appears twice, once bold and once normal.
     */
    private final Typeface title = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private final Typeface content = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private final Typeface time = Typeface.create("sans-serif-thin", Typeface.NORMAL);
    private final Typeface date = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    private final Typeface bold = Typeface.create("sans-serif", Typeface.BOLD);
    private final Typeface regular = Typeface.create("sans-serif", Typeface.NORMAL);
    private final Typeface number = Typeface.create("sans-serif-condensed-light", Typeface.NORMAL);

    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getTitleTypeface() {
        return title;
    }

    public Typeface getContentTypeface() {
        return content;
    }

    public Typeface getTimeTypeface() {
        return time;
    }

    public Typeface getDateTypeface() {
        return date;
    }

    public Typeface getBoldTypeface() {
        return bold;
    }

    public Typeface getRegularTypeface() {
        return regular;
    }

    public Typeface getNumberTypeface() {
        return number;
    }
}
