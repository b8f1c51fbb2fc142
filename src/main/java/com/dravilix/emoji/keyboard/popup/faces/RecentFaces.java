/*
 * Process-wide list of recently used face ids, loaded from and saved to the "image_faces"
 * SharedPreferences file, which also stores the last popup page. The single instance is created
 * lazily under a lock and holds the application context. The list is kept in memory, where
 * moveToFront reorders it; save writes it back as one "~"-joined string.
 */
package com.dravilix.emoji.keyboard.popup.faces;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RecentFaces extends ArrayList {

    private static final Object lock = new Object();
    private static RecentFaces instance;
    private Context context;

    private RecentFaces(Context context) {
        this.context = context.getApplicationContext();
        load();
    }

    public static RecentFaces getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RecentFaces(context);
                }
            }
        }

        return instance;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("image_faces", Context.MODE_PRIVATE);
    }

    private void load() {
        SharedPreferences prefs = getPrefs();
        String fav = prefs.getString("image_recent_faces", "");
        // Tokens that are not integers are skipped, so "12~x~34" loads as 12 and 34. An empty
        // string loads nothing.
        StringTokenizer st = new StringTokenizer(fav, "~");
        while (st.hasMoreTokens()) {
            try {
                this.appendFace(new Integer(st.nextToken()));
            } catch (NumberFormatException nfe) {

            }
        }
    }

    public int getSavedPage() {
        return getPrefs().getInt("image_recent_page", 0);
    }

    public void setSavedPage(int page) {
        getPrefs().edit().putInt("image_recent_page", page).commit();
    }

    @Override
    public void add(int location, Object object) {
        // Items must be Integer; any other object throws ClassCastException here.
        Integer face = (Integer) object;
        this.insertFace(location, face);
    }

    @Override
    public boolean add(Object object) {
        Integer face = (Integer) object;
        return this.appendFace(face);
    }

    public void save() {

        StringBuilder sb = new StringBuilder();

        // Joins with '~' and no trailing separator: 12 and 34 save as "12~34", and an empty list
        // saves "".
        final int size = this.size();
        for (int x = 0; x < size; x++) {
            Integer face = (Integer) this.get(x);
            sb.append(face);
            if (x < size - 1) {
                sb.append('~');
            }
        }

        getPrefs().edit().putString("image_recent_faces", sb.toString()).commit();

    }

    public void moveToFront(Integer face) {
        // face is an Integer, so the remove(Object) overload runs and removes by value, not by
        // index. For example, [5, 7, 9] with 9 becomes [9, 5, 7], and a new face 3 on [5, 7, 9]
        // gives [3, 5, 7, 9].
        if (this.contains(face)) {
            super.remove(face);
        }

        this.insertFace(0, face);
    }

    public void insertFace(int pos, Integer resId) {
        super.add(pos, resId);
    }

    public boolean appendFace(Integer object) {
        return super.add(object);
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }
}
