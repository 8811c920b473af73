/*
 * Extracts native libraries from a zip file. For each library it picks the best-scoring supported
 * ABI, reports the ABIs it found to the source, and streams the chosen entries to a destination
 * directory. openUnpacker opens the zip. listLibs and unpackTo both go through getEntries, which
 * scans the zip once and then reuses the result. The caller must close the unpacker to release the
 * zip.
 */
package unnamed;

import android.content.Context;

import com.facebook.soloader.SysUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ExtractFromZipSoSource extends SoSource {

	public final File zipFile;
	/**
	 * Regex tested against each entry name. Group 1 must capture the ABI and group 2 the library
	 * name.
	 */
	public final String libPattern;

	public ExtractFromZipSoSource(
			Context context,
			String appName,
			File zipFile,
			String libPattern
	) {
		super(context, appName);
		this.zipFile = zipFile;
		this.libPattern = libPattern;
	}

	@Override
	public SoUnpacker openUnpacker(boolean isAsync) throws IOException {
		return new ZipUnpacker(this);
	}

	@Override
	public String getName() {
		return "ExtractFromZipSoSource";
	}

	/**
	 * Library entry whose version string is the zip CRC. Sorting uses the name only, while
	 * equality uses the zip entry and the priority.
	 */
	public static final class ZipLibEntry extends SoSourceEntry implements Comparable<ZipLibEntry> {
        public final ZipEntry entry;
        /**
         * ABI score from SysUtil.findAbiScore; lower wins.
         */
        public final int priority;

		public ZipLibEntry(String name, ZipEntry zipEntry, int priority) {
			super(name, String.valueOf(zipEntry.getCrc()));
			this.entry = zipEntry;
			this.priority = priority;
		}

		@Override
		public int compareTo(ZipLibEntry other) {
			return name.compareTo(other.name);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o != null && ZipLibEntry.class == o.getClass()) {
                ZipLibEntry zipLibEntry = (ZipLibEntry) o;
				return this.entry.equals(zipLibEntry.entry)
						&& this.priority == zipLibEntry.priority;
			}
			return false;
		}

		@Override
		public int hashCode() {
			return 31 * this.priority + this.entry.hashCode();
		}
	}

	 public class ZipUnpacker extends SoUnpacker {
		public final SoSource source;

		/**
		 * The zip opens while the unpacker is built, so a missing or unreadable file throws
		 * IOException from the constructor.
		 */
		public final ZipFile zip = new ZipFile(zipFile);

		public ZipLibEntry[] entries;

		 public ZipUnpacker(SoSource source) throws IOException {
			 this.source = source;
		 }

		@Override
		public void close() throws IOException {
            zip.close();
		}

		@Override
		public final SoSourceEntry[] listLibs() {
			return this.getEntries();
		}

		@Override
		public void unpackTo(File dstPath) throws IOException {
			ZipLibEntry[] entries = this.getEntries();

			// One 32 KiB buffer is shared by every entry in this loop.
			byte[] buffer = new byte[32768];

			for (ZipLibEntry libEntry : entries) {
				InputStream zipInput = zip.getInputStream(libEntry.entry);
				try {
                    EntryStream entryStream = new EntryStream(libEntry, zipInput);
					// the entry stream owns the input from here on
					zipInput = null;
					try {
                        extractEntry(entryStream, buffer, dstPath);
					} catch (Throwable e) {
						try {
							entryStream.close();
						} catch (Throwable closeError) {
							// A close failure is attached to the original error instead of
							// replacing it.
							e.addSuppressed(closeError);
						}

						throw e;
					}
					entryStream.close();
				} finally {
					if (zipInput != null) {
						zipInput.close();
					}
				}
			}
		}

		 public ZipLibEntry[] scanZip() {
			LinkedHashSet<String> allAbis = new LinkedHashSet<>();
			HashMap<String, ZipLibEntry> libEntries = new HashMap<>();
			Pattern libRegex = Pattern.compile(libPattern);

			String[] supportedABIs = SysUtil.getSupportedAbis();
            Enumeration enumeration = zip.entries();
			while(enumeration.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry)enumeration.nextElement();
				Matcher m = libRegex.matcher(zipEntry.getName());
				if (m.matches()) {
					String abi = m.group(1);
					String libName = m.group(2);
					// A negative score marks an ABI the device does not support, so the entry is
					// skipped.
					int idx = SysUtil.findAbiScore(supportedABIs, abi);
					if (idx >= 0) {
						allAbis.add(abi);
						ZipLibEntry curEntry = libEntries.get(libName);
						// Keeps the lowest score per library name. Example: if a library is first
						// seen with score 1 and later with score 0, the later entry replaces it.
						if (curEntry == null || idx < curEntry.priority) {
							ZipLibEntry newEntry = new ZipLibEntry(libName, zipEntry, idx);
							libEntries.put(libName, newEntry);
						}
					}
				}
			}

			// Lists every matching supported ABI, including ones whose entries were replaced.
			source.setAbis((String[])allAbis.toArray(new String[allAbis.size()]));
            ZipLibEntry[] entries = libEntries.values().toArray(new ZipLibEntry[libEntries.size()]);
			Arrays.sort(entries);
			return entries;
		}

		 public ZipLibEntry[] getEntries() {
			ZipLibEntry[] ret = entries;
			// The scan runs on the first call; later calls return the cached array.
			return ret != null ? ret : (entries = scanZip());
		}
	}
}
