/*
 * Helpers for files and streams: they find the app's FileProvider authority, read a stream into a
 * string, pick a language-specific asset, copy streams and unpack gzip or zip archives. Zip
 * extraction goes through extractEntry, which resolves each entry name against the target folder
 * with resolveZipEntry and rejects names that point outside it. CopyFileListener lets callers
 * follow progress by byte counts and stop a copy by throwing IOException. It also builds one-file
 * zip archives, sums the sizes of the files directly inside a folder, and formats a byte count as
 * a readable size.
 */
package it.alvabex.ioc.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import it.alvabex.ioc.db.LanguageDataSource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    public final static String TAG = "FileUtils";

    /**
     * 6 KiB (6144 bytes), the read buffer and chunk size for createZip.
     */
    private static int BUFFER_SIZE = 6*1024;

    public static final String BUNDLE_FILE_NAME = "bundle_.zip";

    /**
     * Looks up the FileProvider component declared in the app manifest; if it is not declared, the
     * error is logged and an empty string is returned.
     */
    public static String getAuthority(Context context) {
        ComponentName cn = new ComponentName(context, FileProvider.class);
        String authority;
        try {
            PackageManager pm = context.getPackageManager();
            ProviderInfo pi = pm.getProviderInfo(cn, PackageManager.GET_META_DATA);
            authority = pi.authority;
        } catch (PackageManager.NameNotFoundException e) {
            authority = "";
            AppLog.e(FileUtils.class.getName(), "Errore nel recupero authority da AndroidManifest!");
        }
        return authority;
    }


    /**
     * Reads the stream to its end in 512-byte chunks and decodes the bytes with the platform
     * default charset; on IOException, whatever was read so far is returned.
     */
    public static String getResourceContent(InputStream is){
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int nSize = 0;
        byte[] b = new byte[512];

        try {

            while((nSize=is.read(b)) != -1 ){
                bytes.write(b, 0, nSize);
            }

            is.close();

        } catch (IOException e) {
            AppLog.e(TAG, e.getMessage());
        }
        return bytes.toString();
    }

    /**
     * Builds the asset name filename + "_" + ISO code, for example "terms" with "it" gives
     * "terms_it", and opens it if it exists, else opens filename itself.
     */
    public static InputStream getLocalizeCompanyFile(Activity activity, String filename) throws IOException {
        LanguageDataSource langDataSource = new LanguageDataSource(activity);


        String newFilename = langDataSource.getLanguage().getIso();
        InputStream stream = null;
        String filenameLocalized;
        boolean isAssetsLangFile;

        // list("") lists only the assets root, so a localized name that includes a folder is not
        // found and the plain file is opened.
        List<String> assetsFiles = Arrays.asList(activity.getAssets().list(""));

        filenameLocalized = filename + "_" + newFilename;
        isAssetsLangFile = assetsFiles.contains(filenameLocalized);

        if (isAssetsLangFile) {
            stream = activity.getAssets().open(filenameLocalized);
        }
        else {
            // Throws IOException if the plain asset does not exist either.
            stream = activity.getAssets().open(filename);
        }

        return stream;

    }

    /***
     * Copia un file con informazioni
     *
     *
     * @throws IOException
     *             IOException
     */
    public static void copyFile(InputStream input, OutputStream output, CopyFileListener listener) throws IOException {
        int read;
        byte[] buffer = new byte[1024];
        // start the writing process:
        try {
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                listener.onByteTransfered(read);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            output.flush();
            output.close();
        }
    }

    /**
     * Unlike the listener version, this closes the input stream as well as the output.
     */
    public static void copyFile(InputStream input, OutputStream output) throws Exception {
        int read;
        byte[] buffer = new byte[1024];
        // start the writing process:
        try {
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            input.close();
            output.flush();
            output.close();
        }

    }

    /***
     * Decomprime un file gzip in un altro path
     *
     * @param intFile
     *            L'input stream del file da decomprimere
     * @param path
     *            Il path dove salvare il file
     * @throws Exception
     *
     */
    public static void decompressGzip(InputStream intFile, String path, CopyFileListener listener) throws Exception {
        GZIPInputStream zipStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            zipStream = new GZIPInputStream(intFile);
            fileOutputStream = new FileOutputStream(path);

            int read;
            byte[] buffer = new byte[1024];
            while ((read = zipStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, read);
            }

            fileOutputStream.flush();
        } finally {
            if (zipStream != null) {
                zipStream.close();
            } else {
                intFile.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }

    }

    /***
     * Decomprime un file zip o gzip in un altro path
     *
     * @throws Exception
     *
     */
    public static void extractAllFile(String filePath, String path, CopyFileListener listener) throws Exception {
        FileInputStream in = new FileInputStream(filePath);

        if (filePath.endsWith(".gz")) {
            String[] splittedPath = filePath.split("/");
            String fileName = splittedPath[splittedPath.length - 1];
            // Decomposizione dei punti
            fileName = fileName.split("\\.")[0];
            fileName = fileName + ".db";
            decompressGzip(in, path + "/" + fileName, listener);
        } else {
            extractAllFile(in, path, listener);
        }

    }

    /***
     * Decomprime un file zip all'interno di una cartella
     *
     * @param intFile
     *            L'input stream del file da decomprimere
     * @param path
     *            Il path dove salvare il file
     * @throws Exception
     *
     */
    public static void extractAllFile(InputStream intFile, String path, CopyFileListener listener) throws Exception {
        ZipInputStream zipStream = new ZipInputStream(intFile);
        ZipEntry zipEntry;

        try {
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                extractEntry(zipStream, zipEntry, path);
                if (!zipEntry.isDirectory() && listener != null) {
                    listener.onByteTransfered((int) zipEntry.getSize());
                }
            }
        } finally {
            zipStream.close();
            intFile.close();
        }

    }

    /**
     * Writes one zip entry under path: a folder entry becomes a folder, and a file entry is copied
     * after its parent folders are made.
     */
    private static void extractEntry(ZipInputStream zipStream, ZipEntry zipEntry, String path) throws IOException {
        // Throws IOException before anything is written if the entry name resolves outside path.
        File target = resolveZipEntry(path, zipEntry.getName());
        if (zipEntry.isDirectory()) {
            if (!target.exists()) {
                target.mkdirs();
            }
            return;
        }

        File parent = target.getParentFile();
        // Parent folders are made here because an archive may list a file before its folder entry,
        // or have no folder entry at all.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[1024];
            int count;

            // ZipInputStream.read returns -1 at the end of the current entry, so this copies only
            // that entry's data.
            while ((count = zipStream.read(buffer)) != -1)
                fileOutputStream.write(buffer, 0, count);

            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
    }

    /**
     * Builds an archive with one entry named after the last "/" segment of the source path, for
     * example "/data/db/app.db" becomes "app.db".
     */
    public static void createZip(String sourceFilePath, String zipFilePath) throws IOException {
        ZipOutputStream output = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFilePath)));

        try {
            int read = 0;
            byte[] data = new byte[BUFFER_SIZE];
            FileInputStream fileInputStream = new FileInputStream(sourceFilePath);
            BufferedInputStream origin = new BufferedInputStream(fileInputStream, BUFFER_SIZE);

            try {
                String fileName = sourceFilePath.substring(sourceFilePath.lastIndexOf("/") + 1);
                ZipEntry entry = new ZipEntry(fileName);
                output.putNextEntry(entry);

                while ((read = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    output.write(data, 0, read);
                }

            } finally {
                origin.close();
            }
        } finally {
            // Closing the ZipOutputStream finishes the archive; the zip is not complete before
            // this runs.
            output.close();
        }
    }

    /***
     * Estrae una cartella da un file zip
     *
     * @param intFile
     *            L'input stream del file da decomprimere
     * @param outPath
     *            Il path dove salvare il file
     * @throws Exception
     *
     */
    public static void extractFolderFromFile(InputStream intFile, String outPath, String folderPathToExtract) throws Exception {
        ZipInputStream zipStream = new ZipInputStream(intFile);
        ZipEntry zipEntry;

        try {
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                if (zipEntry.getName().startsWith(folderPathToExtract))
                    extractEntry(zipStream, zipEntry, outPath);
            }
        } finally {
            zipStream.close();
            intFile.close();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the check, so an entry like "../x"
     * gives an IOException. The added separator keeps a sibling such as "/out2" from passing as
     * inside "/out".
     */
    private static File resolveZipEntry(String basePath, String entryName) throws IOException {
        String base = new File(basePath + "/").getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        File target = new File(basePath + "/" + entryName);
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(base) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry outside of target folder: " + entryName);
        }
        return target;
    }

    /**
     * Adds up only the files directly in path, not files in subfolders; a path that is missing or
     * not a folder gives 0.
     */
    public static long calcFolderSize(String path) {
        long length = 0;
        final File rootDir =  new File(path);
        final File[] files = rootDir.listFiles();
        if (files == null) {
            return length;
        }
        for (File file :  files) {
            if (!file.isDirectory()) {
                length += file.length();
            }
        }
        return length;
    }

    /**
     * Uses the largest unit of at least 1 and rounds to two decimals, so 1536 gives "1.5 KB" and
     * 1023 gives "1023 byte".
     */
    public static String fixupSize(long value) {
        final long K = 1024;
        final long M = K * K;
        final long G = M * K;

        double doubleValue = (double) value / (double) G;
        if (doubleValue >= 1) {
            return Math.round(doubleValue * 100) / 100.0 + " GB";
        }
        doubleValue = (double) value / (double) M;
        if (doubleValue >= 1) {
            return Math.round(doubleValue * 100) / 100.0 + " MB";
        }
        doubleValue = (double) value / (double) K;
        if (doubleValue >= 1) {
            return Math.round(doubleValue * 100) / 100.0 + " KB";
        }
        return (value) + " byte";
    }

    /**
     * The callback may throw IOException to stop a copy; in copyFile the exception passes to the
     * caller after the output is closed.
     */
    public interface CopyFileListener {
        void onByteTransfered(int transfered) throws IOException;
    }

}
