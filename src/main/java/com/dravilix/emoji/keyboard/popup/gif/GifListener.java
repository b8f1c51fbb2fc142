/*
 * Marker interface with no methods; GifPopup implements it and passes itself to GifPanel.
 */
package com.dravilix.emoji.keyboard.popup.gif;

public interface GifListener {
}
