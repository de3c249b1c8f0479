/*
 * Resolves the request's authority to a provider, queries it for the family's files, and opens one
 * file as a Typeface. fetch turns each cursor row into a FontFile whose uri is the provider's file
 * path plus the row's file_id. buildTypeface then scores those files against the wanted style and
 * opens the winner read-only. Both are static and block the calling thread while the provider
 * answers.
 */
package font.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks a font provider for the files of a font family and builds a typeface from them.
 */
final class FontFamilyFetcher {
    private FontFamilyFetcher() {
    }

    static FontProvider.FontFamilyResult fetch(Context context, FontRequest request, CancellationSignal signal)
            throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(request.getProviderAuthority(), 0);
        // Throws when no provider has the authority, or when it belongs to a different package
        // than the request names.
        if (info == null || !request.getProviderPackage().equals(info.packageName)) {
            throw new PackageManager.NameNotFoundException(request.getProviderAuthority());
        }
        Uri base = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(request.getProviderAuthority()).build();
        Uri files = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(request.getProviderAuthority()).appendPath("file").build();
        List<FontProvider.FontFile> result = new ArrayList<>();
        String[] columns = {"_id", "file_id", "font_ttc_index", "font_weight", "font_italic", "result_code"};
        // The request's query string is the only selection argument. try-with-resources closes the
        // cursor, and a null cursor yields an empty family. Cancelling the signal makes the query
        // throw OperationCanceledException.
        try (Cursor cursor = context.getContentResolver().query(base, columns, "query = ?",
                new String[]{request.getQuery()}, null, signal)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the provider leaves
                    // out a column.
                    long fileId = cursor.getLong(cursor.getColumnIndexOrThrow("file_id"));
                    Uri uri = ContentUris.withAppendedId(files, fileId);
                    result.add(FontProvider.FontFile.create(uri,
                            cursor.getInt(cursor.getColumnIndexOrThrow("font_ttc_index")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("font_weight")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("font_italic")) == 1,
                            cursor.getInt(cursor.getColumnIndexOrThrow("result_code"))));
                }
            }
        }
        // The family status is always 0 here, even for an empty list. Each row's own result code
        // stays on its FontFile.
        return FontProvider.FontFamilyResult.create(0, result.toArray(new FontProvider.FontFile[0]));
    }

    /** The file closest to the style (bold 700, italic) becomes the typeface; null if none opens. */
    static Typeface buildTypeface(Context context, FontProvider.FontFile[] fonts, int style) {
        int weight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        boolean italic = (style & Typeface.ITALIC) != 0;
        FontProvider.FontFile best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontProvider.FontFile font : fonts) {
            // The score is the weight gap plus 1 for an italic mismatch. For example, when wanting
            // 700 upright, a 400 upright file scores 300 and a 700 italic one scores 1, so weight
            // outweighs slant. On a tie the earlier file is kept.
            int score = Math.abs(font.getWeight() - weight) + (font.isItalic() == italic ? 0 : 1);
            if (score < bestScore) {
                best = font;
                bestScore = score;
            }
        }
        // best stays null when the array is empty.
        if (best == null) return null;
        // Typeface.Builder with a file descriptor needs API level 26. The descriptor is closed
        // after build, and any failure to open it or to build gives null.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(best.getUri(), "r")) {
            if (pfd == null) return null;
            return new Typeface.Builder(pfd.getFileDescriptor())
                    .setTtcIndex(best.getTtcIndex()).setWeight(best.getWeight()).setItalic(best.isItalic()).build();
        } catch (Exception e) {
            return null;
        }
    }
}
