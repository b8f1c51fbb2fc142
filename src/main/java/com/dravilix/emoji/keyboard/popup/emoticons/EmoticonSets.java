/*
 * Holds five mutable static arrays, one for each mood, shared by every reader in the process; each
 * array is null until it is assigned.
 */
package com.dravilix.emoji.keyboard.popup.emoticons;

/**
 * The image faces of each mood, as drawable ids; EmoticonLoader.load() fills them.
 */
public class EmoticonSets {

    public static Integer[] HAPPY;
    public static Integer[] SAD;
    public static Integer[] MAD;
    public static Integer[] LOVE;
    public static Integer[] PARTY;
}
