/*
 * Makes each prepared media player loop its content until it is stopped or released.
 */
package unnamed;

import android.media.MediaPlayer;

public final class LoopingPlayerListener implements MediaPlayer.OnPreparedListener {

  @Override
  public final void onPrepared(MediaPlayer mPlayer) {
    mPlayer.setLooping(true);
  }
}
