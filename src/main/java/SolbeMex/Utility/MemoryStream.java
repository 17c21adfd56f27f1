/*
 * A byte queue read one byte at a time across a series of written arrays. The first array becomes
 * the current chunk and later ones wait in _queue. pos and len count bytes read and written from
 * the current chunk's start.
 */
package SolbeMex.Utility;

import java.io.ByteArrayInputStream;

public class MemoryStream {

	AQueue<byte[]> _queue = new AQueue<byte[]>();
	byte[] cur_bytes;
	int cur_bytes_pos = 0,cur_bytes_len = 0;
	int pos = 0, len = 0;
	
	public void write(byte[] bs){
		// Skipping empty arrays keeps a zero-length chunk from becoming current.
		if(bs.length == 0) return;
		len += bs.length;
		
		if(cur_bytes == null){
			cur_bytes = bs;
			cur_bytes_len = bs.length;
		}else{
			_queue.add(bs);
		}
	}
	 
	public byte read(){
		if(pos >= len){
			throw new RuntimeException("MemoryStream缓冲区为零");
		}
		if(cur_bytes_pos == cur_bytes_len){
			nextChunk();
		}
		byte r = cur_bytes[cur_bytes_pos]; 
		cur_bytes_pos++;
		pos++;
		return r;
	}
	 
	public int available(){
		return len - pos;
	}
	 
	// drops the consumed chunk and moves on to the next queued one
	void nextChunk(){
		// Subtracting the spent chunk from both counters keeps available unchanged: pos 4, len 10
		// after a 4-byte chunk become pos 0, len 6.
		pos -= cur_bytes.length;
		len -= cur_bytes.length; 
		if(_queue.size() == 0){
			throw new RuntimeException("MemoryStream缓冲区为零");
		}
		cur_bytes = _queue.remove();
		cur_bytes_len = cur_bytes.length;
		cur_bytes_pos = 0;
	}
	
	public void Close(){
		
	}
	
	public byte[] ToBytes(){
		byte[] buf = new byte[available()];
		for(int i = 0; i < buf.length; i++){
			buf[i] = read();
		}
		return buf;
	}
	
	int BufMAX = 1024 * 10;
	public void r(){
		byte[] buf = new byte[BufMAX];
		ByteArrayInputStream bis = new ByteArrayInputStream(buf);
	}
	
	public void w(){
		byte[] buf = new byte[BufMAX];
	}
	
	public void a(){
		
	}
}
