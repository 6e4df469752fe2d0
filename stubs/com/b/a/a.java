// Replacement for a shortened typeface-helper library that no registry serves: a collection of
// typefaces by style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC), built with a_2.
package com.b.a;

import android.graphics.Typeface;
import android.util.SparseArray;

public class a {
    final SparseArray<Typeface> typefaces;

    private a(SparseArray<Typeface> typefaces) {
        this.typefaces = typefaces;
    }

    public static class a_2 {
        private final SparseArray<Typeface> typefaces = new SparseArray<Typeface>();

        /**
         * Sets the typeface for one style.
         */
        public a_2 a(int style, Typeface typeface) {
            typefaces.put(style, typeface);
            return this;
        }

        public com.b.a.a a() {
            return new com.b.a.a(typefaces.clone());
        }
    }
}
