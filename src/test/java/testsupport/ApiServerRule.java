package testsupport;

import org.junit.rules.ExternalResource;

import java.io.File;

import stubs.server.ApiServer;

/**
 * The API stand-in, serving this checkout's stubs/server data, for the length of each test.
 */
public class ApiServerRule extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = ApiServer.start(new File("."));
    }

    @Override
    protected void after() {
        server.stop();
    }
}
