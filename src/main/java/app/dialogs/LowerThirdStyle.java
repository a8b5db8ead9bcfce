/*
 * Lists the lower third designs. Each design pairs a drawable with title and subtitle colors and
 * with dp offsets for placing text in portrait and landscape. getImageTypeWithId maps a drawable
 * id back to its design.
 */
package app.dialogs;

import obtetec.poc_3dinnotech.R;

public enum LowerThirdStyle {
    /**
     * Arguments in order: title, drawable id, main and sub color resources, left start, then the
     * portrait and landscape top margins for the main title, then those for the subtitle; every
     * offset is in dp.
     */
    DEFAULT("", 0, 0, 0, 0, 0, 0, 0, 0),
    LOWER_THIRD_1("lower_third_1", R.drawable.lower_third_1, R.color.white, R.color.white, 70, 10, 30, 30, 60),
    LOWER_THIRD_2("lower_third_2", R.drawable.lower_third_2, R.color.white, R.color.B, 70, 15, 30, 30, 70),
    LOWER_THIRD_3("lower_third_3", R.drawable.lower_third_3, R.color.B, R.color.B, 130, 10, 30, 20, 60);


    /**
     * A linear search by drawable id. Unmatched ids and id 0 give DEFAULT, and a null argument
     * throws when it is unboxed for the comparison.
     */
    public static LowerThirdStyle getImageTypeWithId(Integer id) {
        for (LowerThirdStyle imageType : LowerThirdStyle.values()) {
            if (imageType.id == id) {
                return imageType;
            }
        }
        return DEFAULT;
    }

    public final String title;
    public final int id;
    public final int mainTitleColor;
    public final int subTextColor;
    public final int startX;
    public final int topMarginMainTitlePortrait;
    public final int topMarginMainTitleLandscape;
    public final int topMarginSubTextPortrait;
    public final int topMarginSubTextLandscape;

    LowerThirdStyle(String title, int id, int mainTitleColorId, int subTextColorId, int startX, int topMarginMainTitlePortrait, int topMarginMainTitleLandscape, int topMarginSubTextPortrait, int topMarginSubTextLandscape) {
        this.title = title;
        this.id = id;
        this.mainTitleColor = mainTitleColorId;
        this.subTextColor = subTextColorId;
        this.startX = startX;
        this.topMarginMainTitlePortrait = topMarginMainTitlePortrait;
        this.topMarginMainTitleLandscape = topMarginMainTitleLandscape;
        this.topMarginSubTextPortrait = topMarginSubTextPortrait;
        this.topMarginSubTextLandscape = topMarginSubTextLandscape;
    }
}
