package best.of.youtube.helpers;

public class YoutubeUrls {

    public static String youtubeWatchUrl(String id) {
        return "https://youtu.be/" + id;
    }

    public static String thumbnailUrl(String videoId) {
        // %1$s is the first argument, so the id is inserted between /vi/ and /0.jpg.
        return String.format("https://i.ytimg.com/vi/%1$s/0.jpg", videoId);
    }
}
