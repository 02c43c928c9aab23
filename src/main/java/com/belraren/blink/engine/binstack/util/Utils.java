/*
 * Runs the system ping command and parses its summary lines into a SnifferModule. The constants
 * map each regex group's index minus one to a result field. Any exception is printed, and the
 * module is returned holding whatever fields had been set before the failure.
 */
package com.belraren.blink.engine.binstack.util;

import com.belraren.blink.engine.binstack.json.module.SnifferModule;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * Each value is a regex group number minus one; group 7, the last figure before "ms", has no
	 * case and is skipped.
	 */
	protected static final int TOTALSEND = 0;
	protected static final int LOST = 1;
	protected static final int LOSTRATE = 2;
	protected static final int MINDELAY = 3;
	protected static final int AVGDELAY = 4;
	protected static final int MAXDELAY = 5;
	
	public static SnifferModule ping(String request, String timeout, String count, String size) {
		FinLog.d("Sniffer Ping Test Start------");
		// Built only for the log line below.
		String consoleCommand = "ping" + " -c " + count + " -s " + size + " -w " + timeout + " " + request;
		SnifferModule pingValue = new SnifferModule();
		FinLog.d("Sniffer Ping Test " + consoleCommand);
		
		 Process process;        
         try {
        	 	 // each parameter is passed as a single argument so it cannot add further options
        	 	 process = Runtime.getRuntime().exec(new String[] {"ping", "-c", count, "-s", size, "-w", timeout, request});
        	 	 // Blocks until ping exits, bounded by the -w deadline, and then reads all of its
        	 	 // output.
        	 	 process.waitFor();
        	 	 InputStream inputStream = process.getInputStream();
	             BufferedReader dataInputStream = new BufferedReader(new InputStreamReader(inputStream));      
	             StringBuffer buffer = new StringBuffer();
	             String line = "";
	            
	             while((line = dataInputStream.readLine()) != null) {
	            	 buffer.append(line).append("\r\n");
	            	 FinLog.d("Sniffer Ping Test: " + line);
	             }
	             
	             String conResult = buffer.toString();
	             // For "5 packets transmitted, 4 received, 20% packet loss ... =
	             // 10.1/12.3/15.0/1.2 ms" the groups are 5, 4, 20, 10.1, 12.3, 15.0, 1.2. DOTALL
	             // lets the lazy gaps span line breaks.
	             Pattern p = Pattern.compile(".*?(\\d+)\\spackets\\stransmitted.*?(\\d+)\\sreceived.*?(\\d+)\\%\\spacket\\sloss.*?=\\s([^\\/]*)\\/([^\\/]*)\\/([^\\/]*)\\/(.*?)\\sms", Pattern.CASE_INSENSITIVE|Pattern.DOTALL|Pattern.MULTILINE);
	             Matcher m = p.matcher(conResult);
	             
	             while (m.find()) {
	            	 for (int i = 1; i < m.groupCount() + 1; i++) {
	            		 // The decimal part is dropped, so 12.3 becomes 12.
	            		 int value = Double.valueOf(m.group(i)).intValue();
	            		 FinLog.d("Pattern Result [" + (Integer)(i) + "] = " + m.group(i));
	            		 switch(i-1) {
		            		case TOTALSEND:
		            			 pingValue.TotalSend = value;
		            			 break;
		            		case LOST:
		            			 // Stores transmitted minus received, e.g. 5 - 4 = 1; TotalSend is
		            			 // already set because groups are read in ascending order.
		            			 pingValue.Lost = pingValue.TotalSend - value;
		            			 break;
		            		case LOSTRATE:
		            			 pingValue.LostRate = value;
		            			 break;
		            		case MINDELAY:
		            			 pingValue.MinDelay = value;
		            			 break;
		            		case AVGDELAY:
		            			 pingValue.AvgDelay = value;
		            			 break;
		            		case MAXDELAY:
		            			 pingValue.MaxDelay = value;
		            			 break;  
	
	            		 }
	            	 }
	             }
	             
         } catch (Exception e) {
        	 e.printStackTrace();
         } 
         
         return pingValue;   
	}
	
	
	
}
