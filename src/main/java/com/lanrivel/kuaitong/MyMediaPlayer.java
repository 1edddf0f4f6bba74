/*
 * Plays a video or audio source on a SurfaceView. onCreate registers this activity as the surface
 * callback and keeps the intent extras. When the surface exists, surfaceCreated chooses a path
 * from the "media" extra, creates a MediaPlayer bound to the surface and prepares it. onPrepared
 * sizes the surface to the video and starts playback. The player is released in both
 * surfaceDestroyed and onDestroy, and each nulls the field so the other skips it.
 */
package com.lanrivel.kuaitong;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

public class MyMediaPlayer extends Activity
implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

    private int videoWidth;
    private int videoHeight;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private String mediaPath;
	private Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_media_player);
        //获取SurfaceView
        surfaceView = (SurfaceView) this.findViewById(R.id.surface);
        
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The push-buffer type lets MediaPlayer draw video into this surface on older Android
        // platforms; newer ones ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
        // Read in surfaceCreated before its try block, so this activity must be started with
        // extras; a missing "media" key reads as 0 and falls to the default case.
        extras = getIntent().getExtras();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("MediaPlayerDemo", "onPrepared called");
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        //如果视频可以获取
        if (videoWidth != 0 && videoHeight != 0) {
            surfaceHolder.setFixedSize(videoWidth, videoHeight);
            //播放  
            mediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("MediaPlayerDemo", "onCompletion called");

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        Log.d("MediaPlayerDemo", "onBufferingUpdate percent:" + percent);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        Log.d("MediaPlayerDemo", "surfaceChanged called");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.d("MediaPlayerDemo", "surfaceDestroyed called");
        // surfaceCreated makes a new player when the surface comes back.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        
        Log.d("MediaPlayerDemo", "surfaceCreated called");
        // The "media" extra selects the source case: 4 and 5 each set their own path.
        int media = extras.getInt("media");
        
        try {               
            switch (media) {
			case 4: {
	    	        mediaPath = "";
	    	        if (mediaPath == "")
	    	        {
	    	            Toast.makeText(this,"Please edit MediaPlayerDemo_Video Activity, and set the path variable to your media file path. Your media file must be stored on sdcard.",Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 5: {
	    	        mediaPath = "";
	    	        if (mediaPath == "") {
	    		        Toast.makeText(this,"Please edit MediaPlayerDemo_Video Activity, and set the path variable to your media file URL.",Toast.LENGTH_LONG).show();
	    		        
				}
				break;
			}
			
			default:
				break;
			}
            // A new player is created each time the surface appears; the display is attached
            // before prepare, so frames go to this surface. Failures from the data source or
            // prepare are only logged.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mediaPath);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepare();

            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); 
        } catch (Exception e) {
            Log.e("MediaPlayerDemo", "error: " + e.getMessage(), e);
        }
    }
}
