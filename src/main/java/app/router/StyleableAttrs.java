/*
 * Groups fixed int arrays with small int constants declared right after each one. Each constant
 * lies within the length of the array just above it, so it can serve as a position in that array.
 * Nothing here computes anything; every value is a compile-time constant.
 */
package app.router;

public final class StyleableAttrs {
    /**
     * Three entries, so attrB, attrC and attrD (0, 1, 2) cover every position.
     */
    public static final int[] attrsA = {2130969592, 2130969593, 2130969594};
    public static final int attrB = 0;
    public static final int attrC = 1;
    public static final int attrD = 2;
    public static final int[] attrsE = {2130969661};
    public static final int attrF = 0;
    public static final int[] attrsG = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968744, 2130968745, 2130968746, 2130968850, 2130968983, 2130968984, 2130969189, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969345, 2130969346, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969359, 2130969370, 2130969470, 2130969475, 2130969482, 2130969486};
    /**
     * Picks the third entry of attrsG, 16842997.
     */
    public static final int attrH = 2;
    /**
     * Six entries, so attrJ = 3 picks the fourth and attrK = 5 the last.
     */
    public static final int[] attrsI = {2130968781, 2130969193, 2130969276, 2130969674, 2130969718, 2130969719};
    public static final int attrJ = 3;
    public static final int attrK = 5;
    /**
     * Twenty-one entries, positions 0 to 20, so attrY = 19 is the second-to-last; positions such
     * as 2, 4 and 20 have no constant here.
     */
    public static final int[] attrsL = {2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803};
    public static final int attrM = 0;
    public static final int attrN = 1;
    public static final int attrO = 3;
    public static final int attrP = 7;
    public static final int attrQ = 8;
    public static final int attrR = 11;
    public static final int attrS = 12;
    public static final int attrT = 13;
    public static final int attrU = 14;
    public static final int attrV = 15;
    public static final int attrW = 17;
    public static final int attrX = 18;
    public static final int attrY = 19;
}
