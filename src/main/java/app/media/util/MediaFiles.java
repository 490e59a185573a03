package app.media.util;

import java.io.File;

/**
 * Tells images from videos by the file name's suffix, matched case-sensitively as elsewhere.
 */
public class MediaFiles {
    /**
     * Only lower-case suffixes match, so "clip.JPG" is neither an image nor a video.
     */
    public static boolean isImage(File file) {
        String name = file.getName();
        return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif");
    }

    public static boolean isVideo(File file) {
        String name = file.getName();
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv");
    }
}
