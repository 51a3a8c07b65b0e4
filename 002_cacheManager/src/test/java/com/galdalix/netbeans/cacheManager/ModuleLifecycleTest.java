/*
 * Checks which user-directory files ModuleLifecycle.close deletes. With a cached splash image it
 * wipes everything except the lock and log, unless keeping was requested and the event queue has
 * run. It keeps everything when no splash is cached or the directory is named memory.
 */
package com.galdalix.netbeans.cacheManager;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModuleLifecycleTest {
	/**
	 * Shared by every test; each exit points it at a fresh directory through the netbeans.user
	 * property.
	 */
	private static final ModuleLifecycle LIFECYCLE = ModuleLifecycle.findObject(ModuleLifecycle.class, true);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Exits with a user directory holding a lock, a log, a setting and the given cache file;
	 * checks that lock and log survive and returns whether the setting did.
	 */
	private static boolean exit(File ud, String cached) throws Exception {
		for (String name : new String[] {"lock", "var/log/messages.log", "config/x", "var/cache/" + cached}) {
			File f = new File(ud, name);
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
		System.setProperty("netbeans.user", ud.getPath());
		LIFECYCLE.close();
		assertTrue(new File(ud, "lock").exists() && new File(ud, "var/log/messages.log").exists());
		return new File(ud, "config/x").exists();
	}

	@Test
	public void exitWithCachedSplashWipesAllButLockAndLog() throws Exception {
		assertFalse(exit(tmp.newFolder(), "splash.png"));
		assertFalse(exit(tmp.newFolder(), "splashMoved.png"));
	}

	@Test
	public void keepHoldsOnceUIReadyAndClearUndoesIt() throws Exception {
		ModuleLifecycle.setKeepAppCache();
		// Waiting on an empty task drains events queued before it, so the keep request is in force
		// before close.
		EventQueue.invokeAndWait(() -> { });
		File ud = tmp.newFolder();
		assertTrue(exit(ud, "splash.png"));
		// Reuses the same directory; createNewFile leaves the existing files in place.
		ModuleLifecycle.setClearAppCache();
		assertFalse(exit(ud, "splash.png"));
	}

	@Test
	public void noSplashOrMemoryKeepsEverything() throws Exception {
		assertTrue(exit(tmp.newFolder(), "other.png"));
		// Relative to the working directory, so the finally block must remove it.
		File memory = new File("memory");
		try {
			assertTrue(exit(memory, "splash.png"));
		} finally {
			// Reverse order visits children before parents, so each directory is empty when
			// deleted.
			Files.walk(memory.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}
}
