package apk.sharit.anyshare.fileshare.transfer.fmanager.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class IntentUtils {

    /**
     * A view intent for the file, typed by its extension.
     */
    public static Intent createViewIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
        return intent;
    }

    /**
     * The MIME type of the file's extension, or "*&#47;*" when it has none that is known.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
