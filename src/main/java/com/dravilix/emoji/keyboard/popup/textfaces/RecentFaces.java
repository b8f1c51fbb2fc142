/*
 * Keeps one shared, in-memory list of recently chosen face strings. The list is loaded from
 * private preferences on the first getInstance and written back only when save is called.
 * moveToFront puts a face at index 0 after removing any earlier copy, and the two untyped add
 * overrides route through insertAt and addFace. The same preferences file also stores the index of
 * the last shown popup page.
 */
package com.dravilix.emoji.keyboard.popup.textfaces;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Process-wide list of recently used faces, kept as Strings, saved as one preference, a face a line.
 */
public class RecentFaces extends ArrayList {
	
	private Context context;
	/**
	 * The instance is created lazily under the lock; the second null check stops two threads that
	 * both saw null from building two lists.
	 */
	private static RecentFaces instance;
	private static final Object lock = new Object();

	final static int PAGE_RECENT = 0;
    final static int PAGE_HAPPY = 1;
    final static int PAGE_SAD = 2;
    final static int PAGE_ANGRY = 3;
    final static int PAGE_LOVE = 4;
    final static int PAGE_DANCE = 5;


	public static RecentFaces getInstance(Context context) {
        if ( instance == null ) {
            synchronized (lock) {
                if ( instance == null )
                	instance = new RecentFaces(context);
            }
        }
        return instance;
    }

	private RecentFaces(Context ctx) {
        // Only the application context is kept, so the singleton does not hold on to whichever
        // Activity or view context first asked for it.
        context = ctx.getApplicationContext();
        load();
    }


	private SharedPreferences prefs() {
        return context.getSharedPreferences("text_faces", Context.MODE_PRIVATE);
    }

    private void load() {
    	String faces = prefs().getString("text_recent_faces", "");
        // StringTokenizer skips empty tokens: "" loads nothing. Faces hold "~", so lines part them.
        StringTokenizer tok = new StringTokenizer(faces, "\n");
        while ( tok.hasMoreTokens() ) {
            try {
                this.addFace(tok.nextToken());
            }
            catch ( NumberFormatException ignored ) {
            }
        }
    }

	public int getPage() {
        // Returns PAGE_RECENT when no page has been stored yet.
        return prefs().getInt("text_recent_page", RecentFaces.PAGE_RECENT);
    }

    public void setPage(int page) {
        // commit writes synchronously, so the page is stored before this returns.
        prefs().edit().putInt("text_recent_page", page).commit();
    }

	public void insertAt(int location, String object) {
		super.add(location, object);
	}

	public void moveToFront(String object) {
		// Example: [a, b, c] with c gives [c, a, b], and with d gives [d, a, b, c]. The existing
		// copy is removed first, so this call never lists a face twice.
		if ( this.contains(object) )
			super.remove(object);
		insertAt(0, object);
	}

	@Override
	public void add(int location, Object object) {
		insertAt(location, (String) object);
	}

	@Override
	public boolean add(Object object) {
		return addFace((String) object);
	}

	public void save() {
        final StringBuilder sb = new StringBuilder();
        // Joins without a trailing separator: [a, b] saves as "a\nb", and an empty list saves as
        // "".
        int N = this.size();
        for ( int index = 0; index < N; index++ ) {
            sb.append((String) get(index));
            if ( index < N-1 )
                sb.append('\n');
        }
        prefs().edit().putString("text_recent_faces", sb.toString()).commit();
    }

	public boolean addFace(String object) {
		return super.add(object);
	}

	@Override
	public boolean remove(Object object) {
		return super.remove(object);
	}

}
