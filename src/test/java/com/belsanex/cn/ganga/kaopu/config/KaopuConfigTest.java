/*
 * Tests KaopuConfig, a singleton loaded from the classpath resource
 * assets/online_android_common_kaopu.data. The shipped file yields the game name and two pay
 * points, while a file with a wrong header leaves the name null and the point list empty.
 */
package com.belsanex.cn.ganga.kaopu.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class KaopuConfigTest {

	@Test
	public void readsShippedConfig() {
		KaopuConfig config = KaopuConfig.getInstance();
		assertEquals("Back end", config.gameName);
		List<?> points = config.getPoints();
		assertEquals(2, points.size());
		PayPoint first = (PayPoint) points.get(0);
		assertEquals("gold60 600 10 元宝", first.itemName + " " + first.price + " " + first.proportion + " " + first.currencyName);
		assertEquals("monthcard", ((PayPoint) points.get(1)).itemName);
	}

	@Test
	public void wrongHeaderLeavesNoNameOrPoints() throws Exception {
		File dir = Files.createTempDirectory("config").toFile();
		File assets = new File(dir, "assets");
		assets.mkdirs();
		// a header of 0 instead of the config's own, after XOR 7
		Files.write(new File(assets, "online_android_common_kaopu.data").toPath(), new byte[] {7, 7, 7, 7, 7, 8});
		URL classes = KaopuConfig.class.getProtectionDomain().getCodeSource().getLocation();
		// A loader with no parent, with the temp directory first, loads a fresh KaopuConfig class.
		// That class builds its own singleton and finds the written file before the shipped one.
		// Its members are reached by reflection because it is a different class from the one this
		// test was compiled against.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL(), classes}, null)) {
			Class<?> type = loader.loadClass(KaopuConfig.class.getName());
			Object config = type.getMethod("getInstance").invoke(null);
			assertNull(type.getField("gameName").get(config));
			Method points = type.getMethod("getPoints");
			assertTrue(((List<?>) points.invoke(config)).isEmpty());
		}
	}
}
