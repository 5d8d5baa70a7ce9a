/*
 * Packs a list of files into one zip archive at a given path, and reports through a boolean
 * whether anything failed. zip() copies each file through one shared 2 KB buffer into its own
 * entry, named by the file name alone. When a file fails, the error is logged and the loop moves
 * on to the next path.
 */
package com.dalderel.android.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Compress {

    private static final int BUFFER = 2048;

    private ArrayList<String> _files;
    /**
     * Output path; FileOutputStream replaces any existing file there.
     */
    private String _zipFile;

    public Compress(ArrayList<String> files, String zipFile) {
        _files = files;
        _zipFile = zipFile;
    }

    /**
     * Returns false when a file could not be added or the zip file could not be written whole.
     */
    public boolean zip() {
        ZipOutputStream zipOut = null;
        FileOutputStream os = null;
        boolean written = true;

        try {
            os = new FileOutputStream(_zipFile);

            zipOut = new ZipOutputStream(os);
            
            byte buf[] = new byte[BUFFER];
            for (int i = 0; i < _files.size(); i++) {
                Logger.v("Compress", "Adding: " + _files.get(i));

                // The entry name is the text after the last "/", so "/sdcard/logs/a.txt" becomes
                // "a.txt". Two inputs with the same name clash, and the second putNextEntry throws
                // a ZipException, which is caught below.
                String tmp = _files.get(i).substring( _files.get(i).lastIndexOf("/")+1);

                Logger.i("Commpress path="+tmp);
                FileInputStream in = null;
                try {
                    in = new FileInputStream(_files.get(i));
                    
                    zipOut.putNextEntry(new ZipEntry(tmp));

                    int len;
                    while ((len = in.read(buf)) > 0) {
                        zipOut.write(buf, 0, len);
                    }
                }catch(Exception e) {
                    // A failed file only clears the result; the loop then goes on with the next
                    // path.
                    Logger.e("zip[" + i + "] file error:" + e.toString());
                    written = false;
                    
                } finally {
                    if (zipOut != null)  zipOut.closeEntry();
                    if (in != null) in.close();
                    
                }

            }
        } catch(Exception e) {
            e.printStackTrace();
            written = false;
        } finally {
            try {
                // The zip stream is closed first so that it writes its central directory into os
                // before os itself is closed.
                if (zipOut != null) zipOut.close();
            } catch (Exception e) {
                e.printStackTrace();
                written = false;
            }
            try {
                if (os != null) os.close();
            } catch (Exception e) {
                e.printStackTrace();
                written = false;
            }
        }
        return written;
    }
}
