// Replacement for the Google Drive server, which can't be had here. It is the Drive REST client's own
// HTTP transport, so requests never leave the process, and keeps folders as folders and files as files
// under a local folder (root). An item's id is its path under root; "root" names root itself. It answers
// files.list (q with name, mimeType and parent terms joined by "and") and files.create, for a folder
// (metadata) and for an upload (multipart: metadata, then the bytes).
package driveserver;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;
import com.google.api.client.util.IOUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class LocalDriveTransport extends HttpTransport {

    private static final String FOLDER = "application/vnd.google-apps.folder";

    // One term of q, then "and" or the end.
    private static final Pattern TERM = Pattern.compile(
            "\\s*(?:(name|mimeType)\\s*=\\s*'([^']*)'|'([^']*)'\\s+in\\s+parents)\\s*(?:and\\b|$)");

    private final File root;

    public LocalDriveTransport(File root) {
        this.root = root;
        root.mkdirs();
    }

    @Override
    protected LowLevelHttpRequest buildRequest(final String method, final String url) {
        return new LowLevelHttpRequest() {
            @Override
            public void addHeader(String name, String value) {
            }

            @Override
            public LowLevelHttpResponse execute() throws IOException {
                try {
                    return answer(method, new GenericUrl(url), this);
                } catch (JSONException e) {
                    return error(400, e.getMessage());
                }
            }
        };
    }

    private Response answer(String method, GenericUrl url, LowLevelHttpRequest request) throws IOException, JSONException {
        String path = url.getRawPath();
        if (method.equals("GET") && path.equals("/drive/v3/files")) {
            return list((String) url.getFirst("q"));
        }
        if (method.equals("POST") && path.equals("/drive/v3/files")) {
            return create(new JSONObject(new String(body(request), StandardCharsets.UTF_8)), null);
        }
        if (method.equals("POST") && path.equals("/upload/drive/v3/files") && "multipart".equals(url.getFirst("uploadType"))) {
            String type = request.getContentType();
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            // Bytes kept one to one as chars, so the file's bytes come back unchanged.
            String[] parts = new String(body(request), StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary));
            String metadata = new String(partBody(parts[1]).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            return create(new JSONObject(metadata), partBody(parts[2]).getBytes(StandardCharsets.ISO_8859_1));
        }
        return error(404, "No such call: " + method + " " + path);
    }

    private Response list(String q) throws JSONException {
        String name = null;
        String mimeType = null;
        String parentId = null;
        if (q != null) {
            Matcher term = TERM.matcher(q);
            for (int at = 0; at < q.length(); at = term.end()) {
                term.region(at, q.length());
                if (!term.lookingAt()) {
                    return error(400, "Invalid query: " + q);
                }
                if (term.group(1) == null) {
                    parentId = term.group(3);
                } else if (term.group(1).equals("name")) {
                    name = term.group(2);
                } else {
                    mimeType = term.group(2);
                }
            }
        }
        List<File> candidates = new ArrayList<>();
        if (parentId == null) {
            addTree(root, candidates);
        } else if (fileFor(parentId).isDirectory()) {
            candidates.addAll(children(fileFor(parentId)));
        }
        JSONArray files = new JSONArray();
        for (File file : candidates) {
            if ((name == null || name.equals(file.getName())) && (mimeType == null || mimeType.equals(mimeTypeOf(file)))) {
                files.put(describe(file));
            }
        }
        return ok(new JSONObject().put("kind", "drive#fileList").put("files", files));
    }

    private Response create(JSONObject metadata, byte[] bytes) throws IOException, JSONException {
        String parentId = metadata.has("parents") ? metadata.getJSONArray("parents").getString(0) : "root";
        File parent = fileFor(parentId);
        if (!parent.isDirectory()) {
            return error(404, "File not found: " + parentId);
        }
        File item = new File(parent, metadata.getString("name"));
        if (FOLDER.equals(metadata.optString("mimeType"))) {
            item.mkdirs();
        } else {
            try (OutputStream out = new FileOutputStream(item)) {
                out.write(bytes == null ? new byte[0] : bytes);
            }
        }
        return ok(describe(item));
    }

    private File fileFor(String id) {
        return id.equals("root") ? root : new File(root, id);
    }

    private String idOf(File file) {
        return file.equals(root) ? "root" : file.getPath().substring(root.getPath().length() + 1);
    }

    private static String mimeTypeOf(File file) {
        if (file.isDirectory()) {
            return FOLDER;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    private JSONObject describe(File file) throws JSONException {
        return new JSONObject()
                .put("kind", "drive#file")
                .put("id", idOf(file))
                .put("name", file.getName())
                .put("mimeType", mimeTypeOf(file))
                .put("parents", new JSONArray().put(idOf(file.getParentFile())));
    }

    private static List<File> children(File folder) {
        File[] files = folder.listFiles();
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(list);
        return list;
    }

    private static void addTree(File folder, List<File> into) {
        for (File child : children(folder)) {
            into.add(child);
            if (child.isDirectory()) {
                addTree(child, into);
            }
        }
    }

    private static byte[] body(LowLevelHttpRequest request) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        request.getStreamingContent().writeTo(out);
        if (!"gzip".equals(request.getContentEncoding())) {
            return out.toByteArray();
        }
        ByteArrayOutputStream unzipped = new ByteArrayOutputStream();
        IOUtils.copy(new GZIPInputStream(new ByteArrayInputStream(out.toByteArray())), unzipped);
        return unzipped.toByteArray();
    }

    // A part is its headers, a blank line, its body and the line break before the next boundary.
    private static String partBody(String part) {
        return part.substring(part.indexOf("\r\n\r\n") + 4, part.length() - 2);
    }

    private static Response ok(JSONObject json) {
        return new Response(200, json.toString());
    }

    private static Response error(int code, String message) {
        try {
            return new Response(code, new JSONObject().put("error",
                    new JSONObject().put("code", code).put("message", message)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Response extends LowLevelHttpResponse {
        private final int status;
        private final byte[] body;

        Response(int status, String body) {
            this.status = status;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public InputStream getContent() {
            return new ByteArrayInputStream(body);
        }

        @Override
        public String getContentEncoding() {
            return null;
        }

        @Override
        public long getContentLength() {
            return body.length;
        }

        @Override
        public String getContentType() {
            return "application/json; charset=UTF-8";
        }

        @Override
        public String getStatusLine() {
            return "HTTP/1.1 " + status;
        }

        @Override
        public int getStatusCode() {
            return status;
        }

        @Override
        public String getReasonPhrase() {
            return null;
        }

        @Override
        public int getHeaderCount() {
            return 0;
        }

        @Override
        public String getHeaderName(int index) {
            return null;
        }

        @Override
        public String getHeaderValue(int index) {
            return null;
        }
    }
}
