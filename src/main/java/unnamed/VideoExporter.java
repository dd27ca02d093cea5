package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.norletix.core.FrameIterator;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Saves frames obtained from the provided iterator to an mp4 file.
 */
public final class VideoExporter extends FrameExporter {
  private MediaCodec encoder;
  private EglHelper egl;
  private MediaMuxer muxer;
  private TextureRenderer renderer;
  private int sourceWidth = -1;
  private int sourceHeight = -1;
  private int encodeWidth = -1;
  private int encodeHeight = -1;
  private int frameRate = -1;
  private int bitRate = -1;
  // Have to wait for encoder output format becoming available.
  private int videoTrackIndex;
  private MediaCodec.BufferInfo bufferInfo;
  private boolean muxerStarted;

  private boolean includeAudio;
  private int audioSourceTrack;
  private int audioTrackIndex;
  private MediaExtractor audioExtractor;

  /**
   * Progress units per written sample. For example, 300 frames with audio give max = 8*300 + 1*300
   * = 2700.
   */
  private int videoWeight = 8;
  private int audioWeight;

  private boolean encoderStarted;

  public VideoExporter(File file, FrameIterator iterator,
      boolean includeAudio, ExportProgress options, ExportListener listener) {
    super(file, iterator, options, listener);
    this.includeAudio = includeAudio;
    this.audioWeight = includeAudio ? 1 : 0;
    this.options.max =
        this.videoWeight * iterator.getFramesCount() +
        this.audioWeight * iterator.getFramesCount();
  }


