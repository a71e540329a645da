// Stand-in for the upload SDK's file recorder (obfuscated name com.b.a.c.a.a, as the app writes
// it): keeps, in its directory, a record of how far each unfinished upload got.
package com.b.a.c.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class a {
	private final File directory;

	public a(String directory) throws IOException {
		this.directory = new File(directory);
		this.directory.mkdirs();
		if (!this.directory.isDirectory()) {
			throw new IOException("cannot create " + directory);
		}
	}

	public void set(String key, byte[] record) {
		try {
			FileOutputStream out = new FileOutputStream(new File(directory, key));
			out.write(record);
			out.close();
		} catch (IOException e) {
			// a record that cannot be written is only lost
		}
	}

	public void del(String key) {
		new File(directory, key).delete();
	}
}
