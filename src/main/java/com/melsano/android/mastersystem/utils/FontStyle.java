package com.melsano.android.mastersystem.utils;

/**
 * Each constant names a font file in the app's assets, opened with Typeface.createFromAsset in
 * TypefaceUtils, so the names must match the asset files exactly.
 */
enum FontStyle {
  // Font styles used in the application by default.
  BOLD("Roboto-Bold.ttf"), BOLD_ITALIC("Roboto-BoldItalic.ttf"), NORMAL("Roboto-Regular.ttf"), ITALIC(
      "Roboto-Italic.ttf");

  // Store the font file name for each enum value.
  private final String fontFileName;

  /**
   * The constructor for setting the appropriate font file for each enum. This constructor is private so no other enums
   * than the pre-defined ones can be created outside this enum.
   * 
   * @param aFontFileName
   *          The asset file name of the font.
   */
  private FontStyle(final String aFontFileName) {
    this.fontFileName = aFontFileName;
  }

  /**
   * This method returns the file name of the font formatting of the style.
   * 
   * @return The file name of the font formatting.
   */
  public final String getFontFileName() {
    return this.fontFileName;
  }
}
