/*
 * Process-wide player for three sound groups (clicks, fix, vo) read from asset folders. Each group
 * has a list of all its sounds and a queue, and pickNextSounds advances every queue by one and
 * publishes the new heads. A queue is refilled with a fresh shuffle when it runs dry, so each
 * sound of a group is picked once per shuffled round. Sounds are loaded into the SoundPool only
 * when they first reach a queue's head. playSound skips muted, null or unloaded sounds.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class SoundPlayer {
    private static SoundPlayer instance;
    private static final String TAG = SoundPool.class.getSimpleName();
    public SoundAsset clickSound;
    private List<SoundAsset> clickSounds;
    private LinkedList<SoundAsset> clickQueue;
    private AssetManager assets;
    public SoundAsset fixSound;
    private List<SoundAsset> fixSounds;
    private LinkedList<SoundAsset> fixQueue;
    public boolean muted;
    private SoundPool soundPool;
    public SoundAsset voSound;
    public List<SoundAsset> voSounds;
    public LinkedList<SoundAsset> voQueue;

    public final void pickNextSounds() {
        this.clickSound = pickSound(this.clickSounds, this.clickQueue);
        this.fixSound = pickSound(this.fixSounds, this.fixQueue);
        this.voSound = pickSound(this.voSounds, this.voQueue);
    }

    /**
     * Drops the current head first. For example, with sounds [a, b] shuffled to queue [a, b], a
     * call removes a and returns b; the next call empties the queue, refills and reshuffles it,
     * and returns the new head. An empty group returns null.
     */
    public final SoundAsset pickSound(List<SoundAsset> sounds, LinkedList<SoundAsset> queue) {
        if (!queue.isEmpty()) {
            queue.removeFirst();
        }
        if (queue.isEmpty()) {
            queue.addAll(sounds);
            Collections.shuffle(queue);
        }
        SoundAsset soundAsset = queue.peekFirst();
        if (soundAsset != null) {
            // Loading is lazy; a failed open leaves the id at -1, so playSound skips the sound and
            // its next pick tries loading again.
            if (!soundAsset.isLoaded()) {
                // SoundPool keeps its own copy of the descriptor, so this one is closed.
                try (AssetFileDescriptor descriptor = this.assets.openFd(soundAsset.path)) {
                    soundAsset.soundId = this.soundPool.load(descriptor, 1);
                } catch (IOException unused) {
                }
            }
        }
        return soundAsset;
    }

    /**
     * Builds the pool and the three lists on the first call and keeps the first context's assets.
     * An IOException while listing throws IllegalStateException and leaves instance unset, so a
     * later call builds again.
     */
    public static synchronized SoundPlayer getInstance(Context context) {
        SoundPlayer soundPlayer;
        synchronized (SoundPlayer.class) {
            if (instance == null) {
                SoundPlayer player = new SoundPlayer();
                // Plays at most 10 streams at once, with the content type and usage of game
                // sound effects.
                player.soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_GAME).build()).build();
                AssetManager assetManager = context.getAssets();
                player.assets = assetManager;
                try {
                    player.clickSounds = SoundAsset.listSounds("resources/effects/rice/sounds/clicks", assetManager.list("resources/effects/rice/sounds/clicks"));
                    player.fixSounds = SoundAsset.listSounds("resources/effects/rice/sounds/fix", assetManager.list("resources/effects/rice/sounds/fix"));
                    player.voSounds = SoundAsset.listSounds("resources/effects/rice/sounds/vo", assetManager.list("resources/effects/rice/sounds/vo"));
                    player.clickQueue = new LinkedList<>();
                    player.fixQueue = new LinkedList<>();
                    player.voQueue = new LinkedList<>();
                    // Picks the first round of sounds so the public fields are set before the
                    // instance is published.
                    player.pickNextSounds();
                    instance = player;
                } catch (IOException unused) {
                    throw new IllegalStateException("Couldn't find sounds");
                }
            }
            soundPlayer = instance;
        }
        return soundPlayer;
    }

    public final void playSound(SoundAsset soundAsset) {
        if (!this.muted && soundAsset != null && soundAsset.isLoaded()) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            this.soundPool.play(soundAsset.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
