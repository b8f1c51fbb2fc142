/*
 * Holds one static array shared across the process, null before loading.
 */
package com.dravilix.emoji.keyboard.popup.faces;

/**
 * The GIFs of the GIF popup, as raw resource ids; EmoticonLoader.load() fills it.
 */
public class GifCatalog {

    public static Integer[] GIFS;
}
