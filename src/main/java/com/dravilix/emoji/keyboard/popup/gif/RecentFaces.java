/*
 * Keeps one process-wide list of recently used GIF resource ids, backed by a private
 * SharedPreferences file. The single instance is created lazily by getInstance with the
 * application context and loads the saved list when it is created. saveRecent writes the list back
 * as ids joined by '~'. The add overloads route through addRecent and insertAt with an Integer
 * cast, so passing them anything else throws ClassCastException.
 */
package com.dravilix.emoji.keyboard.popup.gif;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RecentFaces extends ArrayList {
    private static RecentFaces instance = null;
    private static final Object lock = new Object();
    private Context context;


    private RecentFaces(Context context) {
        // The application context is kept, so the singleton holds no activity or view context.
        this.context = context.getApplicationContext();
        loadRecent();

    }

    /**
     * The first check skips locking once the instance exists, and the second, inside the lock,
     * stops two threads from each creating one. Only the first caller's context is used; contexts
     * passed later are ignored.
     */
    public static RecentFaces getInstance(Context context){
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RecentFaces(context);
                }
            }
        }
        return instance;
    }
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("gif_faces", Context.MODE_PRIVATE);
    }


    private void loadRecent(){
        String recent = getPreferences().getString("gif_recent_faces", "");
        // StringTokenizer skips empty tokens, so "" loads nothing and "3~~5" loads 3 and 5. A
        // token that is not an integer is silently dropped.
        StringTokenizer tokenizer = new StringTokenizer(recent, "~");
        while (tokenizer.hasMoreTokens()) {
            try {
                this.addRecent(new Integer(tokenizer.nextToken()));
            } catch (NumberFormatException e) {}
        }
    }

    public int getRecentPage() {
        // Returns 0 when no page has been stored.
        return getPreferences().getInt("gif_recent_page", 0);
    }

    public void insertAt(int position, Integer gif) {
        super.add(position, gif);
    }

    public boolean addRecent(Integer gif) {
        return super.add(gif);
    }

    public void add(int index, Object value) {
        insertAt(index, (Integer) value);
    }


    public boolean add(Object value){
        return addRecent((Integer)value);
    }


    /**
     * commit writes the preference synchronously and waits until it is stored.
     */
    public void saveRecent(){

        StringBuilder sb = new StringBuilder();

        int max = size();
        for (int i = 0; i < max; i += 1) {
            Integer gif = (Integer) get(i);
            sb.append(gif);

            // The separator goes only between items, so [7, 12, 3] becomes "7~12~3" and an empty
            // list is written as "".
            if (i < max-1)
                sb.append('~');
        }

        // Save most recent list
        getPreferences().edit().putString("gif_recent_faces", sb.toString()).commit();
    }

    @Override
    public boolean remove(Object object){
        return super.remove(object);
    }

}
