// Replacement for the Dropbox API server, which can't be had here. It sits behind the Dropbox SDK's own
// HttpRequestor, so requests never leave the process, and keeps folders and files under a local folder
// (root). It answers files/get_metadata, files/create_folder_v2 and files/upload; their answers and errors
// are written as the SDK's own value objects' JSON.
package dropboxserver;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.v2.files.CreateFolderError;
import com.dropbox.core.v2.files.CreateFolderResult;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.GetMetadataError;
import com.dropbox.core.v2.files.LookupError;
import com.dropbox.core.v2.files.WriteConflictError;
import com.dropbox.core.v2.files.WriteError;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;

public class LocalDropboxRequestor extends HttpRequestor {
    public static File root = new File(System.getProperty("java.io.tmpdir"), "dropbox-server");

    @Override
    public Response doGet(String url, Iterable<Header> headers) throws IOException {
        // Every GET fails here, whereas the SDK's standard requestors send it over HTTP; only POST
        // routes are answered.
        throw new IOException("not served: GET " + url);
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
        throw new IOException("not served: PUT " + url);
    }

    @Override
    public Uploader startPost(final String url, final Iterable<Header> headers) {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        return new Uploader() {
            @Override
            public OutputStream getBody() {
                return body;
            }

            @Override
            public void close() {
            }

            @Override
            public void abort() {
            }

            @Override
            public Response finish() throws IOException {
                return answer(url.substring(url.indexOf("/2/") + 3), headers, body.toByteArray());
            }
        };
    }

    private Response answer(String route, Iterable<Header> headers, byte[] body) throws IOException {
        String arg = new String(body, StandardCharsets.UTF_8);
        for (Header header : headers) {
            if (header.getKey().equalsIgnoreCase("Dropbox-API-Arg")) {
                arg = header.getValue();
            }
        }
        String path = readPath(arg);
        // The path is resolved as given under root, so lookups follow the local file system's case
        // rules, whereas Dropbox matches paths case-insensitively.
        File file = new File(root, path);

        switch (route) {
            case "files/get_metadata":
                if (!file.exists()) {
                    return error("path/not_found/", GetMetadataError.path(LookupError.NOT_FOUND).toString());
                }
                return ok(file.isDirectory() ? folder(file, path).toString() : file(file, path).toString());
            case "files/create_folder_v2":
                if (file.exists()) {
                    return error("path/conflict/folder/",
                            CreateFolderError.path(WriteError.conflict(WriteConflictError.FOLDER)).toString());
                }
                if (!file.mkdirs()) {
                    return new Response(500, stream("could not create " + path), new HashMap<>());
                }
                return ok(new CreateFolderResult(folder(file, path)).toString());
            case "files/upload":
                // Upload ignores the argument's mode and autorename and overwrites any existing
                // file, whereas Dropbox's default add mode does not replace an existing file that
                // has different content.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(body);
                }
                return ok(file(file, path).toString());
            default:
                return new Response(400, stream("Unknown API function: " + route), new HashMap<>());
        }
    }

    private static String readPath(String json) throws IOException {
        JsonParser parser = new JsonFactory().createParser(json);
        parser.nextToken();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            parser.nextToken();
            if (name.equals("path")) {
                return parser.getText();
            }
            parser.skipChildren();
        }
        throw new IOException("no path in " + json);
    }

    private static FolderMetadata folder(File file, String path) {
        return FolderMetadata.newBuilder(file.getName(), id(path))
                .withPathLower(path.toLowerCase())
                .withPathDisplay(path)
                .build();
    }

    private static FileMetadata file(File file, String path) {
        Date modified = new Date(file.lastModified());
        return FileMetadata.newBuilder(file.getName(), id(path), modified, modified,
                        String.format("%016x", file.lastModified()), file.length())
                .withPathLower(path.toLowerCase())
                .withPathDisplay(path)
                .build();
    }

    private static String id(String path) {
        return "id:" + Integer.toHexString(path.toLowerCase().hashCode());
    }

    private static Response ok(String json) {
        return new Response(200, stream(json), new HashMap<>());
    }

    private static Response error(String summary, String errorJson) {
        return new Response(409, stream("{\"error_summary\":\"" + summary + "\",\"error\":" + errorJson + "}"),
                new HashMap<>());
    }

    private static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
