/*
 * Deletes the NetBeans user directory when the module closes, unless the keepAppCache system
 * property is set. Deletion only happens when splash.png or splashMoved.png exists under
 * var/cache, and the recursive delete leaves lock and messages.log files in place.
 */
package com.galdalix.netbeans.cacheManager;

import java.io.File;

import org.openide.modules.ModuleInstall;
import org.openide.windows.WindowManager;

public final class ModuleLifecycle extends ModuleInstall {
	
	private static final String KEEP_APP_CACHE = "keepAppCache";
	
	public static void setKeepAppCache() {
		// The property is only set once the window system reports its UI is ready, so a close
		// before then still deletes.
		WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
			@Override
			public void run() {
				System.setProperty(ModuleLifecycle.KEEP_APP_CACHE, "true");
			}
			
		});
	}
	
	public static void setClearAppCache() {
		System.clearProperty(ModuleLifecycle.KEEP_APP_CACHE);
	}
	
	@Override
	public void close() {
		if (System.getProperty(ModuleLifecycle.KEEP_APP_CACHE) == null) {
			String ud = System.getProperty("netbeans.user");
			// An unset user directory, or one named "memory", is skipped.
			if (ud != null && !ud.equals("memory")) {
				File splash = new File(new File(new File(new File(ud),"var"),"cache"), "splash.png");
				File splashMoved = new File(new File(new File(new File(ud),"var"),"cache"), "splashMoved.png");
				if (splash.exists() || splashMoved.exists()) {
					File uf = new File(ud);
					if (uf.exists()) {
						delete(uf);
					}
				}
			}
		}
	}
	
	private static boolean delete(File f) {
		boolean result = true;
		if (f.isDirectory()) {
			File[] children = f.listFiles();
			if (children != null) {
				for (File c : children) {
					// Results are ANDed, so one failed child makes the whole call return false,
					// but the remaining siblings are still attempted.
					result &= delete(c);
				}
			}
		}
		// the lock file and the log files are left in place
		if (!"lock".equals(f.getName()) && !f.getName().startsWith("messages.log")) {
			result &= f.delete();
		}
		return result;
	}
}
