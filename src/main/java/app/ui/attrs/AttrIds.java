/*
 * Three constant int arrays of attribute resource ids, grouped under the names style, shadow and
 * padding. Each array's values are listed in ascending order. Nothing in these declarations uses
 * them.
 */
package app.ui.attrs;

public final class AttrIds {

    /**
     * Four ids, consecutive and ascending.
     */
    public static final int[] styleAttrs = new int[] {
                2130903533,
                2130903534,
                2130903535,
                2130903536,
    };


    /**
     * Eleven ids in ascending order. The first ten are consecutive, and the last one comes after a
     * gap.
     */
    public static final int[] shadowAttrs = new int[] {
                2130903504,
                2130903505,
                2130903506,
                2130903507,
                2130903508,
                2130903509,
                2130903510,
                2130903511,
                2130903512,
                2130903513,
                2130903530,
    };


    /**
     * Eighteen ids in ascending order. The first sixteen are consecutive, and the last two come
     * after a gap.
     */
    public static final int[] paddingAttrs = new int[] {
                2130903514,
                2130903515,
                2130903516,
                2130903517,
                2130903518,
                2130903519,
                2130903520,
                2130903521,
                2130903522,
                2130903523,
                2130903524,
                2130903525,
                2130903526,
                2130903527,
                2130903528,
                2130903529,
                2130903531,
                2130903532,
    };
}
