/*
 * Formats byte counts as readable sizes, checks file suffixes for image types, and provides a
 * single shared instance that sets up the app's storage directories. The first getInstance call
 * builds that instance, and its init method reads the external storage and internal files paths.
 * It then picks a current root, renames folders that use the old root name, builds the public path
 * fields and creates some of those directories. The path fields and the receive-path list are
 * filled once there and shared by every caller. Static helpers need no instance.
 */
package com.lanvivex.kpCore.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bridalor.cityfun.application.WeiZhiApplication;

public class FileUtil {

    /**
     * Holds one DecimalFormat per pattern string, so getDecimalFormat creates a formatter only the
     * first time a pattern is used and reuses it after that.
     */
    private static Map FORMAT_CACHES = new HashMap();
    /**
     * Root folder name that every derived path is built under; renameRootName moves folders from
     * the old name to this one.
     */
    private static final String RecvFodlerRootName = "feituyunchuan";
    public static final String RecvFodlerName = "RecvFile";
    /**
     * Binary units: each one is 1024 times the one before, so MB is 1024*1024 and GB is
     * 1024*1024*1024.
     */
    public static final int KB = 1024;
    public static final int MB = 1048576;
    public static final int GB = 1073741824;

    /**
     * Converts to double first so sizes beyond int range still format; for example 1536 bytes
     * gives 1536/1024 = 1.5, which prints as "1.5KB".
     */
    public static String formatSize(long size) {
        return formatSizeWithDouble((double) size);
    }

