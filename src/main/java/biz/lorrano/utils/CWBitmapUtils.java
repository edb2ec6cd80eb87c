/*
 * Loads images kept in the app's private files directory, shrunk to fit a box derived from the
 * screen size, or returns the bitmap of a given default drawable when the file is absent. getImage
 * and getImageGEO each turn the incoming name into a file name in their own way. Both fill the
 * shared static screen fields on first use, then hand the file to decodeFilePreview.
 * decodeFilePreview opens the file twice: once to read only its dimensions, then to decode the
 * sampled pixels.
 */
package biz.lorrano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CWBitmapUtils {  

    /**
     * Screen size and derived limits, cached on the first getImage or getImageGEO call and reused
     * afterwards; null means not yet computed.
     */
    private static Integer sSCREEN_WIDTH = null;
    private static Integer sSCREEN_HEIGHT = null;
    private static Integer sMAX_WIDTH = null;
    private static Integer sMAX_HEIGHT = null;

    /**
     * decodifica il bitmap per piu performance e per occupare meno memoria
     */
    public static Bitmap decodeFilePreview(File f, int maxWidth, int maxHeight){
        Bitmap b = null;

        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Only o.outWidth and o.outHeight are filled here; no pixel memory is allocated.
            o.inJustDecodeBounds = true;           
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in,null,o);
            in.close();

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_WIDTH=maxWidth;
            final int REQUIRED_HEIGHT=maxHeight;
            int scale=1;
            // Doubles scale while a further halving still keeps both sides at or above the limits;
            // 2000x1500 with limits 400x300 gives 2, then 4, then stops because 250 < 400,
            // decoding to about 500x375.
            while(o.outWidth/scale/2>=REQUIRED_WIDTH && o.outHeight/scale/2>=REQUIRED_HEIGHT)
                scale*=2;

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            in = new FileInputStream(f);
            b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
        } catch (IOException e) {}

        return b;
    }

    public static final Bitmap getImage(Context context,String filename,BitmapDrawable defaultImage) {

        Bitmap bitmap = null;

        // lastIndexOf gives -1 when there is no slash, so +1 keeps the whole name; "img/a.png"
        // becomes "a.png".
        int lastIndex = filename.lastIndexOf("/")+1;
        String nameFile = filename.substring(lastIndex);
        //tolgo eventuale tag HTML
        nameFile = nameFile.replaceAll("<(.*?)\\>"," ");

        if(sSCREEN_WIDTH == null || sSCREEN_HEIGHT == null){
            //calcolo la larghezza e l'altezza massima che una img
            //puo' occupare
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
            Display display = wm.getDefaultDisplay();  
            sSCREEN_WIDTH = display.getWidth();
            sSCREEN_HEIGHT = display.getHeight();
            // Images may use a third of the screen height and the screen width minus 15; a
            // 1080x1920 screen gives 1065x640.
            sMAX_HEIGHT = sSCREEN_HEIGHT  / 3;
            sMAX_WIDTH = sSCREEN_WIDTH - 15;
        }

        File mypath = new File(context.getFilesDir(), nameFile);

        if(mypath.exists()){
            bitmap = decodeFilePreview(mypath, sMAX_WIDTH, sMAX_HEIGHT);
        }
        else{
            // The default bitmap is returned at its own size, without scaling.
            bitmap = defaultImage.getBitmap();
        }

        return bitmap;
    }    

    public static final Bitmap getImageGEO(Context context,String filename,BitmapDrawable defaultImage) {

        Bitmap bitmap = null;           

        // Removes dots and commas and turns spaces into underscores, so "45.3, 9.1" becomes
        // "453_91"; any extension dot is lost too.
        String nameFile = filename.replaceAll("\\.", "").replaceAll(",", "").replaceAll(" ", "_");

        // Same lazy setup as in getImage, writing the same shared fields.
        if(sSCREEN_WIDTH == null || sSCREEN_HEIGHT == null){
            //calcolo la larghezza e l'altezza massima che una img
            //puo' occupare
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
            Display display = wm.getDefaultDisplay();  
            sSCREEN_WIDTH = display.getWidth();
            sSCREEN_HEIGHT = display.getHeight();
            sMAX_HEIGHT = sSCREEN_HEIGHT  / 3;
            sMAX_WIDTH = sSCREEN_WIDTH - 15;
        }

        File mypath = new File(context.getFilesDir(), nameFile);

        if(mypath.exists()){
            bitmap = decodeFilePreview(mypath, sMAX_WIDTH, sMAX_HEIGHT);
        }
        else{
            bitmap = defaultImage.getBitmap();
        }

        return bitmap;
    }    
}
