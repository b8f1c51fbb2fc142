/*
 * Plays an animated GIF as a view that sizes itself to the movie and redraws every frame. The GIF
 * is decoded with android.graphics.Movie from a raw resource. Each constructor decodes a default
 * raw resource through loadMovie, and setGIFResource swaps in another; both cache the movie's
 * width, height and duration. onDraw picks the frame from the uptime elapsed since the first draw,
 * wrapped by the movie's duration, then calls invalidate so the next frame follows.
 */
package com.dravilix.emoji.keyboard.popup.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dravilix.emoji.keyboard.R;

import java.io.IOException;
import java.io.InputStream;

public class GIFView extends ImageView
{
 
    private Movie movie;
    private int movieWidth, movieHeight;
    private long movieDuration;
    private long startTime;
    private InputStream movieStream;
    /**
     * Kept so setGIFResource can open further raw resources after construction.
     */
    private Context context;
 
    public GIFView(Context context)
    {
        super(context);
        loadMovie(context);
    }
 
    public GIFView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadMovie(context);
    }
 
    public GIFView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadMovie(context);
    }
 
    /**
     * Shared by all three constructors: it decodes the resource into a Movie, then closes the
     * stream, so only the decoded movie is held. The cached sizes set here are what onMeasure
     * reports.
     */
    private void loadMovie(Context context)
    {
        setFocusable(true);
        this.context = context;
        movieStream = context.getResources().openRawResource(R.raw.blush);    
        movie = Movie.decodeStream(movieStream);
        closeMovieStream();
        movieWidth = movie.width();
        movieHeight = movie.height();
        movieDuration = movie.duration();
    }
 
    public long getMovieDuration()
    {
        return movieDuration;
    }
 
    public int getMovieHeight()
    {
        return movieHeight;
    }
 
    public int getMovieWidth()
    {
        return movieWidth;
    }
 
    @Override
    protected void onDraw(Canvas canvas)
    {
        long now = SystemClock.uptimeMillis();
 
        // A startTime of 0 means no frame has been drawn yet, so the first draw becomes time zero
        // of the animation.
        if (startTime == 0)
        {  
            startTime = now;
        }
        
 
        if (movie != null)
        {   
            int dur = movie.duration();
            // A duration of 0 would make the modulo below divide by zero, so a 1000 ms loop length
            // is used instead.
            if (dur == 0)
            {
                dur = 1000;
            }
 
            // Example: first draw at uptime 5000 ms, now 7300 ms, duration 1000 ms gives 2300 %
            // 1000 = 300, so the frame at 300 ms is shown.
            int relTime = (int)((now - startTime) % dur);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            // Asking for another draw at once keeps the animation running for as long as the view
            // is drawn.
            invalidate();
        }
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's measure specs are ignored, so the view is always exactly the movie's pixel
        // size.
        setMeasuredDimension(movieWidth, movieHeight);
    }
 
    // The decoded movie no longer needs its stream.
    private void closeMovieStream()
    {
        try
        {
            movieStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * startTime is not reset, so the new movie's frame is chosen from the same clock as the
     * previous one.
     */
    public void setGIFResource(int resId)
    {
        movieStream = context.getResources().openRawResource(resId);
        movie = Movie.decodeStream(movieStream);
        closeMovieStream();
        movieWidth = movie.width();
        movieHeight = movie.height();
        movieDuration = movie.duration();
    }
}
