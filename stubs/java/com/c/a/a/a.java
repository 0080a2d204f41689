package com.c.a.a;

/**
 * Stand-in for an outside class known only by its obfuscated name: the type of
 * ActionBarCompat.delegate, which the app declares and never sets or calls.
 */
public class a {
}
