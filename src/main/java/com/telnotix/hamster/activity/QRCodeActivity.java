/*
 * Draws apiKey as a 480 by 480 pixel QR code and shows the same text under it. Each module of the
 * encoded matrix becomes a black or white pixel in a bitmap built row by row. If encoding fails,
 * the error is logged and the image stays empty.
 */
package com.telnotix.hamster.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telnotix.util.AppLog2;
import com.ecmoban.android.shopkeeper.yuandingr.R;

/**
 * The shop's QR code: its address, the one a shop is added by.
 */
public class QRCodeActivity extends BaseActivity {

    private static final int SIZE = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qrcode);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.shop_qrcode);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_qrcode)).setText(apiKey);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(apiKey, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Pixels are stored row by row, so (x, y) goes to index y*SIZE+x; for example
                    // (2,1) lands at 482.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
            ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            AppLog2.error("===qrcode===", e);
        }
    }
}
