/*
 * Holds two fixed arrays of integer attribute identifiers; the position comments in the second
 * number its entries, so reordering an entry shifts the index of every entry after it.
 */
package app.res.attrs;

public final class AttributeIds {

    public static final int[] sizeAttrs = {2130969441, 2130969949};

    public static final int[] styleAttrs = {
            /*0*/  16842931,
            /*1*/  2130969466,
            /*2*/  2130969467,
            /*3*/  2130969468,
            /*4*/  2130969517,
            /*5*/  2130969527,
            /*6*/  2130969528,
    };
}
