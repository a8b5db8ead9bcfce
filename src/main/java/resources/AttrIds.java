/*
 * Fixed arrays of integer attribute resource IDs, one array per styling group; some IDs appear in
 * more than one group.
 */
package resources;

public final class AttrIds {

    /**
     * Each array is in ascending numeric order; inserting an ID shifts the index of every later
     * entry, so keep that order.
     */
    public static final int[] COLOR_ATTRS = new int[]{
            16843173,
            16843551,
            16844359,
            2130968642,
            2130969442
    };

    public static final int[] SHAPE_ATTRS = new int[]{
            2130969277,
            2130969278,
            2130969279,
            2130969280,
            2130969281,
            2130969282,
            2130969283
    };

    public static final int[] LAYOUT_ATTRS = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969275,
            2130969284,
            2130969285,
            2130969286,
            2130970198
    };

    public static final int[] TEXT_ATTRS = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    /**
     * Its first ID also appears in COLOR_ATTRS.
     */
    public static final int[] BACKGROUND_ATTRS = new int[]{
            16843173,
            16844052
    };
}
