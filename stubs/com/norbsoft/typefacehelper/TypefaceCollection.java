// Replacement for the typeface-helper library com.norbsoft.typefacehelper, which no registry
// reached here serves: a collection of typefaces by style (Typeface.NORMAL, BOLD, ITALIC,
// BOLD_ITALIC), built with its Builder.
package com.norbsoft.typefacehelper;

import android.graphics.Typeface;
import android.util.SparseArray;

public class TypefaceCollection {
    final SparseArray<Typeface> typefaces;

    private TypefaceCollection(SparseArray<Typeface> typefaces) {
        this.typefaces = typefaces;
    }

    public static class Builder {
        private final SparseArray<Typeface> typefaces = new SparseArray<Typeface>();

        /**
         * Sets the typeface for one style.
         */
        public Builder set(int style, Typeface typeface) {
            typefaces.put(style, typeface);
            return this;
        }

        public TypefaceCollection create() {
            return new TypefaceCollection(typefaces.clone());
        }
    }
}
