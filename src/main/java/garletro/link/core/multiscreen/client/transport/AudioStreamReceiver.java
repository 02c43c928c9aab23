/*
 * Runs a thread that takes RTP packets carrying AAC audio from an RtpSocket, decodes them with a
 * MediaCodec AAC decoder and plays the PCM output through a streaming AudioTrack. The decoder and
 * the track are built lazily from the ADTS header of the first packet whose payload is longer than
 * 8 bytes. After that, each loop pass does one input-queue step and one output-drain step per
 * packet. The loop runs until stopReceiving clears the flag or the socket throws IOException, and
 * then it closes the socket.
 */
package garletro.link.core.multiscreen.client.transport;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

import garletro.link.core.multiscreen.utils.AdtsParser;
import garletro.link.core.multiscreen.utils.ByteBufferUtil;

public class AudioStreamReceiver extends Thread {
	private RtpSocket socket = null;
	private RtpPacket packet;
	/**
	 * Volatile so that a stopReceiving call from another thread is seen by the loop. The flag is
	 * only checked between packets, so a receive call that is still waiting delays the stop until
	 * it returns.
	 */
	private volatile boolean running = false;

	public AudioStreamReceiver(RtpSocket socket) {
		super();
		this.socket = socket;
	}
	public void stopReceiving(){
		this.running = false;
	}

	/**
	 * Sequence number of the previous packet, used only to log gaps. A value of 0 also turns off
	 * the check for the next packet.
	 */
	private int lastSeqNum  = 0;

