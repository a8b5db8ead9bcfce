/*
 * Start-soon images, each with a landscape and a portrait name and drawable id, plus DEFAULT as
 * the result of any lookup that matches nothing. The landscape ids are the ones
 * StartSoonSelectorDialog lists.
 */
package app.ui.dialogs;

public enum ImageType {

    DEFAULT("", "", 0, 0),
    START_SOON_1("start_soon_1", "start_soon_1_portrait", 2131231965, 2131231966),
    START_SOON_2("start_soon_2", "start_soon_2_portrait", 2131231967, 2131231968),
    START_SOON_3("start_soon_3", "start_soon_3_portrait", 2131231969, 2131231970);

    public final String title;
    public final String titlePortrait;
    public final int id;
    public final int idPortrait;

    ImageType(String title, String titlePortrait, int id, int idPortrait) {
        this.title = title;
        this.titlePortrait = titlePortrait;
        this.id = id;
        this.idPortrait = idPortrait;
    }

    public static int getImageIdWithOrientation(ImageType imageType, boolean isLandscape) {
        if(isLandscape) {
            return imageType.id;
        }
        else {
            return imageType.idPortrait;
        }
    }

    /**
     * Matches either orientation, so a portrait id still maps to its image. imageId is unboxed for
     * the comparison, so null throws NullPointerException.
     */
    public static ImageType getImageTypeWithId(Integer imageId) {
        for (ImageType imageType : values()) {
            if (imageType.id == imageId || imageType.idPortrait == imageId) {
                return imageType;
            }
        }
        return DEFAULT;
    }

    /**
     * Uses title.equals, so a null title matches nothing and yields DEFAULT.
     */
    public static ImageType getImageTypeWithTitle(String title) {
        for (ImageType imageType : values()) {
            if (imageType.title.equals(title) || imageType.titlePortrait.equals(title)) {
                return imageType;
            }
        }
        return DEFAULT;
    }
}
