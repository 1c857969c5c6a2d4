/*
 * Pairs a display string with an int color; both are fixed by the constructor, since there are no
 * setters.
 */
package com.dorsalia.data;

public class TextColorItem {
    private String text;
    private int color;

    public TextColorItem(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
