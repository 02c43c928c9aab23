/*
 * Reads CPU details from Linux kernel files: the cpu0 frequency limits and current frequency from
 * sysfs, and the hardware name from /proc/cpuinfo. The three frequency getters share
 * readIntInFile, which parses the file's first line as an int.
 */
package android.utils;

import android.util.StreamUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * cpu工具
 */
public class CPUUtils {

	private static final Pattern SPLITER = Pattern.compile(":\\s+");

	private static final String PATH_CPU_CUR_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";

	private static final String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	private static final String kCpuInfoMinFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";

	public static int getMaxCpuFreq() {
		return readIntInFile(kCpuInfoMaxFreqFilePath);
	}

	public static int getMinCpuFreq() {
		return readIntInFile(kCpuInfoMinFreqFilePath);
	}

	/**
	 * 当前cpu 频率
	 */
	public static int getCurCpuFreq() {
		return readIntInFile(PATH_CPU_CUR_FREQ);
	}

	public static String getCpuName() {
		FileReader fileReader = null;
		BufferedReader reader = null;
		String cpuName = null;
		try {
			fileReader = new FileReader("/proc/cpuinfo");
			reader = new BufferedReader(fileReader);
			String line;
			while ((line = reader.readLine()) != null) {
				String[] items = SPLITER.split(line);
				// Each line is split at a colon followed by whitespace. The text after the
				// separator on the first "Hardware" line is returned, or null if there is no such
				// line or reading fails.
				if (items[0].startsWith("Hardware")) {
					cpuName = items[1];
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Called in finally, so the readers are handed over whether reading succeeds or fails.
			StreamUtil.closeQuietly(fileReader, reader);
		}
		return cpuName;
	}

	private static int readIntInFile(String path) {
		FileReader fileReader = null;
		BufferedReader reader = null;
		// Stays 0 when the file cannot be opened or read.
		int result = 0;
		try {
			fileReader = new FileReader(path);
			reader = new BufferedReader(fileReader);
			String line;
			line = reader.readLine();
			result = Integer.parseInt(line.trim());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.closeQuietly(fileReader, reader);
		}
		return result;
	}
}
