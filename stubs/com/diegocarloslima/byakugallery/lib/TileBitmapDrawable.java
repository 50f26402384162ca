// Replacement for byakugallery's TileBitmapDrawable doing the real work: decodes the image file
// with BitmapFactory (scaled down to at most 2048 px a side) and shows it in the ImageView; the
// placeholder stays when the file can't be decoded.
package com.diegocarloslima.byakugallery.lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class TileBitmapDrawable extends BitmapDrawable {

    public interface OnInitializeListener {
        void onStartInitialization();

        void onEndInitialization();
    }

    private TileBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public static void attachTileBitmapDrawable(ImageView imageView, String path, Drawable placeHolder,
                                                OnInitializeListener listener) {
        if (listener != null) listener.onStartInitialization();
        imageView.setImageDrawable(placeHolder);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // Both decodes run on the calling thread, so both listener calls come before this returns,
        // while the library decodes its tiles in the background.
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 2048) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path, o);
        if (bitmap != null) imageView.setImageDrawable(new TileBitmapDrawable(imageView.getResources(), bitmap));
        if (listener != null) listener.onEndInitialization();
    }
}
