/*
 * Robolectric tests of NetDiagnosisStream's speed probes against a MockWebServer on a loopback
 * port. Each test queues responses in the order the stream asks for them and calls downStreamSpeed
 * before uploadStreamSpeed, because the upload sends what the download fetched. The 50 ms header
 * delays put a floor under each measured time, so a speed can be bounded from above.
 */
package com.belvetix.mkw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.support.netdiagnosis.NetDiagnosisStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class NetDiagnosisStreamTest {

    private final MockWebServer server = new MockWebServer();
    private final OkHttpClient client = new OkHttpClient();
    private NetDiagnosisStream stream;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port.
        server.start(InetAddress.getLoopbackAddress(), 0);
        stream = new NetDiagnosisStream(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void measuresDownloadThenUploadsTheDownloadedFile() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024]))
                .setHeadersDelay(50, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":1000}").setHeadersDelay(50, TimeUnit.MILLISECONDS));

        float down = stream.downStreamSpeed(client, server.url("/down").toString());
        float up = stream.uploadStreamSpeed(client, server.url("/up").toString());

        // With at least 50 ms per transfer, 64 KiB can measure at most 64 * 1024 / 0.05 = 1310720
        // per second.
        assertTrue(down > 0 && down <= 64 * 1024 / 0.05f);
        assertTrue(up > 0 && up <= 64 * 1024 / 0.05f);
        // The first recorded request is the download, taken only to reach the upload behind it.
        server.takeRequest();
        RecordedRequest upload = server.takeRequest();
        assertEquals("POST", upload.getMethod());
        // Larger than the 64 KiB downloaded: the upload body carries those bytes and more.
        assertTrue(upload.getBodySize() > 64 * 1024);
    }

    @Test
    public void aChunkedDownloadWithNoLengthIsReadAndTimed() throws Exception {
        // Sent in 1024-byte chunks, so the response has no Content-Length.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(new byte[16 * 1024]), 1024)
                .setHeadersDelay(50, TimeUnit.MILLISECONDS));

        assertTrue(stream.downStreamSpeed(client, server.url("/down").toString()) > 0);
    }

    @Test
    public void uploadCountsOnlyWhenTheServerAnswers1000() throws Exception {
        assertEquals(-1f, stream.uploadStreamSpeed(client, server.url("/up").toString()), 0f);  // nothing downloaded yet
        // A three-byte download gives the upload something to send; the server then answers 1001,
        // which must still give -1.
        server.enqueue(new MockResponse().setBody("abc"));
        server.enqueue(new MockResponse().setBody("{\"ResultCode\":1001}").setHeadersDelay(50, TimeUnit.MILLISECONDS));
        stream.downStreamSpeed(client, server.url("/down").toString());

        assertEquals(-1f, stream.uploadStreamSpeed(client, server.url("/up").toString()), 0f);
    }
}
