/*
 * Tests the utility classes directly against the running emulator: the clock, attack boxes, the
 * record store wrapper, reads from streams that give short reads, the high-score table, the paged
 * dialog and sending a text message. The game starts once before the class, so the record store,
 * resources and canvas exist. Parts that touch the canvas run frozen so the game loop cannot act
 * between their steps.
 */
package main;

import static main.Emu.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

import sms.SmsStub;
import utils.YTAniFrame;
import utils.YTAnimation;
import utils.YTClock;
import utils.YTDialog;
import utils.YTRect;
import utils.YTSms;
import utils.YTStore;
import utils.YTUtils;

public class UtilsTest {

	@BeforeClass
	public static void startGame() {
		start();
	}

	@Test
	public void clockCountsUpAndDown() {
		// A 10-second count-up clock. update takes milliseconds and time only builds up after
		// start, so 4500 counts as 4 whole seconds.
		YTClock up = new YTClock(10, true, false, false);
		up.update(5000);
		assertEquals(0, up.getSpendTime()); // stopped until started
		up.start();
		up.update(4500);
		assertEquals(4, up.getSpendTime());
		assertEquals(6, up.getRemainTime());
		assertEquals("00:04", up.trans2String());
		// Another 6000 ms passes the limit, and the spent time stops at 10.
		up.update(6000);
		assertTrue(up.over());
		assertEquals(10, up.getSpendTime());

		YTClock down = new YTClock(10, false, false, false);
		down.start();
		down.update(3000);
		assertEquals(7, down.getRemainTime());
		// lengthenTime adds to what remains: 7 + 5 = 12.
		down.lengthenTime(5);
		assertEquals(12, down.getRemainTime());
		// 11.5 seconds more runs past zero, and the remaining time stays at 0.
		down.update(11500);
		assertTrue(down.over());
		assertEquals(0, down.getRemainTime());
	}

	@Test
	public void attackBoxesHitWhenTheyOverlapOrTouch() {
		YTAniFrame a = frame(new short[] { 0, 0, 10, 10 });
		assertTrue(a.isAttackedBy(frame(new short[] { 5, 5, 10, 10 })));
		// A box starting at 10 touches the first box's edge and counts as a hit; at 11 there is a
		// gap.
		assertTrue(a.isAttackedBy(frame(new short[] { 10, 0, 10, 10 })));
		assertFalse(a.isAttackedBy(frame(new short[] { 11, 0, 10, 10 })));
		assertFalse(a.isAttackOn(frame(new short[] { 0, 20, 10, 10 })));
	}

	private static YTAniFrame frame(short[] box) {
		// One rectangle serves as both the defence box and the attack box, so either check
		// compares the same two boxes.
		YTAniFrame f = new YTAniFrame();
		f.m_defbox = new YTRect(box);
		f.m_attbox = new YTRect(box);
		return f;
	}

	@Test
	public void storeKeepsRecordsApartByTag() throws Exception {
		YTStore store = new YTStore("utilstest");
		assertFalse(store.isExist(1));
		store.write(1, new byte[] { 10, 11 });
		store.write(2, new byte[] { 20 });
		// Writing tag 1 again replaces its data instead of adding another record.
		store.write(1, new byte[] { 12 });
		assertArrayEquals(new byte[] { 12 }, store.read(1));
		assertArrayEquals(new byte[] { 20 }, store.read(2));
		assertTrue(store.delete(1));
		assertFalse(store.isExist(1));
		assertNull(store.read(1));
		assertTrue(store.isExist(2));
		// Deleting a tag that was never written returns false.
		assertFalse(store.delete(3));

		// the phone's storage fills up: neither an overwrite nor a new record is taken
		store = new YTStore("fulltest");
		assertTrue(store.write(1, new byte[] { 1 }));
		set(RecordStore.openRecordStore("fulltest", false), "recordStoreManager", new MemoryRecordStoreManager() {
			public int getSizeAvailable(RecordStoreImpl rs) {
				return 0;
			}
		});
		assertFalse(store.write(1, new byte[] { 2 }));
		assertFalse(store.write(2, new byte[] { 3 }));
		// The failed overwrite keeps the old data.
		assertArrayEquals(new byte[] { 1 }, store.read(1));
	}

	/** A stream that hands each read at most one byte, as jar and network streams may give short reads. */
	private static InputStream trickle(InputStream in) {
		return new FilterInputStream(in) {
			public int read(byte[] b, int off, int len) throws IOException {
				// Caps each array read at one byte and passes the capped length on to the wrapped
				// stream.
				return super.read(b, off, Math.min(len, 1));
			}
		};
	}

