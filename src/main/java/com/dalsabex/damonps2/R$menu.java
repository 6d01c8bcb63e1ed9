/*
 * Holds two menu resource IDs, each a value MenuInflater.inflate(int, Menu) accepts.
 */
package com.dalsabex.damonps2;

public final class R$menu {
    public static int bottom_navigation_main = 2131623936;
    public static int menu_main = 2131623938;
}
