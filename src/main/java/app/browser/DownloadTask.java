/*
 * Saves a data URL passed from page script as a file; JsBridge runs it through TaskDispatcher. It
 * asks for storage permission and picks a file name: either the last segment of the given name, or
 * a generated name whose extension comes from the data URL's MIME type. It strips the header up to
 * the first comma and writes the rest with AppConfig.writeData. It may rename the file to a
 * detected extension, then reports the path and notifies SavedFileNotifier. The mode 0 and
 * other-mode branches run the same steps, and every path ends in a MessageHelper message or
 * silently when permission is refused.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Random;

import app.main.R;

import app.browser2.BrowserActivity;
import app.browser2.StringDecoder;
import app.config.AppConfig;
import app.files.FileTypeDetector;
import app.media.SavedFileNotifier;
import app.permission.PermissionHelper;
import app.ui.MessageHelper;

public final class DownloadTask implements Runnable {

    public final Context context;
    public final String fileName;
    public final String dataUrl;
    /**
     * mode only chooses between the two branches of run(), and both carry out identical steps.
     */
    public final int mode;

    public DownloadTask(Context context, String fileName, String dataUrl, int mode) {
        this.mode = mode;
        this.context = context;
        this.fileName = fileName;
        this.dataUrl = dataUrl;
    }

    /**
     * Keeps only the text after the last '/' or '\', so just a bare file name is joined to the
     * save path. For example, "a/b\c.png" gives "c.png". A name with no separator comes back
     * whole, because lastIndexOf returns -1 and -1 + 1 is 0. "." and ".." become empty, which
     * run() treats as no name. A null name returns null, so fName.equals in run() throws and ends
     * in the error message.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        String segment = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (segment.equals(".") || segment.equals("..")) {
            return "";
        }
        return segment;
    }

    public void run() {
        // Every text, permission name, path piece and character set used below is produced by
        // StringDecoder.decode when run starts.
        String nameChars = StringDecoder.decode("");
        String namePrefix = StringDecoder.decode("");
        String savePathPrefix = StringDecoder.decode("");
        String outOfMemoryText = StringDecoder.decode("");
        String saveDirPath = StringDecoder.decode("");
        String dataUrlStr = dataUrl;
        String unsupportedText = StringDecoder.decode("");
        String requestedPermission = StringDecoder.decode("");
        String fName = lastPathSegment(fileName);
        String errorText = StringDecoder.decode("");
        Context ctx = context;
        String checkedPermission = StringDecoder.decode("");
        String replacedSuffix = StringDecoder.decode("");
        if (mode == 0) {
            try {
                // Above Lollipop, a permission check result other than 0 (not granted) starts a
                // request for both permissions. The request is not awaited; whether saving goes on
                // depends on requestStoragePermission() below.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionHelper.checkPermission(ctx, checkedPermission) != 0) {
                    PermissionHelper.requestPermissions((Activity) ctx, new String[]{requestedPermission, checkedPermission});
                }

                // Any context that is not a BrowserActivity throws ClassCastException here, and
                // the catch below shows the error message.
                BrowserActivity browserActivity = (BrowserActivity) ctx;
                // When requestStoragePermission() returns false, the task ends with no message at
                // all.
                if (browserActivity.requestStoragePermission()) {
                    nameCheck: {
                        if (fName.equals("")) {
                            // For "data:image/png;base64,AAAA", the text before ';' is
                            // "data:image/png". Cutting after the first ':' leaves "image/png",
                            // which MimeTypeMap maps to "png". The colon's index from the full
                            // string still fits the prefix because ':' comes before ';'. A URL
                            // without ';' makes substring throw.
                            String mimeType = dataUrlStr.substring(0, dataUrlStr.indexOf(";")).substring(dataUrlStr.indexOf(":") + 1);
                            String fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                            if (fileExt == null) {
                                // An unknown MIME type leaves the name empty, skips the save and
                                // falls through to the unsupported message.
                                break nameCheck;
                            }

                            // a random four-character suffix after the name prefix
                            StringBuilder baseName = new StringBuilder();
                            Random random = new Random();
                            StringBuilder suffix = new StringBuilder(4);
                            for (int i = 0; i < 4; i++) {
                                // nextInt(36) picks an index from 0 to 35, so the decoded
                                // character set must hold at least 36 characters or charAt throws.
                                // The name becomes namePrefix, four random characters, a dot and
                                // the extension.
                                suffix.append(nameChars.charAt(random.nextInt(36)));
                            }
                            fName = baseName.append(new StringBuilder(namePrefix).append(suffix).toString())
                                    .append(".").append(fileExt).toString();
                        }

                        // Only names that contain a dot are saved. A given name such as "report"
                        // falls through to the unsupported message.
                        if (fName.contains(".")) {
                            if (dataUrlStr.contains(",")) {
                                try {
                                    // Everything up to and including the first comma is dropped,
                                    // so "data:image/png;base64,AAAA" leaves "AAAA". Text with no
                                    // comma is written whole. The catch covers running out of
                                    // memory while copying a very large payload.
                                    dataUrlStr = dataUrlStr.substring(dataUrlStr.indexOf(",") + 1);
                                } catch (OutOfMemoryError me) {
                                    MessageHelper.show(ctx, outOfMemoryText);
                                    return;
                                }
                            }

                            File downloadDirectory = new File(saveDirPath);
                            if (!downloadDirectory.exists()) {
                                downloadDirectory.mkdirs();
                            }

                            // The written path is savePathPrefix plus the name; it is built apart
                            // from saveDirPath, which only decides the directory that gets
                            // created.
                            String fullSavePath = savePathPrefix + fName;
                            AppConfig.writeData(dataUrlStr, fullSavePath);

                            if (fullSavePath.endsWith(replacedSuffix)) {
                                // String.replace swaps every occurrence of replacedSuffix in the
                                // path for a dot plus the extension FileTypeDetector reads from
                                // the written file. The file is then renamed, and the new path is
                                // the one reported.
                                String replacedFile = fullSavePath.replace(replacedSuffix, "." + FileTypeDetector.detectExtension(new File(fullSavePath)));
                                new File(fullSavePath).renameTo(new File(replacedFile));
                                fullSavePath = replacedFile;
                            }

                            // The saved_to format string receives the final path, and then
                            // SavedFileNotifier is told about the file.
                            MessageHelper.show(ctx, String.format(ctx.getString(R.string.saved_to), fullSavePath));
                            SavedFileNotifier.notifySaved(ctx, new File(fullSavePath));
                            return;
                        }
                    }

                    // Reached when the MIME type has no known extension or the name has no dot.
                    MessageHelper.show(ctx, unsupportedText);
                }
            } catch (Exception e) {
                // Any exception above lands here, including a malformed data URL, a wrong context
                // type or a failed write.
                MessageHelper.show(ctx, errorText);
            }
            return;
        } else {
            // Same steps, order and messages as the mode 0 branch above.
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionHelper.checkPermission(ctx, checkedPermission) != 0) {
                    PermissionHelper.requestPermissions((Activity) ctx, new String[]{requestedPermission, checkedPermission});
                }

                BrowserActivity browserActivity = (BrowserActivity) ctx;
                if (browserActivity.requestStoragePermission()) {
                    nameCheck: {
                        if (fName.equals("")) {
                            String mimeType = dataUrlStr.substring(0, dataUrlStr.indexOf(";")).substring(dataUrlStr.indexOf(":") + 1);
                            String fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                            if (fileExt == null) {
                                break nameCheck;
                            }

                            // a random four-character suffix after the name prefix
                            StringBuilder baseName = new StringBuilder();
                            Random random = new Random();
                            StringBuilder suffix = new StringBuilder(4);
                            for (int i = 0; i < 4; i++) {
                                suffix.append(nameChars.charAt(random.nextInt(36)));
                            }
                            fName = baseName.append(new StringBuilder(namePrefix).append(suffix).toString())
                                    .append(".").append(fileExt).toString();
                        }

                        if (fName.contains(".")) {
                            if (dataUrlStr.contains(",")) {
                                try {
                                    dataUrlStr = dataUrlStr.substring(dataUrlStr.indexOf(",") + 1);
                                } catch (OutOfMemoryError me) {
                                    MessageHelper.show(ctx, outOfMemoryText);
                                    return;
                                }
                            }

                            File downloadDirectory = new File(saveDirPath);
                            if (!downloadDirectory.exists()) {
                                downloadDirectory.mkdirs();
                            }

                            String fullSavePath = savePathPrefix + fName;
                            AppConfig.writeData(dataUrlStr, fullSavePath);

                            if (fullSavePath.endsWith(replacedSuffix)) {
                                String replacedFile = fullSavePath.replace(replacedSuffix, "." + FileTypeDetector.detectExtension(new File(fullSavePath)));
                                new File(fullSavePath).renameTo(new File(replacedFile));
                                fullSavePath = replacedFile;
                            }

                            MessageHelper.show(ctx, String.format(ctx.getString(R.string.saved_to), fullSavePath));
                            SavedFileNotifier.notifySaved(ctx, new File(fullSavePath));
                            return;
                        }
                    }

                    MessageHelper.show(ctx, unsupportedText);
                }
            } catch (Exception e) {
                MessageHelper.show(ctx, errorText);
            }
            return;
        }
    }
}
