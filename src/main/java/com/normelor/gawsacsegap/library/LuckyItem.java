/*
 * Plain holder of one wheel slice's label and ARGB colour.
 */
package com.normelor.gawsacsegap.library;

/** One slice of the wheel: its text and its colour. */
public class LuckyItem {
    public String text;
    public int color;
}
