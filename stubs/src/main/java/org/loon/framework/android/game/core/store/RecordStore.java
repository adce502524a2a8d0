// Stand-in for the LGame engine: a small J2ME-style record store. Each store is one file under the
// app's files folder, rewritten on every change; records are byte arrays with ids from 1.
package org.loon.framework.android.game.core.store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.loon.framework.android.game.core.LSystem;

public class RecordStore {

	private final File file;
	private final Map<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;

	private RecordStore(File file) {
		this.file = file;
	}

	/**
	 * Opens the named store, reading it from its file. A missing store is created empty when create
	 * is true; otherwise a FileNotFoundException is thrown.
	 */
	public static RecordStore openRecordStore(String name, boolean create) throws IOException {
		File file = new File(LSystem.getActivity().getFilesDir(), name + ".rms");
		RecordStore store = new RecordStore(file);
		synchronized (RecordStore.class) {
			if (file.exists()) {
				store.read();
			} else if (create) {
				store.write();
			} else {
				throw new FileNotFoundException("no record store " + name);
			}
		}
		return store;
	}

	public synchronized int getNumRecords() {
		return records.size();
	}

	/** A copy of the record's bytes. */
	public synchronized byte[] getRecord(int id) {
		return record(id).clone();
	}

	/** Adds a record and returns its id. */
	public synchronized int addRecord(byte[] data, int offset, int length) throws IOException {
		int id = nextId++;
		records.put(id, Arrays.copyOfRange(data, offset, offset + length));
		write();
		return id;
	}

	/** Replaces the record's bytes. */
	public synchronized void setRecord(int id, byte[] data, int offset, int length) throws IOException {
		record(id);
		records.put(id, Arrays.copyOfRange(data, offset, offset + length));
		write();
	}

	/** Every change is already written to the file, so there is nothing left to do. */
	public void closeRecordStore() {
	}

	private byte[] record(int id) {
		byte[] r = records.get(id);
		if (r == null) {
			throw new IllegalArgumentException("no record " + id + " in " + file.getName());
		}
		return r;
	}

	// File layout: next id, record count, then for each record its id, length and bytes.
	private void read() throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			nextId = in.readInt();
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				int id = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				records.put(id, data);
			}
		}
	}

	private void write() throws IOException {
		synchronized (RecordStore.class) {
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
				out.writeInt(nextId);
				out.writeInt(records.size());
				for (Map.Entry<Integer, byte[]> e : records.entrySet()) {
					out.writeInt(e.getKey());
					out.writeInt(e.getValue().length);
					out.write(e.getValue());
				}
			}
		}
	}
}
