/*
 * Holds the single integer identifier for one named dimension.
 */
package com.dalsabex.alib;

public final class R$dimen {
    public static int textandiconmargin = 2131166119;
}
