/*
 * Keeps the high score as UTF strings in the record store named Skateboard, creating the store
 * when it is absent. The constructor seeds a first record of ten zeros when the store is empty.
 * readLatest returns the string of the highest id it walks to, and updateRecord rewrites a record
 * by id. Every method swallows its exceptions, so after closeStore or a failed open, writes do
 * nothing and reads return the empty string.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class ScoreStore {
	private RecordStore store = null;
	RecordEnumeration enumerator = null;

	public ScoreStore() {
		try {
			store = RecordStore.openRecordStore("Skateboard", true);
			enumerator = store.enumerateRecords(null, null, true);
			if (!enumerator.hasNextElement()) {
				addRecord("0000000000");
			}
		} catch (Exception ex) {
		}
	}

	public String readLatest() {
		ByteArrayInputStream bais;
		DataInputStream dis;
		String score = "";
		int i = 0;

		try {
			RecordEnumeration tmpre = store.enumerateRecords(null, null, true);
			while (tmpre.hasNextElement()) {
				tmpre.nextRecord();
				// Fetches ids 1 upward, one per enumerated record, so ids are expected to run from
				// 1 without gaps; the value read last is returned.
				byte[] rms = store.getRecord(i + 1);
				bais = new ByteArrayInputStream(rms);
				dis = new DataInputStream(bais);
				score = dis.readUTF();
				i++;
			}
			tmpre.destroy();
			return score;
		} catch (Exception ex) {
		}
		return score;
	}

	public void updateRecord(String record, int index) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			dos.writeUTF(record);
			byte[] bytes = bos.toByteArray();
			store.setRecord(index, bytes, 0, bytes.length);
			bos.close();
			dos.flush();
		} catch (Exception ex) {
		}
	}

	public void addRecord(String record) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			dos.writeUTF(record);
			byte[] bytes = bos.toByteArray();
			store.addRecord(bytes, 0, bytes.length);
			bos.close();
			dos.flush();
		} catch (Exception ex) {
		}
	}

	public void closeStore() {
		try {
			store.closeRecordStore();
		} catch (Exception ex) {
		}
	}

}
