package com.brameto.refractiontest;

/**
 * RefractionA's name for the files under FileStorage.baseDir (readAllLines, readLines, writeText,
 * writeBytes, fileExists).
 */
public class FileUtils extends FileStorage {
}