	@Override
	public void run() {
		// Packets larger than 1300 bytes do not fit. The TCP receive throws for them, and a UDP
		// datagram is cut short to fit the array.
		byte[] buffer = new byte[1300];
		// A bufferSize of 0 gives a starting length of 12 and a random header, and each receive
		// overwrites both.
		packet = new RtpPacket(buffer, 0);
		running = true;
		
		//for audio track
		AudioTrack audioTrack = null;
		//音频解码
		String mime = "audio/mp4a-latm";
		MediaCodec mDecoder = null;
		// Reusable staging array for one decoded output buffer. A larger output gets a one-off
		// array further down.
		byte[] decodedData = new byte[1024*1024];
		MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
		ByteBuffer[] inputBuffers = null;
		ByteBuffer[] outputBuffers = null;
		
		
		while (running) {
			
			try {
				socket.receive(packet);
				// sequence numbers wrap after 65535
				if((packet.getSequenceNumber() != (lastSeqNum + 1))  && (0 != lastSeqNum)  && (65535 != lastSeqNum)){
					Log.e("AudioStreamReceiver","A SEQNUM ERROR!!! lastSeqNum<" + lastSeqNum + "> getSequenceNumber<" + packet.getSequenceNumber() +">");
				}
				lastSeqNum = packet.getSequenceNumber();
				
				// decode packet and play sound
				if (null == mDecoder) {
					//如果是心跳包等小包，lenth小于8，就avc解码头都没有，就不需要初始化解码了
					if(8 >= packet.getPayloadLength())
					{
						// Until the decoder exists, each short packet costs a 10 ms pause and is
						// dropped.
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					
					
					// The ADTS fields are read at offset 13, which is past the 12-byte fixed RTP
					// header and one further byte that comes before the AAC frame.
					byte[] headInfo = packet.buffer;
					
					// read the stream parameters from the header of the first audio packet
					int channel = AdtsParser.getChannelConfiguration(headInfo, 13, 7);
					int samplingFrequencyIndex = AdtsParser.getSamplingFrequencyIndex(headInfo, 13, 7);
					int profile = AdtsParser.getProfile(headInfo, 13, 7);
					
					// Falls back to 44100 Hz when the frequency index lies outside SAMPLE_RATES.
					int sampleRate = 44100;
					if(samplingFrequencyIndex < AdtsParser.SAMPLE_RATES.length && samplingFrequencyIndex >= 0)
					{
						sampleRate = AdtsParser.SAMPLE_RATES[samplingFrequencyIndex];
					}
					byte[] esds = AdtsParser.getAudioSpecificConfig(headInfo, 13, 7);
					Log.e("AudioStreamReceiver","channelCount<" + channel + ">");
					Log.e("AudioStreamReceiver","sampleRate<" + sampleRate + ">");
					Log.e("AudioStreamReceiver","profile<" + profile + ">");
					Log.e("AudioStreamReceiver","esds<" + ByteBufferUtil.bytesToHex(esds, 0, esds.length) + ">");
					
					// createDecoderByType throws IOException when no decoder can be made. That
					// exception lands in the outer catch and ends the loop.
					mDecoder = MediaCodec.createDecoderByType(mime);
					
					MediaFormat mediaFormat = new MediaFormat();
					mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
					mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channel);
					mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
					mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, 2);
					

					//csd-0 - This is a required buffer and must not be empty.Failing to set this buffer will cause
					//configure() to throw an IllegalArgumentException.
					ByteBuffer bytebuf = ByteBuffer.allocate(2);
					bytebuf.clear();
					bytebuf.put(esds);
					bytebuf.flip();
					bytebuf.clear();
					mediaFormat.setByteBuffer("csd-0", bytebuf);
					
					mDecoder.configure(mediaFormat, null, null, 0);
					mDecoder.start();
					
					//初始化声音播放
			        int channelConfig = (1 == channel) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
			        int minAudioBufferSize = AudioTrack.getMinBufferSize(sampleRate,  
			        		channelConfig, AudioFormat.ENCODING_PCM_16BIT);  
			        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,  
			        		AudioFormat.ENCODING_PCM_16BIT, minAudioBufferSize,  
                    AudioTrack.MODE_STREAM);  
                    
			        audioTrack.play();
					// The buffer arrays are fetched once after start. The output array is fetched
					// again on INFO_OUTPUT_BUFFERS_CHANGED further down.
					inputBuffers = mDecoder.getInputBuffers();
					outputBuffers = mDecoder.getOutputBuffers();
				}
				
				{
					// Waits up to 10 ms for a free input slot. When none frees up, this packet's
					// audio is dropped and the loop moves on to the next receive.
					int inBufIdx = mDecoder.dequeueInputBuffer(10000);
					if(inBufIdx >= 0)
					{
						try {
							byte[] data = packet.buffer;
							// The AAC frame starts after the RTP header, one extra byte and the
							// ADTS header, and its size leaves all three out. For example, a
							// 300-byte payload with a 7-byte ADTS header gives offset 20 and size
							// 292.
							int headerLength = AdtsParser.getHeaderLength(data, 13, 7);
							int offset = headerLength + 13;
							int size = packet.getPayloadLength() - 1 - headerLength;
							
							ByteBuffer dstbuf = inputBuffers[inBufIdx];
							dstbuf.clear();
							// Rejects a negative header length or size, a frame that would run
							// past the packet array, or one bigger than the codec slot. In those
							// cases the slot is still queued, but empty, so it goes back to the
							// codec.
							if(headerLength < 0 || size < 0 || offset > data.length - size || size > dstbuf.remaining())
							{
								Log.e("AudioStreamReceiver","invalid audio payload offset<" + offset + "> size<" + size + ">");
								size = 0;
							}
							else
							{
								dstbuf.put(data, offset, size);
							}
							
							mDecoder.queueInputBuffer(inBufIdx, 0,  size, 0L, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					
					// Drains at most one output buffer per received packet, waiting up to 10 ms
					// for it.
					int  outputBufferIndex = mDecoder.dequeueOutputBuffer(outputBufferInfo,10000);
					
					
					if(outputBufferIndex >= 0)
					{
						byte[] tempBuffer = decodedData;
						// The larger array is not kept, so every oversized output allocates a new
						// one.
						if(decodedData.length < outputBufferInfo.size)
						{
							Log.e("AudioStreamReceiver","need bigger decodedData to <" + outputBufferInfo.size + ">");
							tempBuffer = new byte[outputBufferInfo.size];
						}
						
						ByteBuffer dstbuf = outputBuffers[outputBufferIndex];
						// Copies size bytes from the buffer's current position before the buffer
						// is released back to the codec.
						dstbuf.get(tempBuffer, 0, outputBufferInfo.size);
						dstbuf.clear();
						
						// In stream mode this write blocks until the PCM is queued in the track,
						// which ties the loop's pace to playback.
						audioTrack.write(tempBuffer, 0, outputBufferInfo.size);
						mDecoder.releaseOutputBuffer(outputBufferIndex, false);
					}
					else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) { 
						outputBuffers = mDecoder.getOutputBuffers(); 
		            }
				}
								
			} catch (IOException e) {
				// A closed or broken socket throws on every receive, so the loop ends, as
				// VideoStreamReceiver's does.
				e.printStackTrace();
				stopReceiving();
			} 
		}
		socket.close();
	}
}
