/*
 * Tagged key-value storage on an RMS record store: each record is one tag byte followed by its
 * payload. write replaces the record that holds the tag, or adds one. read and delete find the
 * record by scanning record IDs from 1 upward. The lookups open the store lazily into m_records.
 * close releases the store and clears the name, so init must supply a name again before further
 * use.
 */
package utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class YTStore
{
	private RecordStore m_records;
	private String m_recordname;

	public YTStore(String _name)
	{
		init(_name);
	}
	
	public void init(String strName)
	{
		m_recordname = strName;
		m_records = null;
	}

	public boolean save(int tagID)
	{
		try
		{
			ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(byteArrayOut);			
			byte[] data = byteArrayOut.toByteArray(); 

			return write(tagID, data);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return false;
	}
	
	public void get(int tagID)
	{
		byte[] memory = read(tagID);
		
		ByteArrayInputStream byteArrayIn = null;
		DataInputStream in = null;
		
		if(memory !=null){
		        byteArrayIn = new ByteArrayInputStream(memory);
		        in = new DataInputStream(byteArrayIn);
	    }
	}
	
	/**
	 * The existence check opens the store without creating it, unless m_records already holds it.
	 */
	public boolean isExist(int tagID)
	{
		if( !isDatabaseExist() )
			return false;
		else
		{
			open();
			
			// Tags are compared as bytes, so 3 and 259 find the same record.
			int index = getRecordIDByTagID((byte) tagID);
				
			if( index != -1 )
			{
				return true;	
			}
			else
				return false;
		}
	}
	/**
	 * Example: tag 3 with data {7, 8} is stored as {3, 7, 8}. If the store is missing, open
	 * creates it. The second check fails only when that creation also failed.
	 */
	public boolean write(int tagID, byte[] data)
	{
		if( !isDatabaseExist() )
			open();
			
		if( !isDatabaseExist() )
			return false;
		
		byte[] tagData = new byte[data.length + 1];
		tagData[0] = (byte) tagID;
		
		for(int i=0; i<data.length; i++)
		{
			tagData[i + 1] = data[i];
		}
		
		// An existing record keeps its ID and is overwritten in place; otherwise a new record ID
		// is added.
		int existingID = getRecordIDByTagID((byte) tagID);
		if(existingID != -1)
		{
			try
			{
				m_records.setRecord(existingID,tagData, 0, tagData.length);
			}
			catch(RecordStoreNotOpenException rsnoe){ return false; }
			catch(RecordStoreException rse){ return false; }
		}
		else
		{
			try
			{
				// 写入持久数据
				m_records.addRecord(tagData, 0, tagData.length);
			}
			catch(RecordStoreNotOpenException rsnoe)
			{
				rsnoe.printStackTrace();
				return false;
			}
			catch(RecordStoreException rse)
			{
				rse.printStackTrace();
				return false;
			}
		}
		
		return true;
	}
	
	public byte[] read(int tagID)
	{
		if( !isExist(tagID) )
			return null;

		try
		{
			// Record IDs start at 1 and are never reused, so nextRecordID - 1 is the highest ID
			// handed out so far.
			int numRecords = m_records.getNextRecordID() - 1;
			byte[] tagData;
			int nSize;
			for (int c=0;c<numRecords; c++)
			{
				try
				{
					 // Scans every record ID given so far; a deleted ID throws and is skipped.
					 nSize=m_records.getRecordSize(1+c);
					if( nSize>0 )
					{
						tagData = new byte[nSize];
						m_records.getRecord(1+c,tagData, 0);
						// the tag is stored as a byte, so compare it as one
						if(tagData[0] == (byte) tagID)
						{
							// A record that holds only the tag yields a zero-length array, not
							// null.
							byte[] data = new byte[tagData.length - 1];

							for(int i=0; i<data.length; i++)
							{
								data[i] = tagData[i + 1];
							}

							return data;
						}
					}
				}
				catch(RecordStoreNotOpenException x){}
				catch (InvalidRecordIDException x){}
				catch(RecordStoreException re){}
			}
		}
		catch(RecordStoreException rsnoe){
			return null;
		}
		return null;
	}
	
	public boolean delete(int tagID)
	{
		// isExist opens the store, which getRecordIDByTagID then needs. The scan runs again to
		// find the ID to delete.
		if( isExist(tagID) )
		{
			try
			{
				m_records.deleteRecord( getRecordIDByTagID((byte) tagID) );
			}
			catch(RecordStoreNotOpenException rsnoe){ return false; }
			catch (InvalidRecordIDException ex ){ return false; }
			catch (RecordStoreException ex ){ return false; }
			
			return true;
		}
		else
			return false;
	}

	/**
	 * Opens with create, so a missing store is made here. A store this object already holds is
	 * left as it is.
	 */
	private void open()
	{
		if( m_records == null )
		{
			try
			{
				m_records = RecordStore.openRecordStore(m_recordname, true); //开启记录集
			}
			catch (RecordStoreException rse) {}
		}
	}

	public void close()
	{
		if( m_records != null )
		{
			try
			{
				m_records.closeRecordStore();
				m_records = null;
				m_recordname = null;
			}
			catch(RecordStoreException rse){}
		}
	}
	
	/**
	 * 检查持久数据是否存在
	 */
	private boolean isDatabaseExist()
	{
		// A store this object holds open exists; opening it again would raise its open count.
		if(m_records != null)
			return true;
		try
		{
			// A missing store throws RecordStoreNotFoundException, which is a
			// RecordStoreException, so this returns false.
			m_records = RecordStore.openRecordStore(m_recordname, false);
			
			if(m_records == null)
				return false;
			else
				return true;
		}
		catch (RecordStoreException rse)
		{
			return false;
		}
	}
	
	/**
	 * Returns the lowest record ID whose first byte equals tagID, or -1 when none matches or the
	 * store cannot be read.
	 */
	private int getRecordIDByTagID(byte tagID)
	{
		try
		{
			int numRecords = m_records.getNextRecordID() - 1;                 
			int nSize;
			byte[] data;
			for (int c=0;c<numRecords; c++)
			{
				try
				{
					nSize=m_records.getRecordSize(1+c);
					if( nSize>0 )
					{
						data = new byte[nSize];
						m_records.getRecord(1+c,data, 0);
						if(data[0] == tagID)
						{
							return 1+c;
						}
					}
					
				}
				catch(RecordStoreNotOpenException x){}
				catch (InvalidRecordIDException x){}
				catch(RecordStoreException re){}
			}
		}
		catch(RecordStoreException rsnoe)
		{
			return -1;
		}
		
		return -1;
	}
}
