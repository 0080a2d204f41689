/*
 * Declares a checked exception type with no members of its own.
 */
package com.telvilia.error;

public class PopcornException extends Exception {

}
