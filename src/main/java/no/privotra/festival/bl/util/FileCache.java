/*
 * Stores strings as UTF-8 files named by key in a "cache" folder inside the app's private files
 * directory. Both methods synchronize on the one instance, so within this process a read never
 * overlaps a write. The key is used directly as the file name.
 */
package no.privotra.festival.bl.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.inject.Inject;
import javax.inject.Singleton;

import okio.BufferedSource;
import okio.Okio;

/**
 * Text kept under a key in the app's own files, so it survives a restart.
 */
@Singleton public class FileCache {
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final File directory;

  @Inject public FileCache(Context context) {
    // The directory itself is created only on the first set.
    directory = new File(context.getFilesDir(), "cache");
  }

  /**
   * The text last set under key, or null when there is none.
   */
  public synchronized String get(String key) throws IOException {
    File file = new File(directory, key);
    // A missing file gives null; Gson.fromJson(null) then yields null, which
    // RxUtils.localRemoteMerge filters out.
    if (!file.exists()) {
      return null;
    }
    try (BufferedSource source = Okio.buffer(Okio.source(file))) {
      return source.readString(UTF_8);
    }
  }

  public synchronized void set(String key, String value) {
    directory.mkdirs();
    try {
      Okio.buffer(Okio.sink(new File(directory, key))).writeString(value, UTF_8).close();
    } catch (IOException e) {
      // Unchecked, so it can be thrown from the Rx doOnNext callback in RxUtils and reach onError.
      throw new RuntimeException(e);
    }
  }
}
