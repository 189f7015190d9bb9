package utils;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class YTSms extends Thread implements Runnable{
	private String channel;
	private String code;
	/**
	 * volatile so that the caller's thread sees the value the sending thread writes. It stays
	 * false until a send completes.
	 */
	private volatile boolean successful=false;
	
	MessageConnection conn = null;
	
	
	public YTSms(String channel, String code){
		this.channel = channel;
		this.code = code;
	}
	
	public void send(){
		this.start();
	}
	
	public boolean isSuccessful() {
		return successful;
	}
	
	public void run() {
		sendMsg();
	}
	
	public void sendMsg() {
		try {
		String addr ="sms://"+ channel;      
		  
			if(conn != null){
				conn = null;
			}
			if(conn == null){
				conn = (MessageConnection)Connector.open(addr);
			}
			
			TextMessage msg = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
			
			msg.setPayloadText(code);
			conn.send(msg);
			
			conn.close();
			conn = null;
			
			successful=true;
			
		}
		catch(Exception t) {
			t.printStackTrace();
			// If open failed, conn is still null, so close throws and the inner catch absorbs it.
			try {
					conn.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			if( conn != null )
				conn = null;
			
			successful=false;
		} 
	}
}
