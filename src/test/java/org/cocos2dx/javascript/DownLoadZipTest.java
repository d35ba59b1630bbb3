/*
 * Tests AppActivity's zip download-and-unzip bridge against a local MockWebServer that serves an
 * in-memory zip. setUp builds a one-entry zip and installs a dispatcher that answers whole-file or
 * byte-range requests. It then starts the server on loopback, launches the game and clears the
 * static progress counter. Each test sends c2n_onDownLoadZip a JSON request naming a URL and a
 * target folder under the app's files directory, then waits for the completion answer.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadZipTest {

    private final MockWebServer server = new MockWebServer();
    private GameBridge js;
    private File target;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("res/a.txt"));
            zip.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        // The bytes are taken after the try block because closing ZipOutputStream writes the zip's
        // central directory; bytes read before that would not form a complete archive.
        byte[] zip = bytes.toByteArray();
        // A file server that answers byte ranges, as a CDN does.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path gets a 404, which the failure test relies on.
                if (!request.getPath().equals("/pack.zip")) return new MockResponse().setResponseCode(404);
                String range = request.getHeader("Range");
                // Without a Range header the whole zip comes back with status 200.
                if (range == null) return new MockResponse().setBody(new Buffer().write(zip));
                // Parses bytes=start-end with an inclusive end. For example, bytes=0-9 gives a 206
                // with ten bytes and Content-Range bytes 0-9/length.
                String[] se = range.substring("bytes=".length()).split("-");
                int start = Integer.parseInt(se[0]), end = Integer.parseInt(se[1]);
                return new MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes " + start + "-" + end + "/" + zip.length)
                        .setBody(new Buffer().write(zip, start, end - start + 1));
            }
        });
        // Port 0 lets the system choose a free port, and server.url later builds URLs with it.
        server.start(InetAddress.getLoopbackAddress(), 0);
        js = GameBridge.launch();
        // downZipPro is static, so it is reset here so that a previous test's progress does not
        // carry over.
        AppActivity.downZipPro = 0;
        target = new File(js.activity.getFilesDir(), "hot");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds the JSON the bridge reads: downPath is the full URL on the mock server and targetPath
     * is the folder to unzip into.
     */
    private String request(String path) throws Exception {
        return new JSONObject().put("downPath", server.url(path).toString()).put("targetPath", target.getPath()).toString();
    }

    @Test
    public void zipIsDownloadedUnzippedAndProgressReaches100() throws Exception {
        AppActivity.c2n_onDownLoadZip(request("/pack.zip"));

        assertEquals("下载解压成功", js.answer("n2c_onDownZipComplete"));
        // The entry's path inside the zip is kept below the target folder.
        assertEquals("hello", new String(Files.readAllBytes(new File(target, "res/a.txt").toPath()), StandardCharsets.UTF_8));
        // Progress is only answered when the game asks through c2n_onNetSpeedSeconds; after a
        // successful download it reads 100.
        AppActivity.c2n_onNetSpeedSeconds("");
        assertEquals("100", js.answer("n2c_onDownZipPro"));
    }

    @Test
    public void missingZipIsReportedAsDownloadFailure() throws Exception {
        AppActivity.c2n_onDownLoadZip(request("/gone.zip"));

        assertEquals("error*下载失败", js.answer("n2c_onDownZipComplete"));
    }
}