  @Override
  public final boolean export() {
    this.sourceWidth = iterator.getVideoFrameWidth();
    this.sourceHeight = iterator.getVideoFrameHeight();
    // Odd sizes are rounded down to even for the encoder, e.g. 1081 becomes 1080. The source size
    // is still passed to the renderer.
    this.encodeWidth = sourceWidth - (sourceWidth % 2);
    this.encodeHeight = sourceHeight - (sourceHeight % 2);
    this.frameRate = iterator.getVideoFrameRate();

    // A fixed 10,000,000 bits per second, whatever the resolution.
    this.bitRate = 10000000;

    MediaFormat audioFormat;
    try {
      File file = this.file;
      try {
        String absolutePath = file.getAbsolutePath();
        // The muxer is created first. Any failure after this point still reaches release() in the
        // finally block.
        this.muxer = new MediaMuxer(absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      }
      catch (IOException e) {
        throw new RuntimeException("MediaMuxer creation failed", e);
      }
      this.videoTrackIndex = -1;
      this.muxerStarted = false;
      this.bufferInfo = new MediaCodec.BufferInfo();
      MediaFormat videoFormat = MediaFormat
              .createVideoFormat("video/avc", this.encodeWidth, this.encodeHeight);
      videoFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
      videoFormat.setInteger("bitrate", this.bitRate);
      videoFormat.setInteger("frame-rate", this.frameRate);
      // The key-frame interval is in seconds.
      videoFormat.setInteger("i-frame-interval", 10);
      {
        String formatString = String.valueOf(videoFormat);
        StringBuilder sb2 = new StringBuilder(8 + String.valueOf(formatString).length());
        sb2.append("format: ").append(formatString);
      }
      try {
        this.encoder = MediaCodec.createEncoderByType("video/avc");
      }
      catch (IOException e) {
        throw new RuntimeException("Failed to create media codec", e);
      }
      try {
        this.encoder.configure(videoFormat, (Surface) null, (MediaCrypto) null,
            MediaCodec.CONFIGURE_FLAG_ENCODE);
      } catch (MediaCodec.CodecException e) {
        int width = this.encodeWidth;
        int height = this.encodeHeight;
        StringBuilder sb3 = new StringBuilder(50);
        sb3.append("Failed to configure codec: ").append(width)
                .append("x").append(height);
        String message = sb3.toString();
        throw new RuntimeException(message);
      }
      // The input surface must be created after configure and before start. Frames reach the
      // encoder through EGL, not through input buffers.
      Surface inputSurface = this.encoder.createInputSurface();
      this.egl = new EglHelper(inputSurface);
      this.encoder.start();
      // Lets release() call stop only on a codec that was started.
      this.encoderStarted = true;

      // The audio track must be added here, before drainEncoder starts the muxer. MediaMuxer
      // accepts no new tracks once started.
      if (this.includeAudio) {

        String audioPath = this.iterator.getAudioPath();
        File audioFile = new File(audioPath);
        // This local shadows the field. The search result is copied back to the field after the
        // loop.
        int audioSourceTrack = -1;
        this.audioSourceTrack = audioSourceTrack;
        this.audioTrackIndex = -1;
        if (audioFile.exists()) {
          try {
            {
              String absolutePath = audioFile.getAbsolutePath();
              String concat = String.valueOf(absolutePath);
              if (concat.length() != 0) {
                "Audio to process".concat(concat);
              } else {
                new String("Audio to process");
              }
            }
            this.audioExtractor = new MediaExtractor();
            MediaExtractor extractor = this.audioExtractor;
            {
              String absolutePath = audioFile.getAbsolutePath();
              extractor.setDataSource(absolutePath);
            }
            audioSourceTrack = this.audioSourceTrack;
            extractor = this.audioExtractor;
            int numTracks = extractor.getTrackCount();
            // Find the first audio track.
            {
              StringBuilder sb = new StringBuilder(26);
              sb.append("Input has").append(numTracks).append("tracks");
            }

            // The first track whose mime starts with "audio/" wins. Tracks without a mime are
            // skipped.
            for (int i = 0; i < numTracks; i++) {
              MediaFormat audioSourceFormat = extractor.getTrackFormat(i);
              String mime = audioSourceFormat.getString("mime");
              StringBuilder sb = new StringBuilder(21 + String.valueOf(mime).length());
              sb.append("Track").append(i).append("mime:").append(mime);
              if (mime == null) {
                StringBuilder sb2 = new StringBuilder(33);
                sb2.append("No mime type for track").append(i);
                continue;
              }

              if (mime.startsWith("audio/")) {
                audioSourceTrack = i;
                break;
              }
            }

            this.audioSourceTrack = audioSourceTrack;
            // This is caught below, so a file without audio still exports as video only.
            if (-1 == audioSourceTrack) {
              throw new IllegalStateException("No audio track found");
            }

            // Select the audio track
            this.audioExtractor.selectTrack(this.audioSourceTrack);

            audioFormat = this.audioExtractor.getTrackFormat(this.audioSourceTrack);
            String mime = audioFormat.getString("mime");

            // Add the audio track to the muxer
            this.audioTrackIndex = this.muxer.addTrack(audioFormat);
            if (this.audioTrackIndex < 0) {
              int audioTrackIndex = this.audioTrackIndex;
              StringBuilder sb = new StringBuilder(53 + String.valueOf(mime).length());
              sb.append("Failed to add audio track mime:").append(mime)
                      .append("frameIndex:").append(audioTrackIndex);
              throw new IllegalStateException(sb.toString());
            }

            int audioTrackIndex = this.audioTrackIndex;
            StringBuilder sb = new StringBuilder(45 + String.valueOf(mime).length());
            sb.append("Added audio track mime:").append(mime).append("frameIndex:")
                    .append(audioTrackIndex);
          }
          // Do not crash if the audio can't be processed.
          catch (Exception exception) {
            // Any audio setup failure leaves audioTrackIndex or audioSourceTrack at -1. The audio
            // copy later is then skipped.
            String message = String.valueOf(exception.getMessage());
            Log.e("VideoExporter", message.length() != 0 ?
                    "Failed to init audio: ".concat(message) :
                    new String("Failed to init audio: "));
          }
        }
      }
      EglHelper egl = this.egl;
      // The context must be current on this thread before the renderer is created or any GL call
      // is made.
      EGL14.eglMakeCurrent(egl.display, egl.surface, egl.surface, egl.context);
      EglHelper.checkEglError("eglMakeCurrent");
      boolean moreFrames;
      int frameIndex = 0;
      // Each pass first drains ready encoder output without waiting, so its output does not back
      // up while frames are fed.
      do {
        // Drain data from encoder.
        this.drainEncoder(false);
        // User stops the export?
        if (this.listener.stopped) {
          // Caught below, where export returns false after release().
          throw new ExportCancelledException();
        }

        // Created lazily on the first pass, once the context is current. Both sizes are set before
        // the first draw.
        if (this.renderer == null) {
          int plain = RenderFlags.PLAIN;
          this.renderer = new TextureRenderer(plain);
          int viewWidth = this.encodeWidth;
          int viewHeight = this.encodeHeight;
          renderer.viewWidth = viewWidth;
          renderer.viewHeight = viewHeight;
          renderer.updateVertices();
          int frameWidth = this.sourceWidth;
          int frameHeight = this.sourceHeight;
          renderer.frameWidth = frameWidth;
          renderer.frameHeight = frameHeight;
          renderer.updateVertices();
        }

        if (this.iterator
          .readNextFrameToTexture(renderer.textureIds[0])) {
          int textureId = renderer.textureIds[0];

          // Starting the pipeline using the specified program.
          GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
          GLES20.glUseProgram(renderer.program);
          TextureRenderer.checkGlError("glUseProgram");
          GLES20.glViewport(0, 0, renderer.viewWidth, renderer.viewHeight);
          TextureRenderer.checkGlError("glViewport");
          // Disabling BLEND:
          GLES20.glDisable(GLES20.GL_BLEND);
          // Loading texture coordinate data into the program.
          GLES20.glVertexAttribPointer(renderer.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, renderer.texCoordBuffer);
          // Enabling the corresponding vertex attribute.
          GLES20.glEnableVertexAttribArray(renderer.texCoordLocation);
          // Loading vertex position data into the program.
          GLES20.glVertexAttribPointer(renderer.positionLocation, 2, GLES20.GL_FLOAT, false, 0, renderer.vertexBuffer);
          // Enabling the corresponding vertex attribute.
          GLES20.glEnableVertexAttribArray(renderer.positionLocation);
          TextureRenderer.checkGlError("vertex attribute setup");
          // Using texture unit 0 (GL_TEXTURE0) as the active texture unit.
          GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

          TextureRenderer.checkGlError("glActiveTexture");
          // Binding the texture to be used to this unit.
          GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
          TextureRenderer.checkGlError("glBindTexture");
          // Loading texture unit number into the program.
          GLES20.glUniform1i(renderer.samplerLocation, 0);
          // Set the clear color to black and clear the screen.
          GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
          // Clear the color buffer.
          GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
          // Rendering a rectangle.
          GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
          moreFrames = true;
        } else {
          // No frame was drawn, so nothing is timestamped or sent to the encoder.
          moreFrames = false;
          break;
        }

        // Converting the frame counter to nanoseconds.
        long time = (frameIndex * 1000000000L) / this.frameRate;
        // Sending frame to encoder.
        EGLExt.eglPresentationTimeANDROID(egl.display, egl.surface, time);
        EglHelper.checkEglError("eglPresentationTimeANDROID");
        {
          StringBuilder sb = new StringBuilder(36);
          sb.append("sending frame ").append(frameIndex).append(" to encoder");
        }
        // Submit it to the encoder. The eglSwapBuffers call will block if the
        // input is full.
        EGL14.eglSwapBuffers(egl.display, egl.surface);
        EglHelper.checkEglError("eglSwapBuffers");

        // frameIndex drives the presentation time. At 30 fps, frame 30 gets 1,000,000,000 ns. A
        // frameRate of 0 would throw on the division.
        frameIndex++;
      } while (moreFrames);

      // Signals end of input and drains until the encoder marks the end, before any audio is
      // written.
      this.drainEncoder(true);

      if (this.includeAudio) {
        // Flag that signals that we have reached the end of the audio stream
        boolean audioEnded;
        // The audio copy runs only if setup both found a source track and added a muxer track.
        if (audioTrackIndex >= 0 && audioSourceTrack >= 0) {
          audioEnded = false;
        }
        else {
          audioEnded = true;
        }

        // ByteBuffer to store the audio file we're currently processing
        // Buffer to store details about each sample
        ByteBuffer inputBuffer = ByteBuffer.allocate(1024 * 100);
        // Samples are copied unchanged into the 102,400-byte buffer above, so each must fit in it.
        // sampleInfo is reused for every sample.
        MediaCodec.BufferInfo sampleInfo = new MediaCodec.BufferInfo();

        while (!audioEnded) {
          // A) Check stop
          if (this.listener.stopped) { throw new ExportCancelledException(); }

          // Read in the next sample to the input byteBuffer from our audio source
          int chunkSize = audioExtractor.readSampleData(inputBuffer, 0);
          // A negative size from readSampleData ends the audio loop.
          if (chunkSize < 0) {
            // No more audio samples to read
            audioEnded = true;
          } else {
            // Audio sample read, make sure it's from our track we have selected
            int trackIndex = audioExtractor.getSampleTrackIndex();

            // Only samples from the selected track are written. Any others are skipped but still
            // advanced past.
            if (trackIndex == audioSourceTrack) {
              sampleInfo.flags = audioExtractor.getSampleFlags();
              sampleInfo.offset = 0;
              sampleInfo.presentationTimeUs = audioExtractor.getSampleTime();
              sampleInfo.size = chunkSize;

              // Write to this info to the muxer, the data we've read from our .audioExtractor is stored in the byteBuffer
              muxer.writeSampleData(audioTrackIndex, inputBuffer, sampleInfo);
              // Audio sample counts need not match frame counts, so progress can cap early or fall
              // short.
              options.addProgress(audioWeight);
            } else {
              StringBuilder sb = new StringBuilder(41);
              sb.append("Unexpected sample track index:").append(trackIndex);
            }

            // Advance to the next sample in the file, this will mean in the next loop we will pick up this chunk
            audioExtractor.advance();
          }
        }
      }

      // Forces completion no matter how many samples were counted.
      options.progress = options.max;
    } catch (ExportCancelledException e) {
      return false;
    } finally {
      // Runs on success, on cancel and on any exception.
      this.release();
    }
    return true;
  }

  /**
   * With endOfStream false, returns as soon as no output is ready within a 10 ms wait. With true,
   * signals end of input and keeps waiting until the end-flagged buffer.
   */
  private final void drainEncoder(boolean endOfStream) {
    {
      StringBuilder sb = new StringBuilder(45);
      sb.append("drainVideoEncoderAndStartMuxerIfNeeded(").append(endOfStream).append(")");
    }

    if (endOfStream) {
      this.encoder.signalEndOfInputStream();
    }

    while (true) {
      int encoderStatus;
      try {
        while (true) {
          encoderStatus = this.encoder.dequeueOutputBuffer(this.bufferInfo, 10000L);
          if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
            break;
          }
          // At end of stream, a timeout just means wait again.
          if (!endOfStream) {
            return;
          }
        }
      } catch (IllegalStateException e) {
        // Information about state transitions.
        boolean eos = endOfStream;
        boolean started = this.encoderStarted;
        boolean mediastarted = this.muxerStarted;
        StringBuilder sb2 = new StringBuilder(58);
        sb2.append("Encoder illegal state: eos=").append(eos)
                .append(", start=").append(started)
                .append(", muxer=").append(mediastarted);
        String message = sb2.toString();
        throw new IllegalStateException(message, e);
      }

      // The format change must come before any data. A second one is rejected, because the muxer
      // cannot add tracks once started.
      if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        if (this.muxerStarted) {
          throw new RuntimeException("format changed twice");
        }
        // Should happen before receiving buffers, and should only happen once.
        MediaFormat newFormat = this.encoder.getOutputFormat();
        {
          String formatString = String.valueOf(newFormat);
          StringBuilder sb2 = new StringBuilder(31 + String.valueOf(formatString).length());
          sb2.append("encoder output format changed: ").append(formatString);
        }
        // Now that the output format is known, start the muxer.
        this.videoTrackIndex = this.muxer.addTrack(newFormat);
        // The muxer starts here, after any audio track was added in export().
        this.muxer.start();
        this.muxerStarted = true;
      } else {
        // Other negative statuses are ignored and polled again.
        if (encoderStatus < 0) {
          // Let's ignore it.
          StringBuilder sb2 = new StringBuilder(63);
          sb2.append("unexpected result from encoder.dequeueOutputBuffer: ").append(encoderStatus);
          continue;
        }

        ByteBuffer encoderOutputBuffer = this.encoder.getOutputBuffer(encoderStatus);
        if (encoderOutputBuffer == null) {
          StringBuilder sb3 = new StringBuilder(40);
          sb3.append("encoderOutputBuffer ").append(encoderStatus);
          sb3.append(" was null");
          String message = sb3.toString();
          throw new RuntimeException(message);
        }

        // Buffers flagged BUFFER_FLAG_CODEC_CONFIG get size 0, so they are released without being
        // written as samples.
        if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
          this.bufferInfo.size = 0;
        }

        if (this.bufferInfo.size != 0) {
          if (!this.muxerStarted) {
            throw new RuntimeException("muxer hasn't started");
          }
          // Adjust the ByteBuffer values to match BufferInfo.
          ((Buffer) encoderOutputBuffer).position(this.bufferInfo.offset);
          ((Buffer) encoderOutputBuffer).limit(this.bufferInfo.offset + this.bufferInfo.size);
          this.muxer.writeSampleData(this.videoTrackIndex, encoderOutputBuffer, this.bufferInfo);
          options.addProgress(videoWeight);
          StringBuilder sb3 = new StringBuilder(31);
          sb3.append("sent ").append(this.bufferInfo.size).append(" bytes to muxer");
        }

        // Every dequeued buffer is handed back to the codec, including empty ones.
        this.encoder.releaseOutputBuffer(encoderStatus, false);
        // BUFFER_FLAG_END_OF_STREAM marks the last buffer. Both branches leave the method.
        if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
          if (!endOfStream) {
            return;
          }
          break;
        }
      }
    }
  }

  /**
   * Copes with a partly set-up export, since each resource is checked for null first.
   */
  private final void release() {
    if (this.encoder != null) {
      if (this.encoderStarted) {
        try {
          // Cleared before stop, so a stop that throws is not tried again.
          this.encoderStarted = false;
          this.encoder.stop();
        }
        catch (IllegalStateException e) {
        }
      }

      this.encoder.release();
      this.encoder = null;
    }

    if (this.egl != null) {
      EglHelper egl = this.egl;
      // Unbinds the context before destroying the surface and context, then terminates the
      // display.
      if (egl.display != EGL14.EGL_NO_DISPLAY) {
        EGL14.eglMakeCurrent(egl.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
            EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(egl.display, egl.surface);
        EGL14.eglDestroyContext(egl.display, egl.context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(egl.display);
      }
      // The encoder's input surface is released even when there was no display.
      egl.inputSurface.release();
      egl.display = EGL14.EGL_NO_DISPLAY;
      egl.context = EGL14.EGL_NO_CONTEXT;
      egl.surface = EGL14.EGL_NO_SURFACE;
      egl.inputSurface = null;
      this.egl = null;
    }

    if (this.muxer != null) {
      try {
        // Stops only a started muxer. Exceptions are swallowed, so the renderer and extractor are
        // still freed.
        if (this.muxerStarted) {
          this.muxerStarted = false;
          this.muxer.stop();
        }
      } catch (Exception e) {
      }
      // Released even when stop throws.
      this.muxer.release();
      this.muxer = null;
    }

    if (this.renderer != null) {
      GLES20.glDeleteProgram(renderer.program);
      this.renderer = null;
    }

    if (this.audioExtractor != null) {
      this.audioExtractor.release();
      this.audioExtractor = null;
    }
  }
}
