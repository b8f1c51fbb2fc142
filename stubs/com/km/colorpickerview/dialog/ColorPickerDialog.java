/*
 * Sliders hold the colour as state: each move recolours the swatch from getColor, and the dialog
 * adds no buttons itself, so callers read the choice back through getColor.
 */
package com.km.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Stand-in for the colour picker library's dialog: an AlertDialog with red, green and blue sliders
 * and a swatch of the colour they make, starting from the initial colour.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    private final SeekBar[] sliders = new SeekBar[3];
    private final View swatch;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        int[] parts = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < sliders.length; i++) {
            sliders[i] = new SeekBar(context);
            sliders[i].setMax(255);
            sliders[i].setProgress(parts[i]);
            sliders[i].setOnSeekBarChangeListener(this);
            layout.addView(sliders[i]);
        }
        swatch.setBackgroundColor(getColor());
        setView(layout);
    }

    public int getColor() {
        return Color.rgb(sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        swatch.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
