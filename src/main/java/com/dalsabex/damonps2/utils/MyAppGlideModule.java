package com.dalsabex.damonps2.utils;

import unnamed.ooo0o;

/**
 * Adds nothing to its parent class; all behaviour is inherited.
 */
public final class MyAppGlideModule extends ooo0o {
}
