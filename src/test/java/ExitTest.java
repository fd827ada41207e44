/*
 * Proves that the canvas's first command ends the MIDlet and with it the JVM: the test runs main
 * in a child JVM, logging to target/exit-test.log, and passes only if the child ends within 60
 * seconds with code 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Headless started with --quit ends the JVM when the MIDlet is destroyed, so the MIDlet runs in a
 * child JVM (this class's main) and the test checks that it ends.
 */
public class ExitTest {
	public static void main(String[] args) throws Exception {
		Headless.main(new String[] { "--quit", "--appclassloader", "system", "zhengjiuta" });
		DisplayAccess display = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
		while (!(display.getCurrent() instanceof MainCanvas)) {
			Thread.sleep(50);
		}
		// Takes the command at index 0 of the shown canvas and fires it as if the user chose it.
		Command exit = ((CommandUI) display.getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
		display.commandAction(exit, display.getCurrent());
		// Reached only if the command left the JVM running; exit code 3 then fails the test's
		// check.
		Thread.sleep(20000);
		System.exit(3);
	}

	@Test
	public void exitCommandEndsTheMidlet() throws Exception {
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "ExitTest")
				.redirectErrorStream(true).redirectOutput(new File("target/exit-test.log")).start();
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
	}
}
