package it.alvabex.ioc.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Locale;

public class BarCodeUtility {

    /**
     * Draws the code black on white. zxing may widen the matrix past width when the code needs
     * more modules, so the bitmap takes the matrix size.
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height);
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

    /**
     * Maps the barcode_type of products_barcodes to a zxing format. Case, '-', '_' and spaces are
     * ignored, so "EAN-13" gives EAN_13 and "code128" gives CODE_128; "QR" is QR_CODE. An unknown
     * type gives CODE_128, which encodes any ASCII text.
     */
    public static BarcodeFormat resolveBarCodeFormat(String barcodeType) {
        String type = barcodeType == null ? "" : barcodeType.replaceAll("[-_ ]", "").toUpperCase(Locale.ROOT);
        if (type.equals("QR")) {
            return BarcodeFormat.QR_CODE;
        }
        for (BarcodeFormat format : BarcodeFormat.values()) {
            if (format.name().replace("_", "").equals(type)) {
                return format;
            }
        }
        return BarcodeFormat.CODE_128;
    }
}
