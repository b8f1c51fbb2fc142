package com.dravilix.emoji.keyboard.ui;

/**
 * Interface to facilitate communication between FontColorFragment and ColorAdapter
 */

 public interface OnColorSelectedListener {

    /**
     * Called when the user clicks a color in the list.
     *
     * @param position gives you the position that the user clicked
     */
    public void onItemSelected(int position);

}
