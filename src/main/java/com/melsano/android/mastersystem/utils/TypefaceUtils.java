package com.melsano.android.mastersystem.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

public final class TypefaceUtils {

  /* The cache for holding opened typefaces. */
  private static Map<FontStyle, Typeface> typefaceCache = new EnumMap<FontStyle, Typeface>(FontStyle.class);

  /**
   * This method applies the correct typeface to a {@link View}.
   * 
   * @param aContext
   *          The {@link Context} for getting the correct assets.
   * @param aView
   *          The {@link View} to which the typeface will be applied.
   */
  public static void applyTypeface(final Context aContext, final View aView) {
    // If the view is a container...
    if (aView instanceof ViewGroup) {
      // ... apply the typeface to all children, ...
      for (int theChildrenCount = 0; theChildrenCount < ((ViewGroup) aView).getChildCount(); theChildrenCount++) {
        // Only TextView leaves are restyled. A ViewGroup returns after its children, and views
        // that are neither are left unchanged.
        applyTypeface(aContext, ((ViewGroup) aView).getChildAt(theChildrenCount));
      }
      // ... and then return.
      return;
    }

    // If the view is a TextView...
    if (aView instanceof TextView) {
      // ... load the associated typeface.
      FontStyle theFontStyle = null;
      Typeface theTypeface = ((TextView) aView).getTypeface();
      String theTypefaceFile;
      
      // A view without a typeface is treated as NORMAL. A style outside these four leaves
      // theFontStyle null, and the current typeface is set back unchanged.
      if (theTypeface != null) {
        switch (theTypeface.getStyle()) {
          case Typeface.BOLD:
            theFontStyle = FontStyle.BOLD;
            break;
          case Typeface.BOLD_ITALIC:
            theFontStyle = FontStyle.BOLD_ITALIC;
            break;
          case Typeface.ITALIC:
            theFontStyle = FontStyle.ITALIC;
            break;
          case Typeface.NORMAL:
            theFontStyle = FontStyle.NORMAL;
            break;
        }
      } else {
        theFontStyle = FontStyle.NORMAL;
      }
      
      if (theFontStyle != null) {
        theTypefaceFile = theFontStyle.getFontFileName();
        
        // Each font asset is read once per process and then reused. The EnumMap is not
        // synchronized, so call applyTypeface from a single thread.
        if (!typefaceCache.containsKey(theFontStyle)) {
          typefaceCache.put(theFontStyle, Typeface.createFromAsset(aContext.getAssets(), theTypefaceFile));
        }
        
        theTypeface = typefaceCache.get(theFontStyle);
      }

      // ... and assign the new typeface to the view...
      ((TextView) aView).setTypeface(theTypeface);
      // ... and return.
      return;
    }
  }
}
