/*
 * Runs the host's request command in a child JVM with outbound tracing switched on through system
 * properties, then reads the trace file the child leaves behind. The test needs exit code 0, the
 * order id from its small request body in the trace, and no second envelope.
 */
package com.tibco.spin.soap.processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The host's request command run with trace settings (read once per JVM, so it runs in its own JVM) writes
 * the outgoing request to the trace file, once.
 */
public class SoapTracerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void outboundRequestIsTracedToFile() throws Exception {
		File data = tmp.newFile("cancel.xml");
		Files.write(data.toPath(), "<inputMessage xmlns:o='urn:example:orders'><o:OrderId>7</o:OrderId></inputMessage>".getBytes("UTF-8"));
		File trace = new File(tmp.getRoot(), "trace.log");
		String folder = new File(getClass().getResource("/config/project").toURI()).getPath();
		// The child reuses this JVM's java binary and class path, so host.Pipeline resolves as it
		// does here. Its merged output goes to a file, so the child never blocks on an unread
		// pipe.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"-Dcom.tibco.plugin.soap.trace.outbound=true", "-Dcom.tibco.plugin.soap.trace.filename=" + trace,
				"host.Pipeline", "request", folder, "http://localhost:8080/services/orders", "cancel", data.getPath())
				.redirectErrorStream(true).redirectOutput(tmp.newFile("out.txt")).start();
		// A non-zero exit fails here, before the trace file is read.
		assertEquals(0, p.waitFor());
		String logged = new String(Files.readAllBytes(trace.toPath()), "UTF-8");
		assertTrue(logged, logged.contains(">7</o:OrderId>"));
		// The first and last positions of "Envelope>" match only when it occurs at most once. If
		// the text is missing, both calls return -1, so this check alone rejects a doubled trace,
		// not an empty one.
		assertEquals(logged, logged.indexOf("Envelope>"), logged.lastIndexOf("Envelope>"));
	}
}
