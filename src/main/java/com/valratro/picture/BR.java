package com.valratro.picture;

/**
 * Data binding's variable ids, as its compiler numbers them (alphabetically); the item layouts
 * each bind one variable.
 */
public class BR {
    public static final int _all = 0;
    public static final int amountData = 1;
    public static final int data = 2;
    public static final int filterItem = 3;
    public static final int itemData = 4;
    public static final int menuItem = 5;
    public static final int splashData = 6;
    public static final int videoItem = 7;
}
