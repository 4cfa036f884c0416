/*
 * Declares an empty class with no fields or methods.
 */
package net.zenlerix.archipelo.tools;

public class GameClipboard {
}
