/*
 * Creates one ArtworkLoader when the process starts and exposes the application through a static
 * instance, so activities can reach the loader.
 */
package renmelix.videoaudioplayer.app;

import android.app.Application;

public class MyApp extends Application {
    private static MyApp instance;
    private ArtworkLoader artworkLoader;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        artworkLoader = new ArtworkLoader(this);
    }

    public ArtworkLoader getArtworkLoader() {
        return artworkLoader;
    }
}