	@Test
	public void shortReadsStillLoadWholeData() throws Exception {
		DataInputStream dis = new DataInputStream(trickle(new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 })));
		// readDataByte must keep reading until all 3 bytes have arrived and must leave the fourth
		// unread.
		assertArrayEquals(new byte[] { 1, 2, 3 }, YTUtils.readDataByte(dis, 3));
		assertEquals(4, dis.readByte());

		// an animation with its images inside, loaded from resource streams that give short reads
		URL classes = YTAnimation.class.getProtectionDomain().getCodeSource().getLocation();
		// A loader that defines the utils classes itself, so their resource reads go through the
		// trickling getResourceAsStream, and leaves every other class to its parent.
		ClassLoader trickling = new URLClassLoader(new URL[] { classes }, UtilsTest.class.getClassLoader()) {
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class c = findLoadedClass(name);
					// findLoadedClass is checked first because the JVM rejects a second definition
					// of the same class in one loader.
					return c != null ? c : name.startsWith("utils.") ? findClass(name) : super.loadClass(name, resolve);
				}
			}

			public InputStream getResourceAsStream(String name) {
				return trickle(super.getResourceAsStream(name));
			}
		};
		Class a = trickling.loadClass("utils.YTAnimation");
		Object anim = a.newInstance();
		// init is called by reflection because this YTAnimation is a different class from the one
		// compiled here; the YTImage array type must come from the same loader.
		a.getMethod("init", String.class, Class.forName("[Lutils.YTImage;", false, trickling)).invoke(anim, "/waf.ad", null);
		YTAnimation plain = new YTAnimation();
		plain.init("/waf.ad", null);
		// The frame width must match the same file loaded the normal way.
		assertEquals(plain.getFrameWidth(0, 0), a.getMethod("getFrameWidth", int.class, int.class).invoke(anim, 0, 0));
	}

	@Test
	public void highScoresKeepTheBestSixInOrder() {
		frozen(() -> {
			for (int r = 0; r < 6; r++) {
				// The first entry of each row is set to its row number, so moved rows can be
				// traced.
				canvas.m_highScore[r * 4] = r;
				canvas.m_highScore[r * 4 + 3] = new int[] { 500, 400, 300, 200, 100, 50 }[r];
			}
			// 250 goes between 300 and 200 and pushes 50 out; 10 is below every row and is
			// dropped.
			canvas.updateHighScore(new int[] { 7, 8, 9, 250 });
			canvas.updateHighScore(new int[] { 1, 1, 1, 10 });
		});
		int[] scores = new int[6];
		for (int r = 0; r < 6; r++)
			scores[r] = canvas.m_highScore[r * 4 + 3];
		assertArrayEquals(new int[] { 500, 400, 300, 250, 200, 100 }, scores);
		// Row 3 now holds the new entry, with 7 first and 9 third.
		assertEquals(7, canvas.m_highScore[12]);
		assertEquals(9, canvas.m_highScore[14]);
		// Only a score strictly above the lowest kept score, 100, counts.
		assertTrue(canvas.HigherThanOneScore(101));
		assertFalse(canvas.HigherThanOneScore(100));
	}

	@Test
	public void dialogShowsTwoLinesAPageAndWaitsForFire() {
		frozen(() -> {
			YTDialog d = new YTDialog(canvas);
			// The text is 2n + 3 characters long for the dialog's own m_charnum n, so the first
			// page fills and 3 characters spill onto the next.
			int n = (Integer) get(d, "m_charnum");
			StringBuffer text = new StringBuffer();
			for (int i = 0; i < 2 * n + 3; i++)
				text.append('蛋');
			d.init(text.toString(), true);
			for (int i = 0; i < 4 * n; i++)
				d.update(100);
			// 4n updates are more than enough to type the first page, which stops at 2n - 1 until
			// fire.
			assertEquals(2 * n - 1, get(d, "m_count")); // first page shown, waiting
			canvas.keypressFIRE = true;
			// Fire turns the page, and ten more updates show the last 3 characters; the dialog
			// still waits for fire.
			d.update(100);
			for (int i = 0; i < 10; i++)
				d.update(100);
			assertEquals(2 * n + 3, get(d, "m_count"));
			assertFalse(d.dialog_complete);
			canvas.keypressFIRE = true;
			// Fire on the last page completes the dialog.
			d.update(100);
			assertTrue(d.dialog_complete);
		});
	}

	@Test
	public void smsGoesOutThroughTheRegisteredConnection() throws Exception {
		YTSms none = new YTSms("10086", "hello");
		// With no sms connection registered the send fails; join waits for the send to finish
		// before the result is read.
		none.send();
		none.join();
		assertFalse(none.isSuccessful());

		SmsStub stub = new SmsStub();
		// Registers the stub as the sms connection; finally removes it so that later code sees
		// none.
		stub.registerImplementation(null);
		try {
			YTSms sms = new YTSms("10086", "hello");
			sms.send();
			sms.join();
			assertTrue(sms.isSuccessful());
			// The stub keeps each message as its address and its text.
			assertArrayEquals(new String[] { "sms://10086", "hello" }, (String[]) SmsStub.SENT.lastElement());
		} finally {
			ImplFactory.unregistedGCF("sms", stub);
		}
	}
}
