package com.dalderel.android.util;

import com.dalderel.android.DHCUtil;

import java.io.File;
import java.io.IOException;

public class TempFileUtils {

    /**
     * A new empty file under dhc/tmp_images; returns its path.
     */
    public static String createTempFile() throws IOException {
        File dir = new File(DHCUtil.getStoragePath(), "tmp_images");
        dir.mkdirs();
        return File.createTempFile("img_", ".jpg", dir).getAbsolutePath();
    }
}
