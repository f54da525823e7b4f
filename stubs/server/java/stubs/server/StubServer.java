// Stand-in for the outside servers the app talks to, on 127.0.0.1 only: one class per service registers its paths.
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final DeviceIdService deviceId = new DeviceIdService();

    private StubServer(HttpServer server) {
        this.server = server;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        deviceId.register(server);
        new PassportService().register(server);
        new IanusConfigService().register(server);
        new CaptchaService().register(server);
        new AppServerService().register(server);
        new UploadService().register(server);
        new UpdateService().register(server);
        new LogService().register(server);
        server.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer stub = new StubServer(http);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public DeviceIdService deviceId() {
        return deviceId;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stub server listening on 127.0.0.1:" + stub.getPort());
        new CountDownLatch(1).await();
    }
}
