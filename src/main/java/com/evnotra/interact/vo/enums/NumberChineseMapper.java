/*
 * Maps the whole numbers 1 through 60 to their Chinese numeral strings, one constant per number.
 * The static getName(int) turns a number into its string by searching the constants, and the
 * instance accessors read or change a single constant's pair.
 */
package com.evnotra.interact.vo.enums;

public enum NumberChineseMapper {

    ONE("一", 1),
    TWO("二", 2),
    THREE("三", 3),
    FOUR("四", 4),
    FIVE("五", 5),
    SIX("六", 6),
    SEVEN("七", 7),
    EIGHT("八", 8),
    NINE("九", 9),
    TEN("十", 10),
    ELEVEN("十一", 11),
    TWELVE("十二", 12),
    THIRTEEN("十三", 13),
    FOURTEEN("十四", 14),
    FIFTEEN("十五", 15),
    SIXTEEN("十六", 16),
    SEVENTEEN("十七", 17),
    EIGHTEEN("十八", 18),
    NINETEEN("十九", 19),
    TWENTY("二十", 20),
    TWENTY_ONE("二十一", 21),
    TWENTY_TWO("二十二", 22),
    TWENTY_THREE("二十三", 23),
    TWENTY_FOUR("二十四", 24),
    TWENTY_FIVE("二十五", 25),
    TWENTY_SIX("二十六", 26),
    TWENTY_SEVEN("二十七", 27),
    TWENTY_EIGHT("二十八", 28),
    TWENTY_NINE("二十九", 29),
    THIRTY("三十", 30),
    THIRTY_ONE("三十一", 31),
    THIRTY_TWO("三十二", 32),
    THIRTY_THREE("三十三", 33),
    THIRTY_FOUR("三十四", 34),
    THIRTY_FIVE("三十五", 35),
    THIRTY_SIX("三十六", 36),
    THIRTY_SEVEN("三十七", 37),
    THIRTY_EIGHT("三十八", 38),
    THIRTY_NINE("三十九", 39),
    FORTY("四十", 40),
    FORTY_ONE("四十一", 41),
    FORTY_TWO("四十二", 42),
    FORTY_THREE("四十三", 43),
    FORTY_FOUR("四十四", 44),
    FORTY_FIVE("四十五", 45),
    FORTY_SIX("四十六", 46),
    FORTY_SEVEN("四十七", 47),
    FORTY_EIGHT("四十八", 48),
    FORTY_NINE("四十九", 49),
    FIFTY("五十", 50),
    FIFTY_ONE("五十一", 51),
    FIFTY_TWO("五十二", 52),
    FIFTY_THREE("五十三", 53),
    FIFTY_FOUR("五十四", 54),
    FIFTY_FIVE("五十五", 55),
    FIFTY_SIX("五十六", 56),
    FIFTY_SEVEN("五十七", 57),
    FIFTY_EIGHT("五十八", 58),
    FIFTY_NINE("五十九", 59),
    SIXTY("六十", 60);

    /**
     * These fields are not final, and the setters below change them on the shared enum constant. A
     * change is therefore seen by every caller in the JVM and by later getName(int) lookups.
     */
    private String name;
    private int index;


    NumberChineseMapper(String name, int index){
        this.name = name;
        this.index = index;
    }


    /**
     * Scans values() in declaration order and returns the first match. For example, getName(12)
     * checks ONE through ELEVEN, then returns TWELVE's string. Zero, negative numbers and anything
     * above 60 fall through to null.
     */
    public static String getName(int index) {
        for (NumberChineseMapper c : NumberChineseMapper.values()) {
            if (c.getIndex() == index) {
                return c.name;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
