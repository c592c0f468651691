/*
 * Turns on-screen views into shareable JPEG images and sends them, with text, through an
 * ACTION_SEND intent. Views are captured to bitmaps and then built up by chained helpers that each
 * return a new bitmap drawn on a Canvas: strips, vertical stacking, a white border and a logo
 * overlay. The strip height comes from the screen height of the Context cast to an activity, so
 * every path that sizes a strip needs an Activity context. The image is written to the external
 * cache directory and shared as a FileProvider URI with read permission granted. If writing fails,
 * the intent falls back to plain text only.
 */
package com.beltavia.localwire.commonoperations;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.beltavia.localwire.R;
import com.beltavia.localwire.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utility class to create and share image and text
 * <p/>
 * Currently supports news feed type image-text or text only
 * <p/>
 * single instance can be used to prepare and share multiple articles with any combination of strips
 */
public class ShareImageHelper {
    /**
     * make it singleton
     */
    private static final ShareImageHelper instance = new ShareImageHelper();

    /**
     * singleton object
     */
    private ShareImageHelper() {
    }

    /**
     * draws the share strip along the bottom of an image
     */
    private static Bitmap addShareStrip(Context context, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The result keeps the source size and config, so the strip is painted over the bottom
        // rows rather than added below them.
        Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        Bitmap stripBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.strip_share_1);
        int stripHeight = getStripHeight(context);
        // The strip is stretched to the full image width and the screen-derived height, ignoring
        // its own aspect ratio, so the x offset on the next line always works out to 0.
        stripBitmap = scaleBitmap(stripBitmap, width, stripHeight);
        // Setting y to height minus strip height puts the strip flush with the bottom edge; for
        // example, a 1080x600 image with a 50 px strip gets it at y=550.
        canvas.drawBitmap(stripBitmap, width - stripBitmap.getWidth(), height - stripBitmap.getHeight(), null);
        return result;
    }

    /**
     * Unlike addShareStrip, this grows the canvas: the logo is scaled to the image width, keeping
     * its aspect ratio, and placed under the image.
     */
    private static Bitmap appendLogoBelow(Bitmap bitmap, Bitmap logo) {
        Logger.log("Logo-->Width-->", logo.getWidth() + "----" + logo.getHeight() + "---" + bitmap.getWidth() + "----" + bitmap.getHeight());

        int width = bitmap.getWidth();
        // factor_width is the logo width over the image width, and dividing the logo height by it
        // keeps the proportions; a 540x60 logo on a 1080-wide image gives a factor of 0.5 and a
        // 1080x120 scaled logo.
        float factor_width = logo.getWidth() / (bitmap.getWidth() * 1.0f);
        logo = Bitmap.createScaledBitmap(logo, width, (int) (logo.getHeight() / factor_width), true);
        int totalHeight = bitmap.getHeight() + logo.getHeight();

        Logger.log("Logo-->Width-->1", logo.getWidth() + "----" + logo.getHeight() + "---" + bitmap.getWidth() + "----" + bitmap.getHeight());

        Bitmap result = Bitmap.createBitmap(width, totalHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        // The white fill shows through any transparent pixels of the logo.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        // The scaled logo is as wide as the image, so it is drawn at x=0 and y equal to the
        // original image height.
        canvas.drawBitmap(logo, width - logo.getWidth(), totalHeight - logo.getHeight(), null);

        return result;
    }

    /**
     * overlays a logo, scaled to a fifth of the image width, on a given image
     */
    public static Bitmap overlayLogo(Bitmap bitmap, Bitmap logo, boolean needHelp) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The factor compares the logo width to a fifth of the image width, so the height division
        // keeps the aspect ratio; a 1000-wide image with a 400x100 logo gives a factor of 2 and a
        // 200x50 logo.
        float factor_width = logo.getWidth() / (width / 5.0f);
        int logoWidth = width / 5;
        logo = Bitmap.createScaledBitmap(logo, logoWidth, (int) (logo.getHeight() / factor_width), true);

        Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        // needHelp picks the corner. True places the logo bottom-right, inset 50 px from the right
        // and 135 px from the bottom. False places it top-right, 10 px from the right and 15 px
        // from the top.
        if (needHelp) {
            canvas.drawBitmap(logo, width - logo.getWidth() - 50, height - logo.getHeight() - 135, null);
        } else {
            canvas.drawBitmap(logo, width - logo.getWidth() - 10, 15f, null);
        }
        return result;
    }

    private static Bitmap overlayTrendingLogo(Bitmap bitmap, Bitmap logo) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float factor_width = logo.getWidth() / (width / 5.0f);
        int logoWidth = width / 5;
        logo = Bitmap.createScaledBitmap(logo, logoWidth, (int) (logo.getHeight() / factor_width), true);

        Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        // Using height - height/2 puts the top of the logo at the vertical middle, rounded up for
        // odd heights: a height of 601 gives 601 - 300 = 301, with the logo 50 px in from the
        // right edge.
        canvas.drawBitmap(logo, width - logo.getWidth() - 50, height - height / 2, null);

        return result;
    }

    /**
     * Paints the scaled share strip over the bottom rows without changing size. In shareTrending
     * it runs after addTrendingStrip, so that image gets one strip at the top and one at the
     * bottom.
     */
    private static Bitmap addShareFooter(Context context, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        Bitmap stripBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.strip_share_1);
        int stripHeight = getStripHeight(context);
        stripBitmap = scaleBitmap(stripBitmap, width, stripHeight);
        canvas.drawBitmap(stripBitmap, width - stripBitmap.getWidth(), height - stripBitmap.getHeight(), null);

        return result;
    }

    private static Bitmap addTrendingStrip(Context context, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0f, 0f, null);

        Bitmap stripBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trnding_strip);
        int stripHeight = getStripHeight(context);
        stripBitmap = scaleBitmap(stripBitmap, width, stripHeight);
        // Drawn at y=0, so this strip covers the top rows instead of the bottom.
        canvas.drawBitmap(stripBitmap, width - stripBitmap.getWidth(), 0f, null);
        return result;
    }

    /**
     * adds a white border to an image
     */
    private static Bitmap addBorder(Bitmap bitmap, int borderWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The output grows by twice the border in each dimension; 1000x800 with a border of 43
        // becomes 1086x886, with the source drawn at (43,43).
        Bitmap result = Bitmap.createBitmap(width + borderWidth * 2, height + borderWidth * 2, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, borderWidth, borderWidth, null);
        return result;
    }

    /**
     * stack two bitmap vertically
     */
    public static Bitmap stackVertically(Bitmap bitmap, Bitmap stripBitmap) {
        // The width comes from the first bitmap only. The second is drawn at x=0 below the first,
        // so a wider second bitmap is clipped and a narrower one leaves white on the right.
        int totalHeight = bitmap.getHeight() + stripBitmap.getHeight();

        // Always ARGB_8888, whereas the other helpers copy the config of their source.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        canvas.drawBitmap(stripBitmap, 0f, bitmap.getHeight(), null);

        return result;
    }

    /**
     * decorate image with app logo
     */
    public static Bitmap decorateWithLogo(Context context, Bitmap bitmap) {
        // getStripHeight is called here only for the log message, but it still casts the context,
        // so this method also needs an Activity context.
        Logger.log("screen_height->", getStripHeight(context) + "------------" + bitmap.getHeight());
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.strip_share_1);
        // The share strip drawable is first added below as a full-width band. The larger logo is
        // then overlaid in the top-right corner, since needHelp is false.
        bitmap = appendLogoBelow(bitmap, logo);
        Bitmap logoBig = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_strip);
        return overlayLogo(bitmap, logoBig, false);
    }

    /**
     * Layout used when image_strip is neither 1 nor 2. From top to bottom it stacks the captured
     * image, the captured text, a 25 px high drawable at text width minus 40, and the share strip
     * at text width minus 50, then adds a 43 px border.
     */
    public static Bitmap buildShareImage(Context context, View imageView, View textView, boolean needHelpLogo) {
        Bitmap imageBitmap = captureView(imageView);
        Bitmap textBitmap = captureView(textView);

        // The inner calls run first: the two drawables are stacked, then put under the text.
        // Because stackVertically takes its width from the first argument, this block is as wide
        // as the text, and the narrower strips leave white on the right.
        Bitmap verticalBitmap = stackVertically(textBitmap, stackVertically(scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lw_local_news), textBitmap.getWidth() - 40, 25), scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.strip_share_1), textBitmap.getWidth() - 50, getStripHeight(context))));
        // The whole composite takes imageBitmap's width, so a wider text block is clipped at the
        // right.
        verticalBitmap = stackVertically(imageBitmap, verticalBitmap);
        verticalBitmap = addBorder(verticalBitmap, 43);
        // With needHelpLogo, the logo is scaled to a fifth of the bordered width and drawn at the
        // bottom-right.
        return needHelpLogo ? overlayLogo(verticalBitmap, BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_need_help_share), needHelpLogo) : verticalBitmap;
    }

    /**
     * Composes the image, writes it as a JPEG and returns a content URI for it. An IOException
     * from opening, writing or closing the file propagates, and callers then fall back to
     * text-only sharing.
     */
    @NonNull
    private static Uri saveShareImage(Context context, View imageView, View textView, String file_name, int image_strip, boolean needHelpLogo) throws IOException {
        Bitmap finalBitmap;
        // For image_strip 1 or 2, the share strip is painted over the bottom of the captured image
        // before the text is stacked under it. Any other value uses buildShareImage, which places
        // the strips below the text instead.
        if (image_strip == 1 || image_strip == 2) {
            Bitmap imageBitmap = captureView(imageView);
            imageBitmap = addShareStrip(context, imageBitmap);
            Bitmap textBitmap = captureView(textView);
            finalBitmap = stackVertically(imageBitmap, textBitmap);
            finalBitmap = addBorder(finalBitmap, 43);
            if (needHelpLogo) {
                finalBitmap = overlayLogo(finalBitmap, BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_need_help_share), needHelpLogo);
            }
        } else {
            finalBitmap = buildShareImage(context, imageView, textView, needHelpLogo);
        }
        // A fixed file name is overwritten on each share, so the cache directory holds only the
        // latest image of that name.
        File imageFile = new File(context.getExternalCacheDir(), file_name);
        FileOutputStream stream = new FileOutputStream(imageFile);
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();

        // The authority is the application package name plus a fixed suffix. It must match a
        // FileProvider declared for the app whose paths cover the external cache directory,
        // otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName() + ".com.localwire.provider", imageFile);
    }

    /**
     * singleton instance of this class
     */
    public static ShareImageHelper getInstance() {
        // Returns the eagerly created instance; the class holds no instance fields, so one
        // instance serves every caller.
        return instance;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Stretches to the exact size with bilinear filtering, without keeping the aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static int getScreenHeight(Activity act) {
        // API 13 and later read the display size through a Point; older versions fall back to the
        // deprecated getHeight.
        if (isApiAtLeast(Build.VERSION_CODES.HONEYCOMB_MR2)) //HONEYCOMB_MR2 == 13
        {
            Point size = new Point();
            act.getWindowManager().getDefaultDisplay().getSize(size);
            return size.y;
        }
        //deprecated for >= 13
        return act.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * Strip height in pixels, taken from the screen height: above 1800 it is fixed at 67,
     * otherwise it is height/28 with integer division, so 1280 gives 45 and 1800 gives 64.
     */
    private static int getStripHeight(Context context) {
        int screenHeight;
        try {
            // The AppCompatActivity cast is tried first and retried as FragmentActivity on any
            // exception; a context that is neither makes the second cast throw ClassCastException,
            // which is not caught here.
            screenHeight = getScreenHeight((AppCompatActivity) context);
        } catch (Exception e) {
            screenHeight = getScreenHeight((FragmentActivity) context);
        }

        return screenHeight > 1800 ? 67 : (screenHeight / 28);
    }

    private static boolean isApiAtLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    /**
     * Copies what the view draws into a new bitmap through its drawing cache. The cache flag and
     * cache background color are restored at the end, so the view's own settings are left as they
     * were.
     */
    @SuppressWarnings("ResourceType")
    private static Bitmap captureView(View view) {
        // Clearing focus and the pressed state keeps highlight states out of the capture.
        view.clearFocus();
        view.setPressed(false);

        final boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        final int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A non-zero color means any existing cache was built with that background, so it is
        // destroyed to force a rebuild with the transparent one.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        // buildDrawingCache can leave no cache, for example when the view has no size yet. On this
        // path the view is captured with temporary padding, and its padding and caching state are
        // put back afterwards.
        if (cacheBitmap == null) {
            final boolean cacheEnabled = view.isDrawingCacheEnabled();
            final int left = view.getPaddingLeft();
            final int top = view.getPaddingTop();
            final int right = view.getPaddingRight();
            final int bottom = view.getPaddingBottom();
            view.setDrawingCacheEnabled(true);
            // On this path the capture uses 50 px horizontal padding and no vertical padding, in
            // place of the view's own padding.
            view.setPadding(50, 0, 50, 0);
            cacheBitmap = view.getDrawingCache();
            if (cacheBitmap != null) {
                // Copied so the bitmap outlives the cache, which is disabled and destroyed
                // afterwards.
                cacheBitmap = Bitmap.createBitmap(cacheBitmap);
            } else {
                // Last resort: the view is drawn straight into a new bitmap. Math.max keeps both
                // sizes at least 1, since createBitmap rejects zero, so an unmeasured view yields
                // a 1x1 image.
                cacheBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(cacheBitmap));
            }
            view.setPadding(left, top, right, bottom);
            view.setDrawingCacheEnabled(cacheEnabled);
        }

        // Copied before destroyDrawingCache below, so the returned bitmap does not depend on the
        // cache being torn down.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * share article as image and text
     */
    public void shareArticle(Context context, View imageView, View textView, String text, String link, boolean isVideo, int image_strip, ProgressBar progress) {
        // progress may be null; it is shown for the save and hidden again after the chooser is
        // started.
        if (progress != null) progress.setVisibility(View.VISIBLE);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        try {
            // needHelpLogo is false here, so article images never get the help logo.
            Uri uri = saveShareImage(context, imageView, textView, "lw_share.jpeg", image_strip, false);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the app chosen in the chooser read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IOException e) {
            share.setType("text/plain");
            e.printStackTrace();
        }
        identity(text);
        // An empty or null link adds only the install line. A video uses the watch wording.
        // image_strip 3 leaves out the caller's text and sends only the link. Any other case sends
        // the text plus the link. The final else pairs with this outer if.
        if (!TextUtils.isEmpty(link))
            if (isVideo)
                share.putExtra(Intent.EXTRA_TEXT, text + "\nWatch video here " + link +
                        "\n\nFor more local news, install app\ninstall.example/app");
            else if (image_strip == 3) {
                share.putExtra(Intent.EXTRA_TEXT, "Click here: " + link +
                        "\n\nFor more local news, install app\ninstall.example/app");
            } else
                share.putExtra(Intent.EXTRA_TEXT, text + "\nClick here: " + link +
                        "\n\nFor more local news, install app\ninstall.example/app");
        else
            share.putExtra(Intent.EXTRA_TEXT, text + "\n" + "\nFor more local news, install app\ninstall.example/app");
        // A chooser opens even when no image was saved, in which case only text is shared.
        context.startActivity(Intent.createChooser(share, "Share Via:"));
        if (progress != null) progress.setVisibility(View.GONE);
    }

    /**
     * Same flow as shareArticle, but the help logo is always overlaid and the message is a fixed
     * line with a link built from helpId.
     */
    public void shareHelpAround(Context context, View imageView, View textView, String text, String helpId, int image_strip, ProgressBar progress, String share_text) {
        // helpId is joined as given, so a null becomes the text "null" in the link.
        String link = "https://news-app.example/helparound/" + helpId;
        if (progress != null) progress.setVisibility(View.VISIBLE);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        try {
            Uri uri = saveShareImage(context, imageView, textView, "lw_share.jpeg", image_strip, true);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IOException e) {
            share.setType("text/plain");
            e.printStackTrace();
        }
        share.putExtra(Intent.EXTRA_TEXT, "Someone need your help, please check this.\nClick here: " + link + "\n\nApp link:  install.example/app");
        context.startActivity(Intent.createChooser(share, "Share Via:"));
        if (progress != null) progress.setVisibility(View.GONE);
    }

    @NonNull
    private static String identity(String text) {
        return text;
    }

    /**
     * share trending as image or text
     */
    public void shareTrending(Context context, View textView, String packageName) {
        // Captures only the text view, paints the trending strip over its top rows and the share
        // strip over its bottom rows, adds a 43 px border, places the trending logo at mid-height
        // on the right, and saves the result as trending.jpeg.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Only an IOException falls back to text here; runtime exceptions, such as a failed
        // context cast in getStripHeight, pass to the caller.
        try {
            Bitmap textBitmap = captureView(textView);
            textBitmap = addTrendingStrip(context, textBitmap);
            textBitmap = addShareFooter(context, textBitmap);
            textBitmap = addBorder(textBitmap, 43);
            textBitmap = overlayTrendingLogo(textBitmap, BitmapFactory.decodeResource(context.getResources(), R.drawable.trending_logo));
            File imageFile = new File(context.getExternalCacheDir(), "trending.jpeg");
            FileOutputStream stream = new FileOutputStream(imageFile);
            textBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.close();

            Uri uri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".com.localwire.provider", imageFile);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IOException e) {
            share.setType("text/plain");
            e.printStackTrace();
        }

        share.putExtra(Intent.EXTRA_TEXT, "Install app to check happenings in your city.\nApp link:  install.example/app");
        // A non-empty package name sends straight to that app with no chooser, and
        // ActivityNotFoundException signals that no activity in that package handles the intent.
        if (!TextUtils.isEmpty(packageName)) {
            share.setPackage(packageName);
            try {
                context.startActivity(share);
            } catch (ActivityNotFoundException exception) {
                // fall back to WhatsApp Business when WhatsApp is not installed
                if (packageName.equalsIgnoreCase("com.whatsapp")) {
                    // The package is swapped and the same intent is retried once.
                    share.setPackage("com.whatsapp.w4b");
                    try {
                        context.startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Application not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Application not installed", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // With no package name, a chooser opens instead.
            context.startActivity(Intent.createChooser(share, "Share Via:"));
        }
    }
}
