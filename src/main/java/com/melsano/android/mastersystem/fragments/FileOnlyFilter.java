/*
 * Accepts only regular files, so directories are left out when a folder is listed with it.
 */
package com.melsano.android.mastersystem.fragments;

import java.io.File;
import java.io.FileFilter;

final class FileOnlyFilter implements FileFilter {
    FileOnlyFilter() {
    }

    @Override
    public final boolean accept(File file) {
        return file.isFile();
    }
}
