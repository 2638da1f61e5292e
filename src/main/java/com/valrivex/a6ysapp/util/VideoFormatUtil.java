package com.valrivex.a6ysapp.util;

import com.valrivex.a6ysapp.entity.VideoFormat;
import com.valrivex.a6ysapp.help.FunCommon;

import java.util.Arrays;
import java.util.List;

/**
 * Video formats known by mime type and address suffix.
 */
public class VideoFormatUtil {
    private static final List<VideoFormat> FORMATS = Arrays.asList(
            new VideoFormat("m3u8", Arrays.asList("application/vnd.apple.mpegurl", "application/x-mpegurl", "audio/mpegurl", "audio/x-mpegurl")),
            new VideoFormat("mp4", Arrays.asList("video/mp4")),
            new VideoFormat("flv", Arrays.asList("video/x-flv")),
            new VideoFormat("f4v", Arrays.asList("video/x-f4v")),
            new VideoFormat("mpeg", Arrays.asList("video/mpeg")),
            new VideoFormat("avi", Arrays.asList("video/x-msvideo", "video/avi")),
            new VideoFormat("mkv", Arrays.asList("video/x-matroska")),
            new VideoFormat("mov", Arrays.asList("video/quicktime")),
            new VideoFormat("wmv", Arrays.asList("video/x-ms-wmv")),
            new VideoFormat("webm", Arrays.asList("video/webm")),
            new VideoFormat("3gp", Arrays.asList("video/3gpp")),
            new VideoFormat("ts", Arrays.asList("video/mp2t")));

    public static boolean containsVideoExtension(String ext) {
        if (ext == null) return false;
        for (VideoFormat f : FORMATS) {
            if (f.getName().equalsIgnoreCase(ext)) return true;
        }
        return false;
    }

    public static boolean isLikeVideo(String url) {
        return containsVideoExtension(FunCommon.getInstance().get_url_houzhui(url));
    }

    /**
     * The format by mime type or address suffix ("m3u8" first); null when it is no video.
     */
    public static VideoFormat detectVideoFormat(String url, String mime) {
        String m = mime == null ? "" : mime.split(";")[0].trim().toLowerCase();
        String ext = FunCommon.getInstance().get_url_houzhui(url);
        VideoFormat hls = FORMATS.get(0);
        if (hls.getMimeList().contains(m) || hls.getName().equals(ext)) return hls;
        for (VideoFormat f : FORMATS) {
            if (f.getMimeList().contains(m)) return f;
        }
        for (VideoFormat f : FORMATS) {
            if (f.getName().equals(ext)) return f;
        }
        return null;
    }

    public static boolean isM3u8Body(String firstLines) {
        return firstLines != null && firstLines.replace("\uFEFF", "").trim().startsWith("#EXTM3U");
    }
}
