/*
 * Runs as the input method. onCreateInputView inflates a bar of three buttons. A click on one
 * builds, wires and shows a fresh popup for image faces, text faces or GIFs, and keeps the newest
 * popup in popup. The popups call back through their listener interfaces. Text faces, space and
 * return are committed through the current InputConnection, and backspace deletes one character.
 * Image faces and GIFs leave as ACTION_SEND intents aimed at the editor's app, and the alphabet
 * key dismisses the stored popup.
 */
package com.dravilix.emoji.keyboard;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;

import com.dravilix.emoji.keyboard.popup.faces.FaceGrid;
import com.dravilix.emoji.keyboard.popup.faces.FacePopup;
import com.dravilix.emoji.keyboard.popup.gif.GifPanel;
import com.dravilix.emoji.keyboard.popup.gif.GifPopup;
import com.dravilix.emoji.keyboard.popup.textfaces.TextFacesPage;
import com.dravilix.emoji.keyboard.popup.textfaces.TextFacesPopup;

/**
 * The keyboard service. Its input view opens the image-faces, text-faces and GIF popups, and it
 * hands what they report on to the text field.
 */
public class LatinIME extends InputMethodService implements View.OnClickListener,
        FacePopup.KeyActionListener, FaceGrid.OnFaceSelectedListener,
        TextFacesPopup.TextFacesActionListener, TextFacesPage.FaceSelectedListener,
        GifPopup.KeyActionListener, GifPanel.OnGifClickListener {

    /**
     * Each popup is built against this view as its anchor.
     */
    private View inputView;
    /**
     * Holds only the most recently opened popup; onAlphabet dismisses this one.
     */
    private PopupWindow popup;

    @Override
    public View onCreateInputView() {
        inputView = getLayoutInflater().inflate(R.layout.input_view, null);
        inputView.findViewById(R.id.button_image_faces).setOnClickListener(this);
        inputView.findViewById(R.id.button_text_faces).setOnClickListener(this);
        inputView.findViewById(R.id.button_gif).setOnClickListener(this);
        return inputView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_image_faces:
                // A new popup is built on every click. The service registers itself both for key
                // actions and for face picks.
                FacePopup faces = new FacePopup(inputView, this);
                faces.setKeyListener(this);
                faces.setFaceSelectedListener(this);
                faces.show();
                popup = faces;
                break;
            case R.id.button_text_faces:
                TextFacesPopup textFaces = new TextFacesPopup(inputView, this);
                textFaces.setActionListener(this);
                textFaces.setFaceListener(this);
                textFaces.show();
                popup = textFaces;
                break;
            case R.id.button_gif:
                GifPopup gifs = new GifPopup(inputView, this);
                gifs.setKeyListener(this);
                gifs.setClickListener(this);
                gifs.show();
                popup = gifs;
                break;
        }
    }

    @Override
    public void onFaceSelected(String text) {
        commit(text);
    }

    @Override
    public void onFaceSelected(Integer face) {
        send(face, "image/png");
    }

    @Override
    public void onGifClick(Integer gif) {
        send(gif, "image/gif");
    }

    /**
     * Sends the resource to the app being typed in.
     */
    private void send(int resId, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        // The stream is an android.resource URI built from this package's name and the resource
        // id, so the receiving app reads the image through this app.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + getPackageName() + "/" + resId));
        // Limits the share to the app that owns the focused field.
        intent.setPackage(getCurrentInputEditorInfo().packageName);
        // Needed because a Service has no task of its own to start an activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void commit(String text) {
        // The connection is null when no field is bound, and the text is then dropped.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // A cursor position of 1 puts the cursor just after the inserted text.
            ic.commitText(text, 1);
        }
    }

    @Override
    public void onBackspace(View view) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Removes one character before the cursor and none after it.
            ic.deleteSurroundingText(1, 0);
        }
    }

    @Override
    public void onAlphabet(View view) {
        popup.dismiss();
    }

    @Override
    public void onSpace(View view) {
        // Space and return go into the field as plain text, not as key events.
        commit(" ");
    }

    @Override
    public void onReturn(View view) {
        commit("\n");
    }
}
