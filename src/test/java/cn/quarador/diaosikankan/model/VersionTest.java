/*
 * hasNewVersion: when a file location is set, it alone decides, and an empty one means no;
 * otherwise a set url means yes.
 */
package cn.quarador.diaosikankan.model;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionTest {

	@Test
	public void hasNewVersionPrefersFileLocation() {
		Version v = new Version();
		assertFalse(v.hasNewVersion());
		v.setUrl("http://u");
		assertTrue(v.hasNewVersion());
		v.setFilelocation("");
		assertFalse(v.hasNewVersion());
		v.setUrl(null);
		v.setFilelocation("http://f");
		assertTrue(v.hasNewVersion());
	}
}
