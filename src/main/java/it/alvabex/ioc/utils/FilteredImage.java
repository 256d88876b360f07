package it.alvabex.ioc.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Class که دریافت images ها را مدیریت و فلیتر مورد نظر را روی آن‌ها اعمال  می کند
 */
public class FilteredImage {

    private Bitmap image;
    private int[] colorArray; //پیکسل ‌های عکس
    private int width;
    private int height;


    public FilteredImage(Bitmap image) {
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
        colorArray = new int[width * height];
        this.image.getPixels(colorArray, 0, width, 0, 0, width, height);

        applyHighlightFilter();
    }

    // استخراا رنگ یک پیکسل که در رنگ ارایه قرار دارد
    public int getPixelColor(int x, int y)
    {
        return colorArray[width*y + x];
    }

    //Returns the new image
    public Bitmap getImage()
    {
        return image;
    }


    // Keeps the red channel and divides green and blue by 5
    private  void applyHighlightFilter() {
        int alpha;
        int red;
        int green;
        int blue;
        int pixelColor;


        //از تمام پیکسل های عکس عبور کن و عکس را پردازش کن
        for (int x = 0; x < width; x++)
        {
            for (int y = 0; y < height; y++)
            {
                pixelColor = getPixelColor(x,y);
                alpha = Color.alpha(pixelColor);
                red = Color.red(pixelColor);
                green = Color.green(pixelColor);
                blue = Color.blue(pixelColor);
                red = (int)(red/1);
                green = (int)(green/5);
                blue = (int)(blue/5);
                if(red>255)red=255;
                if(red<0)red=0;
                if(green>255)green=255;
                if(green<0)green=0;
                if(blue>255)blue=255;
                if(blue<0)blue=0;

                pixelColor = Color.argb(alpha, red, green, blue);
                image.setPixel(x, y, pixelColor);
            }
        }

    }
}
