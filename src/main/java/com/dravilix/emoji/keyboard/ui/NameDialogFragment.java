/*
 * A dialog with a name field and a done button, shown after each font, size or style save. Done
 * only dismisses it. Back presses and outside touches don't close it, and the soft keyboard opens
 * on the field.
 */
package com.dravilix.emoji.keyboard.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dravilix.emoji.keyboard.R;

public class NameDialogFragment extends DialogFragment {

    private EditText nameEditText;
    private Button doneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_dialog_preview, container);

        nameEditText = view.findViewById(R.id.txt_your_name);
        doneButton = view.findViewById(R.id.buttonDialogDone);

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();

            }
        });

        // Show soft keyboard automatically and request focus to field
        nameEditText.requestFocus();
        // Asks the window to show the soft keyboard as soon as the dialog appears, to go with the
        // focus request above.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Both calls make dismissing through the done button the way to close the dialog from the
        // screen.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Removing the title must happen before the dialog's content is set. onCreateView runs
        // before that point, so the call works here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        return view;
    }
}
