/*
 * A file name plus byte content, built empty or from a name alone; GetHttpResponse fills the
 * content from the body and the name from Content-disposition.
 */
package ixmeren.client;

import ixmeren.data.DataPacket;

/**
 * 文件
 */
public class MemoryFile 
	extends DataPacket{
	private String FileName;
	public final String getFileName(){
		return FileName;
	}
	public final void setFileName(String value){
		FileName = value;
	}
	private byte[] Attachment;
	public final byte[] getAttachment(){
		return Attachment;
	}
	public final void setAttachment(byte[] value){
		Attachment = value;
	}
	public MemoryFile(){
		setFileName("");
		setAttachment(null);
	}
	public MemoryFile(String fileName){
		setFileName(fileName);
		setAttachment(null);
	}
}
