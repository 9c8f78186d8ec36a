package backend;

// Backend stand-in: the media the stream URLs point at. HLS playlists are written here; the
// segments are the small MPEG-TS files in media/ (made once with Debian's ffmpeg, see
// media/README.txt): av0-2.ts (H.264 160x90 + AAC, 2 s each) and a0-2.ts (AAC only, radio).
// Live channels get a sliding live playlist that loops the segments with discontinuities,
// rewinds and episodes a VOD playlist. Served under /live/... and /app/... alike, because the
// app rewrites "/live/" to "/app/" before playing.

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

final class Media {

    static final String M3U8 = "application/vnd.apple.mpegurl";
    static final String TS = "video/mp2t";
    private static final int SEGMENTS = 3;
    private static final long SEGMENT_MS = 2000;
    private static final int LIVE_WINDOW = 5;

    private final Catalog catalog;
    private final Map<String, byte[]> files = new HashMap<>();
    private final long startedAt = System.currentTimeMillis();

    Media(Catalog catalog, Path dir) throws IOException {
        this.catalog = catalog;
        for (int i = 0; i < SEGMENTS; i++) {
            files.put("av" + i + ".ts", Files.readAllBytes(dir.resolve("av" + i + ".ts")));
            files.put("a" + i + ".ts", Files.readAllBytes(dir.resolve("a" + i + ".ts")));
        }
        files.put("placeholder.png", Files.readAllBytes(dir.resolve("placeholder.png")));
    }

    byte[] placeholderImage() {
        return files.get("placeholder.png");
    }

    // URLs handed to the app (base ends with "/")

    static String channelUrl(String base, String slug) {
        return base + "live/channel/" + slug + "/index.m3u8";
    }

    static String rewindUrl(String base, String slug, long startEpochSeconds) {
        return base + "live/channel/" + slug + "/rewind.m3u8?start=" + startEpochSeconds;
    }

    static String episodeUrl(String base, String slug) {
        return base + "live/episode/" + slug + "/index.m3u8";
    }

    static String radioUrl(String base, String slug) {
        return base + "live/radio/" + slug + "/index.m3u8";
    }

    /**
     * Answers a media path below /live/ or /app/ (e.g. "channel/city-news/media.m3u8"):
     * {contentType, bytes}, or null when there is no such media.
     */
    Object[] get(String path) {
        String[] p = path.split("/");
        if (p.length == 2 && p[0].equals("seg") && files.containsKey(p[1])) {
            return new Object[]{TS, files.get(p[1])};
        }
        if (p.length != 3) {
            return null;
        }
        String kind = p[0];
        String slug = p[1];
        String file = p[2];
        if (kind.equals("channel")) {
            if (catalog.channelBySlug(slug) == null) {
                return null;
            }
            if (file.equals("index.m3u8")) {
                return text(master());
            } else if (file.equals("media.m3u8")) {
                return text(live("av"));
            } else if (file.equals("rewind.m3u8")) {
                return text(vod(30));
            }
        } else if (kind.equals("episode")) {
            if (catalog.episodeBySlug(slug) == null) {
                return null;
            }
            if (file.equals("index.m3u8")) {
                return text(master());
            } else if (file.equals("media.m3u8")) {
                return text(vod(15));
            }
        } else if (kind.equals("radio")) {
            if (catalog.channelBySlug(slug) != null && file.equals("index.m3u8")) {
                return text(live("a"));
            }
        }
        return null;
    }

    private static Object[] text(String s) {
        return new Object[]{M3U8, s.getBytes(java.nio.charset.StandardCharsets.UTF_8)};
    }

    private static String master() {
        return "#EXTM3U\n"
                + "#EXT-X-VERSION:3\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=150000,RESOLUTION=160x90,CODECS=\"avc1.42c01e,mp4a.40.2\"\n"
                + "media.m3u8\n";
    }

    /**
     * A sliding live window over an endless run of segments, segment i being file i % 3 of the
     * given kind. The segments restart their timestamps each loop, so every wrap is marked
     * as a discontinuity.
     */
    private String live(String kind) {
        long first = (System.currentTimeMillis() - startedAt) / SEGMENT_MS;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n");
        sb.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        sb.append("#EXT-X-DISCONTINUITY-SEQUENCE:").append(first / SEGMENTS).append('\n');
        for (long i = first; i < first + LIVE_WINDOW; i++) {
            if (i != first && i % SEGMENTS == 0) {
                sb.append("#EXT-X-DISCONTINUITY\n");
            }
            sb.append("#EXTINF:2.0,\n../../seg/").append(kind).append(i % SEGMENTS).append(".ts\n");
        }
        return sb.toString();
    }

    private static String vod(int count) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n"
                + "#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < count; i++) {
            if (i != 0 && i % SEGMENTS == 0) {
                sb.append("#EXT-X-DISCONTINUITY\n");
            }
            sb.append("#EXTINF:2.0,\n../../seg/av").append(i % SEGMENTS).append(".ts\n");
        }
        sb.append("#EXT-X-ENDLIST\n");
        return sb.toString();
    }
}