    /**
     * 适合double类型
     */
    private static String formatSizeWithDouble(double s) {
        String size = "";
        try {
            // Negative input prints "0B" and sizes under 1 KB print as truncated whole bytes.
            // Larger sizes get one decimal with the units "KB", "M" or "G"; for example 5,242,880
            // / 1,048,576 = 5.0, which prints as "5.0M".
            if (s < 0) {
                size = "0B";
            } else if (s < KB) {
                size = ((int) s) + "B";
            } else if (s < MB) {
                double kbsize = s / KB;
                size = getDecimalFormat(kbsize, "#0.0") + "KB";
            } else if (s < GB) {
                double mbsize = s / MB;
                size = getDecimalFormat(mbsize, "#0.0") + "M";
            } else {
                double gbsize = s / GB;
                size = getDecimalFormat(gbsize, "#0.0") + "G";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Looks up the formatter cached under this pattern and creates and stores one on a miss. With
     * "#0.0" there is always at least one integer digit and one decimal, so 1.46 prints as "1.5"
     * and 0.04 as "0.0".
     */
    public static String getDecimalFormat(double value, String style) {
        DecimalFormat df = (DecimalFormat) FORMAT_CACHES.get(style);
        if (df == null) {
            df = new DecimalFormat(style);
            FORMAT_CACHES.put(style, df);
        }
        return df.format(value);
    }

    /**
     * Active storage root that all instance paths are built from; it stays empty until init sets
     * it.
     */
    private String CURRENT_PATH = "";

    /**
     * Returns the other root: the internal files path when the current root equals the external
     * path, and the external path in every other case, including when the current root came from
     * the mount list.
     */
    private String getDiffPath() {
        return CURRENT_PATH.equals(SDCARD_PAHT) ? LOCAL_PATH : SDCARD_PAHT;
    }

    /**
     * Matches a case-sensitive plain suffix of the name, so ".jpg" does not accept "A.JPG", and
     * "jpg" without a dot would also accept "notjpg".
     */
    public static FilenameFilter getFileExtensionFilter(final String extension) {
        return new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(extension);
            }
        };
    }

    /**
     * Returns -1 for directories and missing files; sizes above Integer.MAX_VALUE are capped at
     * Integer.MAX_VALUE.
     */
    public static int getFileSize(File f) {
        if ((!f.isDirectory()) && f.exists()) {
            return (int) Math.min(f.length(), Integer.MAX_VALUE);
        } else {
            return -1;
        }
    }

    /**
     * The instance is created when the nested Instance class is first loaded, which happens on the
     * first call here. That first call therefore pays for init's disk work and its mount-table
     * read.
     */
    public static FileUtil getInstance() {
        return Instance.instance;
    }

    /**
     * Returns the text after the last dot, or null when the path is empty, has no dot, or ends in
     * a dot. For example "a/b.tar.gz" gives "gz". A dot in a directory name also counts, so
     * "dir.v1/file" gives "v1/file".
     */
    public static String getSuffix(String path) {
        String suffix = null;
        if (!StringUtils.isEmpty(path)) {
            int index = path.lastIndexOf(".");
            if (index != -1) {
                String s = path.substring(index + 1);
                if (!StringUtils.isEmpty(s)) {
                    suffix = s;
                }
            }
        }
        return suffix;
    }

    /**
     * Internal app files directory, taken as an absolute path in init.
     */
    private String LOCAL_PATH;
    private String SDCARD_PAHT;
    /**
     * Receive subpath relative to a root, ending in a separator; init joins it to each mount path
     * and to the current root.
     */
    private String RECV_PATH;

    FileUtil() {
        init();
    }

    /**
     * The order of steps matters. The roots and the receive list are built first, then
     * renameRootName uses them, and only then are the path fields built and the directories
     * created.
     */
    private void init() {
        SDCARD_PAHT = Environment.getExternalStorageDirectory().getPath();
        LOCAL_PATH = WeiZhiApplication.getInstance().getFilesDir().getAbsolutePath();
        // With the separator "/", this is "<root name>/public/RecvFile/".
        RECV_PATH = RecvFodlerRootName + File.separator + "public" + File.separator + FileUtil.RecvFodlerName + File.separator;
        // External storage becomes the root when its state is mounted or shared; otherwise the
        // internal files directory is used.
        if (isSDCardExist()) {
            CURRENT_PATH = SDCARD_PAHT;
        } else {
            CURRENT_PATH = LOCAL_PATH;
        }
        // Each mount path gets the receive subpath added before renameRootName runs, so old-named
        // receive folders in this list can be renamed.
        List<String> sdcardPathList = mountSDCardPathList();
        for (int i = 0; i < sdcardPathList.size(); i++) {
            recvPathList.add(sdcardPathList.get(i) + File.separator + RECV_PATH);
        }
        // Uses contains rather than equals, and switches from the internal root to the first mount
        // path found whenever one exists.
        if (CURRENT_PATH.contains(LOCAL_PATH) && sdcardPathList.size() > 0) {
            CURRENT_PATH = sdcardPathList.get(0);
        }
        // Runs before any directory is created, so an existing old-named folder is moved into
        // place first instead of new empty folders being made beside it.
        renameRootName();
        // Every path field except PUBLIC_DATA_FILE_PATH is built under CURRENT_PATH; that one is
        // built under the internal files directory.
        PORTRAIT_PATH = CURRENT_PATH + File.separator + RecvFodlerRootName + File.separator + "info" + File.separator + "portrait";
        PUBLIC_FILE_PATH = CURRENT_PATH + File.separator + RecvFodlerRootName + File.separator + "public" + File.separator;
        PUBLIC_FILE_TRANS_PATH = CURRENT_PATH + File.separator + RECV_PATH;
        PUBLIC_LOCAL_FILE_PATH = CURRENT_PATH + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        PUBLIC_FILE_SMALL_PIC = CURRENT_PATH + File.separator + RecvFodlerRootName + File.separator + "info" + File.separator;
        PUBLIC_DATA_FILE_PATH = LOCAL_PATH + File.separator + RecvFodlerRootName + File.separator + "info" + File.separator;
        // Only these four directories are created here; the portrait and data paths are left as
        // strings.
        createDir(PUBLIC_FILE_PATH);
        createDir(PUBLIC_FILE_SMALL_PIC);
        createDir(PUBLIC_FILE_TRANS_PATH);
        createDir(PUBLIC_LOCAL_FILE_PATH);
        // Adds the current root's receive path unless a mount entry already produced the same
        // string, which keeps the list free of that duplicate.
        if (!recvPathList.contains(PUBLIC_FILE_TRANS_PATH)) {
            recvPathList.add(PUBLIC_FILE_TRANS_PATH);
        }
    }


    /**
     * 文件是否存在
     *
     * @param path
     *            文件路径
     */
    public static boolean isFileExist(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        return f.exists();
    }

    /**
     * Entries are stored in upper case, and isPicture upper-cases the suffix before looking it up,
     * so matching ignores case.
     */
    private static List mImageFileType = new ArrayList();

    static {
        mImageFileType.add("JPG");
        mImageFileType.add("JPEG");
        mImageFileType.add("GIF");
        mImageFileType.add("PNG");
        mImageFileType.add("BMP");
        mImageFileType.add("WBMP");
        mImageFileType.add("WEBP");
    }

    /**
     * 判断文件是否是图片
     */
    public static boolean isPicture(String filePath) {
        boolean isPicture = false;
        // For example "photo.JpEg" gives "JPEG", which is in the list, while "pic.jpg.zip" gives
        // "ZIP", which is not.
        String suffix = getSuffix(filePath);
        if (!StringUtils.isEmpty(suffix)) {
            isPicture = mImageFileType.contains(suffix.toUpperCase());
        }
        return isPicture;
    }

    /**
     * Only the mounted and shared states count as present; any other state, such as read-only or
     * removed, returns false.
     */
    public static boolean isSDCardExist() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED)
                || state.equals(Environment.MEDIA_SHARED);
    }

    /**
     * 去掉目录最后一个'/'字符
     */
    public static String removeLastSeparator(String dir) {
        // Strips at most one trailing separator, so "/a/b//" becomes "/a/b/".
        if (!StringUtils.isNullOrEmpty(dir) && dir.endsWith(File.separator)) {
            dir = dir.substring(0, dir.length() - 1);
        }
        return dir;
    }

    /**
     * Renames the old-named folder under the internal root and under the external root, then
     * renames each receive path that contains the old name. A failed rename leaves that folder
     * where it is, and init carries on.
     */
    private void renameRootName() {
        String oldDir = LOCAL_PATH + File.separator + "mohe" + File.separator;
        File f = new File(oldDir);
        if (f != null && f.exists()) {
            String newDir = LOCAL_PATH + File.separator + RecvFodlerRootName + File.separator;
            f.renameTo(new File(newDir));
        }

        oldDir = SDCARD_PAHT + File.separator + "mohe" + File.separator;
        f = new File(oldDir);
        if (f != null && f.exists()) {
            String newDir = SDCARD_PAHT + File.separator + RecvFodlerRootName + File.separator;
            f.renameTo(new File(newDir));
        }
        for (int i = 0; i < recvPathList.size(); i++) {
            String path = (String) recvPathList.get(i);
            if (path.contains("mohe")) {
                // String.replace changes every occurrence of the old name in the path, not only
                // the root segment.
                String newDir = path.replace("mohe", "feituyunchuan");
                f = new File(path);
                if (f != null && f.exists()) {
                    f.renameTo(new File(newDir));
                }
            }
        }
    }

    /**
     * Result reflects the state after mkdirs: true only when the path exists and is writable.
     */
    public boolean createDir(String dirPath) {
        File mFileDir = new File(dirPath);
        if (!mFileDir.exists()) {
            mFileDir.mkdirs();
        }
        return mFileDir.exists() && mFileDir.canWrite();

    }

    /**
     * Creates any missing parent directories before the file. Returns true if the file already
     * existed, and false when createNewFile refuses or throws IOException.
     */
    public boolean createFile(String path) {
        boolean res = true;
        try {
            File f = new File(path);
            if (!f.exists()) {
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                res = f.createNewFile();
            }
        } catch (IOException e) {
            res = false;
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Works depth-first so children are removed before their parent, because File.delete fails on
     * a non-empty directory; delete results are ignored.
     */
    public void deleteDirectory(File directory) {
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteDirectory(files[i]);
            }
        }
        directory.delete();
    }

    /**
     * 删除文件
     *
     * @param path
     *            文件路径
     * @return boolean
     */
    public boolean deleteFile(String path) {
        // Returns false for a missing path. For a directory, File.delete succeeds only when it is
        // empty.
        boolean result = false;
        try {
            File f = new File(path);
            if (f.exists()) {
                result = f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * getAbsolutePath drops the trailing separator, so the result ends in "Camera".
     */
    public String getCameraPath() {
        String path = "";
        File f = new File(CURRENT_PATH + File.separator + "DCIM" + File.separator + "Camera" + File.separator);
        path = f.getAbsolutePath();
        return path;
    }

    public String getCurrentRootPath() {
        return CURRENT_PATH;
    }

    /**
     * Fixed absolute path that does not depend on any storage root chosen in init.
     */
    public String getDeviceInfoXMlPath() {
        return "/data/data/com.mohe.transferdemon/shared_prefs/device_info.xml";
    }

    /**
     * Replaces every occurrence of the current root with the other root; a path that does not
     * contain the current root comes back unchanged.
     */
    public String getDiffPath(String oldpath) {
        return oldpath.replace(CURRENT_PATH, getDiffPath());
    }

    /**
     * 读某个文件夹下面的文件
     */
    public ArrayList getFilesFromPath(String path) {
        // Returns File objects for the regular files directly inside the directory, without
        // recursing. An empty path or a non-directory gives an empty list.
        ArrayList filedata = new ArrayList();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null && file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    if (f != null && f.isFile()) {
                        filedata.add(f);
                    }
                }
            }
        }
        return filedata;
    }

    /**
     * Same as getCameraPath but with Camera placed directly under the root instead of under DCIM.
     */
    public String getMeizuiCarmerPath() {
        String path = "";
        File f = new File(CURRENT_PATH + File.separator + "Camera" + File.separator);
        path = f.getAbsolutePath();
        return path;
    }

    /**
     * Returns only the last path segment, and null when the path is empty or nothing exists there.
     */
    public String getNameFromPath(String path) {
        String name = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null && file.exists()) {
                name = file.getName();
            }
        }
        return name;
    }
    /**
     * Receive directory paths, one per mount entry plus the current root's, filled during init.
     * The getter returns this same list, so changes a caller makes are seen by every other caller.
     */
    private List recvPathList = new ArrayList();

    public List getRecvPathList() {
        return recvPathList;
    }

    /**
     * 读某个文件夹下面的文件
     */
    public ArrayList getSubFiles(String path) {
        // Like getFilesFromPath, but it returns file names instead of File objects and skips the
        // empty-path check.
        ArrayList filedata = new ArrayList();
        File file = new File(path);
        if (file != null && file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isFile())
                    filedata.add(f.getName());
            }
        }
        return filedata;// 返回文件夹中有的数据
    }

    /**
     * 加载文件SdCard目录
     *
     * @return List<String>
     */

    public List mountSDCardPathList() {
        // Reads the mount table by running "cat /proc/mounts". Each line that contains "sdcard"
        // and has at least five space-separated fields gives its second field, the mount point.
        // For example "dev /mnt/sdcard vfat rw 0 0" gives "/mnt/sdcard".
        BufferedInputStream bin = null;
        Runtime runtime = Runtime.getRuntime();
        List<String> PathList = new ArrayList<String>();
        BufferedReader line = null;
        try {
            Process exec = runtime.exec("cat /proc/mounts");
            bin = new BufferedInputStream(exec.getInputStream());
            line = new BufferedReader(new InputStreamReader(bin));
            String str = null;
            while ((str = line.readLine()) != null) {
                if (str.contains("sdcard")) {
                    String[] temp = str.split(" ");
                    if (temp != null && temp.length >= 5) {
                        String path = "";
                        // A mount point ending in "/.android_secure" is cut back to its parent, so
                        // "/mnt/sdcard/.android_secure" gives "/mnt/sdcard". The contains check
                        // then stops that path from being added twice.
                        if (str.contains(".android_secure")) {
                            path = temp[1].replace("/.android_secure", "");
                        } else {
                            path = temp[1];
                        }
                        if (!PathList.contains(path)) {
                            PathList.add(path);
                        }
                    }
                }
                if (exec.waitFor() != 0) {
                    int xer = exec.exitValue();
                    if (xer == 1) {
                    }
                }
            }
            // Returns as soon as any mount path was found; the finally block still closes both
            // streams before the return.
            if (PathList.size() > 0) {
                return PathList;
            }
        } catch (Exception e) {
            if (bin != null) {
                try {
                    bin.close();
                } catch (final IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (line != null) {
                try {
                    line.close();
                } catch (final IOException e2) {
                    e2.printStackTrace();
                }
            }
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (final IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (line != null) {
                try {
                    line.close();
                } catch (final IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Reached only when nothing was found or the read failed. It adds the external storage
        // path if that is mounted, so the list can still come back empty.
        if (isSDCardExist()) {
            PathList.add(Environment.getExternalStorageDirectory().getPath());
        }
        return PathList;
    }

    /**
     * Public path fields set once in init, all built with File.separator; most end in a separator.
     */
    public String PORTRAIT_PATH;
    public String PUBLIC_FILE_PATH;
    public String PUBLIC_FILE_SMALL_PIC;
    public String PUBLIC_FILE_TRANS_PATH;//接收路径
    public String PUBLIC_LOCAL_FILE_PATH;
    public String PUBLIC_DATA_FILE_PATH;

    /**
     * Holder class whose static field creates the instance; class loading runs that creation only
     * once.
     */
    private static class Instance {
        private static FileUtil instance = new FileUtil();
    }

}
