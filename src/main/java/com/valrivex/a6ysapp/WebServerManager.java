package com.valrivex.a6ysapp;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the files under the download root on 127.0.0.1 so downloads play by their localUrl.
 * One server per process: a later start on the same port only points it at the new root.
 */
public class WebServerManager {
    private static Server server;

    public void startServer(int port, String rootPath) {
        synchronized (WebServerManager.class) {
            // The lock is on the class because the server is static and shared by every instance.
            if (server != null && server.isAlive() && server.getListeningPort() == port) {
                server.root = rootPath;
                return;
            }
            if (server != null) server.stop();
            server = new Server(port, rootPath);
            try {
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (IOException e) {
                Log.e("WebServerManager", "start failed on port " + port, e);
            }
        }
    }

    private static class Server extends NanoHTTPD {
        private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
        /**
         * volatile because startServer writes the root while server threads read it in serve.
         */
        volatile String root;

        Server(int port, String root) {
            super("127.0.0.1", port);
            this.root = root;
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            File f = new File(root, uri);
            if (uri.contains("..") || !f.isFile()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
            }
            try {
                long len = f.length(), start = 0, end = len - 1;
                String range = session.getHeaders().get("range");
                // Only the single bytes=start-end form is matched; suffix ranges and multiple
                // ranges get the whole file with 200. Example: for a 1000-byte file, bytes=200-
                // gives start 200, end 999, a length of 800 and Content-Range bytes 200-999/1000,
                // while bytes=1200- is answered with 416.
                Matcher m = RANGE.matcher(range == null ? "" : range.trim());
                boolean partial = m.matches();
                if (partial) {
                    start = Long.parseLong(m.group(1));
                    // The requested end is capped at the last byte, so an end past the file does
                    // not overrun.
                    if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
                    if (start > end) {
                        return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                    }
                }
                FileInputStream in = new FileInputStream(f);
                in.skip(start);
                Response r = newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
                        mime(f.getName()), in, end - start + 1);
                if (partial) r.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + len);
                r.addHeader("Accept-Ranges", "bytes");
                return r;
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
            }
        }

        /**
         * HLS playlists, segments and mp4 get fixed types; other names fall back to NanoHTTPD's
         * lookup.
         */
        private static String mime(String name) {
            String n = name.toLowerCase();
            if (n.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
            if (n.endsWith(".ts")) return "video/mp2t";
            if (n.endsWith(".mp4")) return "video/mp4";
            return getMimeTypeForFile(n);
        }
    }
}
