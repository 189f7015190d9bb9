/*
 * Stand-in for the phone network's SMS service, which this machine does not have. It is not part
 * of the game: it registers an "sms" connection with MicroEmulator (load it with the emulator's
 * "--impl sms.SmsStub" option, or call registerImplementation) whose messages are recorded in
 * SENT and printed to standard output instead of being sent.
 */
package sms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorDelegate;

/**
 * Serves "sms" connections that only build and record text messages; receiving, listeners and
 * streams are not served.
 */
public class SmsStub implements ConnectorDelegate, ImplementationInitialization {

	/** Each sent message as {address, text}, oldest first. */
	public static final Vector SENT = new Vector();

	public void registerImplementation(Map parameters) {
		ImplFactory.registerGCF("sms", this);
	}

	public void notifyMIDletStart() {
	}

	public void notifyMIDletDestroyed() {
	}

	public Connection open(String name) throws IOException {
		return new SmsConnection(name);
	}

	public Connection open(String name, int mode) throws IOException {
		return open(name);
	}

	public Connection open(String name, int mode, boolean timeouts) throws IOException {
		return open(name);
	}

	public DataInputStream openDataInputStream(String name) throws IOException {
		throw new IOException("sms has no stream");
	}

	public DataOutputStream openDataOutputStream(String name) throws IOException {
		throw new IOException("sms has no stream");
	}

	public InputStream openInputStream(String name) throws IOException {
		throw new IOException("sms has no stream");
	}

	public OutputStream openOutputStream(String name) throws IOException {
		throw new IOException("sms has no stream");
	}

	static class SmsConnection implements MessageConnection {
		private final String address;

		SmsConnection(String address) {
			this.address = address;
		}

		public Message newMessage(String type) {
			return newMessage(type, address);
		}

		public Message newMessage(String type, String address) {
			// Only text messages are made here; the messaging API also creates binary ones.
			if (!TEXT_MESSAGE.equals(type))
				throw new IllegalArgumentException(type);
			SmsText msg = new SmsText();
			msg.setAddress(address);
			return msg;
		}

		public void send(Message message) throws IOException {
			String text = ((TextMessage) message).getPayloadText();
			SENT.addElement(new String[] { message.getAddress(), text });
			System.out.println("SMS to " + message.getAddress() + ": " + text);
		}

		/**
		 * Always one, unlike the messaging API, which counts the segments a message needs.
		 */
		public int numberOfSegments(Message message) {
			return 1;
		}

		/**
		 * The messaging API blocks here until a message arrives; this stub always throws.
		 */
		public Message receive() throws IOException {
			throw new IOException("sms stand-in receives nothing");
		}

		public void setMessageListener(MessageListener listener) {
		}

		public void close() {
		}
	}

	static class SmsText implements TextMessage {
		private String address;
		private String text;
		private final Date timestamp = new Date();

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return timestamp;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
