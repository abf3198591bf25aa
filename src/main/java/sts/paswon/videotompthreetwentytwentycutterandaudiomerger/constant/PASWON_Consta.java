package sts.paswon.videotompthreetwentytwentycutterandaudiomerger.constant;

/**
 * Choices of the converter screens. formatNames, formatCodes and extension share one order: a
 * format position indexes all three. Entry 2 is the default format.
 */
public class PASWON_Consta {

    public static String[] formatNames = {"M4A (AAC)", "MP4 Audio (AAC)", "MP3"};

    // Values for ffmpeg's -f.
    public static String[] formatCodes = {"ipod", "mp4", "mp3"};

    public static String[] extension = {".m4a", ".m4a", ".mp3"};

    // Values for ffmpeg's -ab, in bits per second; bitrateLabels names them in the same order.
    public static String[] bitrates = {"128000", "192000", "256000", "320000", "64000"};

    public static String[] bitrateLabels = {"128 kbps", "192 kbps", "256 kbps", "320 kbps", "64 kbps"};

    public static String[] options = {"Audio only", "Video and audio"};

    public static String[] genre = {"Pop", "Rock", "Jazz", "Classical", "Hip-Hop", "Electronic", "Folk", "Blues", "Country", "Other"};
}
