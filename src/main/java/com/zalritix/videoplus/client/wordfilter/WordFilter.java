package com.zalritix.videoplus.client.wordfilter;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * 敏感词过滤：词库每行一个词，由WordFilterService下载后加载
 */
public class WordFilter {
    private static final String TAG = "WordFilter";

    private static WordFilter instance = null;

    /**
     * Replaced as a whole when a list is loaded, because loading runs on the download thread while
     * the UI thread checks text. Empty until the first load, so nothing is filtered before then.
     */
    private volatile Set<String> words = new HashSet<>();

    public static synchronized WordFilter getInstance() {
        if (instance == null) {
            instance = new WordFilter();
        }
        return instance;
    }

    /**
     * Reads the word list file, one word per line (UTF-8); blank lines are skipped.
     */
    public void loadWords(File file) {
        Set<String> newWords = new HashSet<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim();
                if (!TextUtils.isEmpty(word)) {
                    newWords.add(word);
                }
            }
            words = newWords;
            Log.i(TAG, "loaded words: " + newWords.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when text contains any word of the list.
     */
    public boolean isFiltered(String text) {
        for (String word : words) {
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
