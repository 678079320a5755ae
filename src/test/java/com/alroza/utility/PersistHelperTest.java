package com.alroza.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Settings files: written through a .tmp file, read back, and recovered from the .tmp when the file is broken. */
class PersistHelperTest {

	static class Setting extends Persist {
		String value;

		Setting(String value) {
			this.value = value;
		}

		@Override
		public void store(Node parent, Document document) {
			Element e = document.createElement("value");
			e.setTextContent(value);
			parent.appendChild(e);
		}

		@Override
		public void restore(Node parent) {
			value = ((Element) parent).getElementsByTagName("value").item(0).getTextContent();
		}
	}

	@Test
	void storeRestoreWrongRootAndRecoveryFromTmp(@TempDir Path dir) throws Exception {
		String file = dir.resolve("pref.xml").toString();
		PersistHelper helper = new PersistHelper(file, "preference");

		assertEquals(PersistHelper.ERR_NO_ERROR, helper.store(new Setting("on")));
		assertFalse(new File(file + ".tmp").exists(), "the .tmp is removed once the file is written");
		Setting read = new Setting(null);
		assertEquals(PersistHelper.ERR_NO_ERROR, helper.restore(read));
		assertEquals("on", read.value);

		assertEquals(PersistHelper.ERR_WRONG_FILE, new PersistHelper(file, "other").restore(new Setting(null)));

		// A write cut short: the file is broken, the .tmp holds the last good content.
		Files.copy(Path.of(file), Path.of(file + ".tmp"));
		Files.write(Path.of(file), "<preference><val".getBytes(StandardCharsets.UTF_8));
		Setting recovered = new Setting(null);
		assertEquals(PersistHelper.ERR_NO_ERROR, helper.restore(recovered));
		assertEquals("on", recovered.value);
		assertFalse(new File(file + ".tmp").exists());

		Files.delete(Path.of(file));
		assertEquals(PersistHelper.ERR_FILE_NOT_FOUND, helper.restore(new Setting(null)));
	}
}
