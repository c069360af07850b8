/*
 * Produces a darkened, blurred copy of a bitmap. It shrinks the image by an integer scale and
 * draws it through a color matrix that lowers each RGB channel by 80. It then blurs that bitmap
 * with RenderScript's intrinsic blur and writes the result back into it. The two-argument overload
 * uses radius 25 and scale 8.
 */
package com.hm.coolerx.ui.effect;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.IntRange;

public class BitmapBlurHelper {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Context context, Bitmap image, @IntRange(from = 1, to = 25) int radius, int scale){
        // Integer division runs before Math.round, so sizes are truncated: 1080x1920 at scale 8
        // gives 135x240, and a scale of zero throws ArithmeticException.
        int width = Math.round(image.getWidth() / scale);
        int height = Math.round(image.getHeight() / scale);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(image,width,height,false);
        Bitmap inputBitmap = Bitmap.createBitmap(width, height, scaledBitmap.getConfig());

        Canvas canvas = new Canvas(inputBitmap);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        int brightnessOffset = -80;
        // Each color row keeps its channel and adds -80, so a pixel (200, 120, 50) becomes (120,
        // 40, 0) after clamping, while the last row leaves alpha unchanged.
        cm.set(new float[] {
                1, 0, 0, 0,brightnessOffset,
                0, 1, 0, 0,brightnessOffset,
                0, 0, 1, 0,brightnessOffset,
                0, 0, 0, 1,0
        });

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(filter);
        canvas.drawBitmap(scaledBitmap, 0, 0, paint);

        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, inputBitmap);
        // The blur writes into a second allocation of the same type, and copyTo puts its result
        // back into inputBitmap, which is the bitmap returned.
        Allocation output = Allocation.createTyped(renderScript,input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        script.setInput(input);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, the same range the IntRange
        // annotation states.
        script.setRadius(radius);
        script.forEach(output);
        output.copyTo(inputBitmap);
        renderScript.destroy();
        return inputBitmap;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Context context, Bitmap image){
        return blurBitmap(context, image, 25, 8);
    }
}
